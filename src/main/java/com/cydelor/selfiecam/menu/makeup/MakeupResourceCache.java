/*
 * Keeps one lazily built MakeupResource per makeup type code, shared app-wide through a
 * holder-class singleton. getMakeups checks the cache first and, on a miss, builds a bundled-asset
 * resource named after the type, stores it, and asks it for its makeup list. Only codes 0 to 3 map
 * to asset names, so any other code yields no resource and a null list.
 */
package com.cydelor.selfiecam.menu.makeup;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.cydelor.selfiecam.AppConfig;
import com.cydelor.selfiecam.resource.bean.Makeup;
import com.cydelor.selfiecam.resource.model.MakeupResource;
import com.cydelor.selfiecam.resource.model.Resource;

import java.util.List;

public class MakeupResourceCache {

    /**
     * Keyed by type code. Entries are only ever added here, never removed, so each type's resource
     * is built at most once per process.
     */
    private SparseArray<MakeupResource> resourceCache = new SparseArray<>();

    /**
     * The holder class is initialised on the first call, and class initialisation runs once, so
     * every caller gets the same lazily created instance.
     */
    public static MakeupResourceCache getInstance() {
        return InstanceHolder.instance;
    }

    private MakeupResourceCache() {

    }

    public List<Makeup> getMakeups(Context context, int resType) {
        MakeupResource resource = resourceCache.get(resType);
        if (resource == null) {
            resource = createResource(resType);
        }
        if (resource != null) {
            // On a cache hit this put just rewrites the same entry.
            resourceCache.put(resType, resource);
            return resource.getMakeups(context);
        } else {
            return null;
        }
    }

    /**
     * Uses the application context from AppConfig rather than the caller's, so the cached resource
     * holds the app context.
     */
    private MakeupResource createResource(int resType) {
        String resName = getResourceName(resType);
        if (TextUtils.isEmpty(resName)) {
            return null;
        }
        Context context = AppConfig.getInstance().appContext;
        MakeupResource resource = new  MakeupResource(context);
        // resource type of assets bundled with the app
        resource.setResourceType(Resource.RESOURCE_TYPE_MAKEUP);
        resource.setDescription(resName);
        resource.setFileName(resName);
        resource.setAssetResource(true);
        return resource;
    }

    /**
     * Example: 2 gives "blush", while 4 or -1 gives null, which makes createResource return null.
     */
    private String getResourceName(int resType) {
        String resName = null;
        if (resType == 0) {
            resName = "lipstick";
        } else if (resType == 1) {
            resName = "eyebrow";
        } else if (resType == 2) {
            resName = "blush";
        } else if (resType == 3) {
            resName = "trimming";
        }

        return resName;
    }

    private static class InstanceHolder {
        private static final MakeupResourceCache instance = new MakeupResourceCache();
    }

}
