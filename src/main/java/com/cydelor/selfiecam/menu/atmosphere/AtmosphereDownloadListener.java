/*
 * Handles the result of downloading a category that was not yet on the device. On success it
 * repeats what a click on an available category does: it makes the resource current, marks it open
 * and inserts its items after its tile. On error it only shows a failure toast.
 */
package com.cydelor.selfiecam.menu.atmosphere;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.ToastUtil;
import com.cydelor.selfiecam.download.ResourceDownloader;
import com.cydelor.selfiecam.resource.model.AtmosphereResource;

class AtmosphereDownloadListener extends ResourceDownloader.NoOpDownloadListener {

    final CategoryClickListener owner;
    final AtmosphereResource resource;
    final String description;
    final int position;
    /**
     * Description of the category that was open when the click happened, or null. It is captured
     * at click time, so the insert closes that category.
     */
    final String openResource;

    AtmosphereDownloadListener(CategoryClickListener owner, AtmosphereResource resource,
                               String description, int position, String openResource) {
        this.owner = owner;
        this.resource = resource;
        this.description = description;
        this.position = position;
        this.openResource = openResource;
    }

    @Override
    public void onSuccess(String path) {
        owner.menu.currentResource = resource;
        owner.menu.openStates.put(description, Boolean.TRUE);
        owner.menu.insertAtmosphere(resource, position, openResource);
    }

    @Override
    public void onError(String url) {
        super.onError(url);
        ToastUtil.show(this.owner.menu.getContext(), R.string.str_download_atmosphere_failed);
    }
}
