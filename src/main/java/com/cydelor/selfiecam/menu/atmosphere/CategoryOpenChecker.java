/*
 * Tells category view holders whether a category is expanded by looking up its description in
 * openStates. A missing entry, or any value other than the Boolean.TRUE constant, reads as closed.
 */
package com.cydelor.selfiecam.menu.atmosphere;

import com.cydelor.selfiecam.menu.atmosphere.adapter.CategoryViewHolder;

class CategoryOpenChecker implements CategoryViewHolder.OpenStateChecker {

    final AtmosphereMenu menu;

    CategoryOpenChecker(AtmosphereMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isOpen(String resourceDesc) {
        return menu.openStates.get(resourceDesc) == Boolean.TRUE;
    }
}
