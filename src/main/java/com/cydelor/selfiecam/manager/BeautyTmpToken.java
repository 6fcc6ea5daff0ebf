package com.cydelor.selfiecam.manager;

import com.google.gson.reflect.TypeToken;
import com.cydelor.selfiecam.params.tmp.BeautyTmp;

/**
 * Gson type of the saved beauty parameter, read back by restoreParams.
 */
class BeautyTmpToken extends TypeToken<BeautyTmp> {
    @SuppressWarnings("WeakerAccess")
    final ParamManager paramManager;

    BeautyTmpToken(final ParamManager paramManager) {
        this.paramManager = paramManager;
    }
}
