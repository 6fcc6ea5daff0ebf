/*
 * Holds the metadata of a resource pack: type, strategy, lock, subscript and tip flags, URLs, file
 * name, background color and an in-memory download status. getResPath picks the relative asset
 * path or the file path depending on isAssetResource, which subclasses may override. isDownloading
 * reads the stored status, while isDownloaded checks the file system, and asset packs count as
 * downloaded and never downloading. equals compares most of the metadata fields declared here.
 */
package com.cydelor.selfiecam.resource.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import filter.base.model.FilterItem;

import com.cydelor.selfiecam.download.ResourcePaths;

import java.io.File;
import java.io.Serializable;

public class Resource extends FilterItem implements Serializable
{
    /**
     * 素材类型
     */
    public static final int RESOURCE_TYPE_MAKEUP = 100;
    public static final int RESOURCE_TYPE_FILTER = 6;
    public static final int RESOURCE_TYPE_ATMOSPHERE = 10;

    /**
     * These three values match the 0..2 range that updateDownloadStatus accepts.
     */
    public static final int STATUS_DOWNLOAD_NONE = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DOWNLOADED = 2;
    /** 素材类型 **/
    protected int resourceType;
    protected int strategy;
    protected int subscriptType;
    protected int lockType;

    /** 提示类型 **/
    protected int tipType;
    /** 是否是推荐素材 **/
    protected int isRecommend;
    /** 分类 **/
    protected int category;
    /** 素材描述 **/
    protected String description;
    /** 素材预览图 **/
    protected String iconUrl;
    /** 资源包下载地址 **/
    protected String packageUrl;
    /** 素材文件名 **/
    protected String fileName;
    /** 资源数量 **/
    protected int resourceCount;

    /** 背景颜色 **/
    protected String bgColor;

    private int downloadStatus = STATUS_DOWNLOAD_NONE;
    private boolean isAssetResource = false;

    public Resource(Context ctx) {
        // Only the application context is passed to FilterItem, so a resource never keeps an
        // activity context.
        super(ctx.getApplicationContext(), null);
    }

    /**
     * Being final, this path choice can only be changed by overriding isAssetResource.
     */
    public final String getResPath() {
        if (isAssetResource()) {
            return ResourcePaths.getRelativePath(this);
        }

        return ResourcePaths.getFilePath(this);
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getStrategy() {
        return strategy;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public int getSubscriptType() {
        return subscriptType;
    }

    public void setSubscriptType(int subscriptType) {
        this.subscriptType = subscriptType;
    }

    public int getTipType() {
        return tipType;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getResourceCount() {
        return resourceCount;
    }

    public void setResourceCount(int resourceCount) {
        this.resourceCount = resourceCount;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isAssetResource() {
        return isAssetResource;
    }

    public void setAssetResource(boolean assetResource) {
        isAssetResource = assetResource;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getResSuffix(){
        // packageUrl must be non-null here; "a/pack.zip" gives "zip", a URL with no dot gives the
        // whole URL, and "..." gives an empty array and so "".
        String[] cols =  packageUrl.split("\\.");
        if(cols.length>0){
            return cols[cols.length - 1];
        }
        return "";
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void updateDownloadStatus(@IntRange(from = 0, to = 2) int status) {
        downloadStatus = status;
    }

    public boolean isDownloading(){
        // An asset pack is never reported as downloading, whatever status was set.
        if(isAssetResource()){
            return false;
        }

        return downloadStatus == STATUS_DOWNLOADING;
    }

    public boolean isDownloaded() {
        if(isAssetResource()){
            return true;
        }

        // A directory needs at least one entry and a plain file needs a nonzero length; a missing
        // path counts as not downloaded.
        File file = new File(getResPath());
        if (file.exists()) {
            return file.isDirectory() ? file.list().length > 0 : file.length() > 0;
        } else {
            return false;
        }
    }

    public boolean isZipResource() {
        // The match is by suffix only, so "pack.7z" and "pack.zip" both count, and so does any URL
        // ending in "zip".
        return !TextUtils.isEmpty(packageUrl)
                && (packageUrl.endsWith("zip") || packageUrl.endsWith("7z"));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // getClass is compared, so a subclass instance is never equal to a plain Resource with the
        // same fields.
        if(obj == null || getClass() != obj.getClass()) {
            return false;
        }

        Resource res = (Resource)obj;
        // resourceCount, bgColor, downloadStatus and isAssetResource are not compared, so two
        // packs that differ only in these are equal.
        return this.resourceType == res.resourceType
                && this.tipType == res.tipType
                && this.subscriptType == res.subscriptType
                && this.lockType == res.lockType
                && this.strategy == res.strategy
                && this.isRecommend == res.isRecommend
                && this.category == res.category
                && TextUtils.equals(this.description, res.description)
                && TextUtils.equals(this.iconUrl, res.iconUrl)
                && TextUtils.equals(this.packageUrl, res.packageUrl)
                && TextUtils.equals(this.fileName, res.fileName);
    }
}
