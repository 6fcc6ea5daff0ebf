/*
 * Makes Gson skip each field whose name is in FilterManager.excludedFieldNames; the manager is
 * kept but not read here.
 */
package com.cydelor.selfiecam.menu.filter;

import com.cydelor.selfiecam.resource.FieldNameExclusion;

class FilterExclusionStrategy extends FieldNameExclusion {

    final FilterManager manager;

    FilterExclusionStrategy(FilterManager manager) {
        super(FilterManager.excludedFieldNames);
        this.manager = manager;
    }
}
