/*
 * Hands AtmosphereManager's shared excludedFieldNames to FieldNameExclusion and keeps the manager
 * it was made for.
 */
package com.cydelor.selfiecam.menu.atmosphere;

import com.cydelor.selfiecam.resource.FieldNameExclusion;

class AtmosphereExclusionStrategy extends FieldNameExclusion {

    final AtmosphereManager manager;

    AtmosphereExclusionStrategy(AtmosphereManager manager) {
        super(AtmosphereManager.excludedFieldNames);
        this.manager = manager;
    }
}
