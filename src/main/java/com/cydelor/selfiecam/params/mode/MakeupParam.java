package com.cydelor.selfiecam.params.mode;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.cydelor.selfiecam.resource.bean.Makeup;

/**
 * The applied makeup per makeup type, plus a mark per type whose image must be sent to the
 * renderer again. A null makeup means the type is cleared.
 */
public class MakeupParam {
    private SparseArray<Makeup> params = new SparseArray<>();
    private final SparseBooleanArray changedMakeups = new SparseBooleanArray();

    public SparseArray<Makeup> getParams() {
        return params;
    }

    /**
     * Replaces all makeups; every type given is marked changed so its image is sent again.
     */
    public void setParams(SparseArray<Makeup> params) {
        this.params = params;
        for (int i = 0; i < params.size(); i++) {
            changedMakeups.put(params.keyAt(i), true);
        }
    }

    /**
     * Keeps each type with a null makeup and marks it changed, so the renderer is told to drop its
     * image and level.
     */
    public void clear() {
        for (int i = 0; i < params.size(); i++) {
            params.setValueAt(i, null);
            changedMakeups.put(params.keyAt(i), true);
        }
    }

    public boolean isChangedMakeup(int type) {
        return changedMakeups.get(type);
    }

    public void setChangeMakeups(int type, boolean changed) {
        changedMakeups.put(type, changed);
    }
}
