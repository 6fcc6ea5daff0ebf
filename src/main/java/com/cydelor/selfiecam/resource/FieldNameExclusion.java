package com.cydelor.selfiecam.resource;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.util.Set;

/**
 * Keeps Gson off the named fields: the runtime-only state of resources read from the lists.
 */
public class FieldNameExclusion implements ExclusionStrategy {

    private final Set<String> names;

    public FieldNameExclusion(Set<String> names) {
        this.names = names;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return names.contains(f.getName());
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
