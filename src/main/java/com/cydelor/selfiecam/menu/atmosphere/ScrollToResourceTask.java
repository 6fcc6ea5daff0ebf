/*
 * Posted with a category's row, its effect count and the resource picked before. On running it
 * finds that resource's place within the category, marks its row as selected, and scrolls the list
 * so the category's effects come into view.
 */
package com.cydelor.selfiecam.menu.atmosphere;

import com.cydelor.selfiecam.resource.model.AtmosphereResource;

/**
 * Brings an opened category's effects into view and marks the effect picked from it before.
 */
class ScrollToResourceTask implements Runnable {

    final AtmosphereMenu menu;
    final int index;
    final int size;
    final AtmosphereResource resource;

    ScrollToResourceTask(AtmosphereMenu menu, int index, int size, AtmosphereResource resource) {
        this.menu = menu;
        this.index = index;
        this.size = size;
        this.resource = resource;
    }

    @Override
    public void run() {
        // A negative position means the resource is not in this category, and the selection is
        // left as it is.
        int picked = menu.getPosition(resource);
        if (picked >= 0) {
            // The effects follow their category row directly, so with the category at row 4 and
            // the picked effect at place 2, row 7 is selected.
            menu.adapter.setSelectedPosition(index + 1 + picked);
        }
        // With 3 effects after row 4, index + size is row 7, the last of them.
        menu.recyclerView.smoothScrollToPosition(index + size);
    }
}
