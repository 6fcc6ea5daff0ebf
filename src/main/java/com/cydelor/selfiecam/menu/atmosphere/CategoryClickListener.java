/*
 * Handles taps on category tiles. An open category collapses. Any other category expands, after a
 * download when it is neither downloaded nor bundled. Expanding passes the currently open category
 * along so insertAtmosphere closes it in the same step.
 */
package com.cydelor.selfiecam.menu.atmosphere;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.menu.atmosphere.adapter.CategoryViewHolder;
import com.cydelor.selfiecam.resource.model.AtmosphereResource;

class CategoryClickListener implements CategoryViewHolder.OnCategoryClickListener {

    final AtmosphereMenu menu;

    CategoryClickListener(AtmosphereMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onCategoryClick(AtmosphereResource resource, int position) {
        if (resource == null) {
            return;
        }
        AppLogger.debug("AtmosphereMenu", "Category click. position=" + position);
        String desc = resource.getDescription();
        // Identity comparison with the Boolean.TRUE constant, matching getOpenResource.
        if (menu.openStates.get(desc) == Boolean.TRUE) {
            menu.openStates.put(desc, Boolean.FALSE);
            AtmosphereManager.getInstance().removeAtmospheres(menu.getContext(), menu.adapter, desc);
            // After a collapse, the selection goes to None at 0 when no item is selected, and to
            // the clicked tile's position otherwise.
            if (menu.positions.isEmpty()) {
                menu.adapter.setSelectedPosition(0);
            } else {
                menu.adapter.setSelectedPosition(position);
            }
            menu.adapter.notifyDataSetChanged();
        } else {
            // Read before this category is marked open, so it names the category to close.
            String openResource = menu.getOpenResource();
            if (resource.isDownloaded() || resource.isAssetResource()) {
                menu.currentResource = resource;
                menu.openStates.put(desc, Boolean.TRUE);
                menu.insertAtmosphere(resource, position, openResource);
            } else {
                // On the download path openStates stays unchanged; AtmosphereDownloadListener
                // applies the open steps after success.
                menu.adapter.downloadResource(resource, position, new AtmosphereDownloadListener(this, resource, desc, position,
                        openResource));
            }
        }
    }
}
