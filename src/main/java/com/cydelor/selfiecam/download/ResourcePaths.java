/*
 * Builds the storage paths and cache keys for downloadable resources. init derives the list cache
 * directory and the per-type resource directories from the app's files directory, and it must run
 * before any getter, because until then those fields are null. The getters map the filter, makeup
 * and atmosphere types to a directory, relative path or list key, and return "" for any other
 * type.
 */
package com.cydelor.selfiecam.download;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cydelor.selfiecam.resource.model.Resource;

import java.io.File;

public class ResourcePaths {
    public static String rootDir;//store the response of list
    public static String resRoot;//store the resource

    public static String filterDir;
    public static String makeupDir;
    public static String atmosphereDir;

    public static String netDirName = "net";
    public static String resDirName = "res";
    public static String filtersDirName = "filters";
    public static String makeupDirName = "makeup";
    public static String atmosphereDirName = "atmosphere";

    public static String filterListKey = "resource_filter_list";
    public static String makeupListKey = "resource_makeup_list";
    public static String atmosphereListKey = "resource_atmosphere_list";

    public static void init(@NonNull Context context) {
        // Example: with files dir "/data/app/files", rootDir becomes "/data/app/files/net/" and
        // filterDir becomes "/data/app/files/res/filters/".
        rootDir = context.getFilesDir().getAbsolutePath() + File.separator + netDirName +
                File.separator;
        resRoot = context.getFilesDir().getAbsolutePath() + File.separator + resDirName +
                File.separator;
        filterDir = resRoot + filtersDirName + File.separator;
        makeupDir = resRoot + makeupDirName + File.separator;
        atmosphereDir = resRoot + atmosphereDirName + File.separator;
    }


    /**
     * Absolute path of the resource inside its type directory, e.g. filterDir + "a.zip" for a
     * filter named "a.zip"; an unmatched type gives "".
     */
    public static String getFilePath(Resource resource) {
        String typeZipPath = "";
        if (resource.getResourceType() == Resource.RESOURCE_TYPE_FILTER) {
            typeZipPath = filterDir + resource.getFileName();
        } else if (resource.getResourceType() == Resource.RESOURCE_TYPE_MAKEUP) {
            typeZipPath = makeupDir + resource.getFileName();
        } else if (resource.getResourceType() == Resource.RESOURCE_TYPE_ATMOSPHERE) {
            typeZipPath = atmosphereDir + resource.getFileName();
        }
        return typeZipPath;
    }

    /**
     * Path relative to resRoot, e.g. "filters/a.zip" for a filter named "a.zip", matching the tail
     * of getFilePath.
     */
    public static String getRelativePath(Resource resource) {
        String typeZipPath = "";
        if (resource.getResourceType() == Resource.RESOURCE_TYPE_FILTER) {
            typeZipPath = filtersDirName + File.separator + resource.getFileName();
        } else if (resource.getResourceType() == Resource.RESOURCE_TYPE_MAKEUP) {
            typeZipPath = makeupDirName + File.separator + resource.getFileName();
        } else if (resource.getResourceType() == Resource.RESOURCE_TYPE_ATMOSPHERE) {
            typeZipPath = atmosphereDirName + File.separator + resource.getFileName();
        }
        return typeZipPath;
    }

    /**
     * The key serves both as the RequestDateStore key and as the list cache file name under
     * rootDir; an unmatched type returns "".
     */
    public static String getListKey(int resType) {
        String listKey = "";
        if (resType == Resource.RESOURCE_TYPE_FILTER) {
            listKey = filterListKey;
        } else if (resType == Resource.RESOURCE_TYPE_MAKEUP) {
            listKey = makeupListKey;
        } else if (resType == Resource.RESOURCE_TYPE_ATMOSPHERE) {
            listKey = atmosphereListKey;
        }
        return listKey;
    }
}
