/*
 * A Gson TypeToken subclass that keeps the generic type List of MakeupTmp at runtime, so
 * restoreParams can deserialize the saved makeup JSON array into that list.
 */
package com.cydelor.selfiecam.manager;

import com.google.gson.reflect.TypeToken;
import com.cydelor.selfiecam.params.tmp.MakeupTmp;

import java.util.List;

class MakeupListToken extends TypeToken<List<MakeupTmp>> {
    @SuppressWarnings("WeakerAccess")
    final ParamManager paramManager;

    MakeupListToken(final ParamManager paramManager) {
        this.paramManager = paramManager;
    }
}
