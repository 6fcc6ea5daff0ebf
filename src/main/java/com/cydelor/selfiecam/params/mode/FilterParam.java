package com.cydelor.selfiecam.params.mode;

import com.cydelor.selfiecam.resource.bean.FilterWrapper;

import filter.base.model.FilterItem;

import java.util.IdentityHashMap;

/**
 * A type holding parameters for applying filter.
 */
public class FilterParam {
    /**
     * Current applying filter.
     */
    private FilterWrapper filter;

    /**
     * Strengths of each filter.
     */
    private final IdentityHashMap<FilterItem, Float> intensities = new IdentityHashMap<>();

    /**
     * Intensities are kept per filter instance, looked up by identity.
     */
    public FilterWrapper getFilter() {
        return this.filter;
    }

    /**
     * Stored under the current filter reference; before any setFilter call the key is null.
     */
    public void setIntensity(float intensity) {
        intensities.put(this.filter, intensity);
    }

    /**
     * Set the applying filter.
     * @param filter the filter
     */
    public void setFilter(FilterWrapper filter) {
        // Switching filters keeps earlier intensities, so returning to the same instance restores
        // its strength.
        this.filter = filter;
    }

    /**
     * Get the strength for a filter.
     * @param dft if not found, return this one as default value
     */
    public float getIntensity(float dft) {
        Float intensity = intensities.get(this.filter);
        if ( intensity == null ) {
            return dft;
        }
        return intensity;
    }
}
