/*
 * Holds beauty-effect strengths as percentages keyed by function id, plus the id currently being
 * adjusted. The constructor seeds the table from the dark defaults, and setFunctionId picks the
 * slot that getProgress and setProgress read and write. getParameterToSave and
 * restoreFromSavedParameter move the whole table and the current id to and from a BeautyTmp.
 * getParameterMap turns each value into a labelled range bucket for reporting.
 */
package com.cydelor.selfiecam.params.mode;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydelor.selfiecam.menu.beauty.BeautyDefaults;
import com.cydelor.selfiecam.params.tmp.BeautyTmp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeautyParam {
    /**
     * -1 means no function is selected; getParameterToSave returns null while it stays negative.
     */
    private int mFunctionId = -1;

    /**
     * Maps function id to percent. Keys stay sorted, so index order is key order, which equals and
     * getParameterToSave rely on.
     */
    private final SparseIntArray mFunctionPercents = new SparseIntArray();

    private boolean doReset = false;

    public transient boolean itemClick = false;

    public BeautyParam() {
        update(BeautyDefaults.getDarkDefaults());
    }

    private void set(int id, int percent) {
        mFunctionPercents.put(id, percent);
    }

    /**
     * Compares only the percent tables, pair by pair at each index. The selected function id and
     * the reset flag are ignored, so two instances with different current ids can still be equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BeautyParam)) {
            return false;
        }
        BeautyParam another = (BeautyParam) obj;
        if (mFunctionPercents.size() != another.mFunctionPercents.size()) {
            return false;
        }
        for (int i = 0; i < mFunctionPercents.size(); i++) {
            if (mFunctionPercents.keyAt(i) != another.mFunctionPercents.keyAt(i)
                    || mFunctionPercents.valueAt(i) != another.mFunctionPercents.valueAt(i)) {
                return false;
            }
        }
        return true;
    }

    public int get(int key, int dft) {
        return mFunctionPercents.get(key, dft);
    }

    public int getFunctionId() {
        return mFunctionId;
    }

    /**
     * Values are bucketed by quarter. A value of 40 falls in positive slot 1, giving "26-50" for
     * most keys but "(-25)-0" for keys 7 to 10. Values outside 0..100 match no slot and are left
     * out, and keys that share a label overwrite each other in the map.
     */
    public Map<String, String> getParameterMap(Context context) {
        Map<String, String> parameterMap = new HashMap<>();
        for (int i = 0; i < mFunctionPercents.size(); i++) {
            int key = mFunctionPercents.keyAt(i);
            String labelName = BeautyDefaults.getLabel(context, key);
            String rangeName = null;
            if ((key < 7) || (key > 10)) {
                for (int j = 0; j < positive.length; j++) {
                    if (positive[j].contains(mFunctionPercents.valueAt(i))) {
                        rangeName = positive[j].toString();
                        break;
                    }
                }
            } else {
                // keys 7..10 are reported with the signed range of the same slot
                for (int j = 0; j < positive.length; j++) {
                    if (positive[j].contains(mFunctionPercents.valueAt(i))) {
                        rangeName = negative[j].toString();
                        break;
                    }
                }
            }
            if (rangeName != null) {
                parameterMap.put(labelName, rangeName);
            }
        }
        return parameterMap;
    }

    /**
     * Copies every key/percent pair, in ascending key order, together with the current id into a
     * new BeautyTmp.
     */
    public BeautyTmp getParameterToSave() {
        if (mFunctionId < 0) {
            return null;
        }
        BeautyTmp result = new BeautyTmp();
        result.current = mFunctionId;
        List<int[]> params = new ArrayList<>(mFunctionPercents.size());
        for (int i = 0; i < mFunctionPercents.size(); i++) {
            params.add(new int[]{mFunctionPercents.keyAt(i), mFunctionPercents.valueAt(i)});
        }
        result.mapping = params;
        return result;
    }

    public int getProgress() {
        return get(mFunctionId, 0);
    }

    public boolean isReset() {
        return doReset;
    }

    /**
     * Merges saved pairs over the current table rather than clearing it first, so keys missing
     * from data keep their present values. Null data changes nothing.
     */
    public void restoreFromSavedParameter(BeautyTmp data) {
        if (data != null) {
            mFunctionId = data.current;
            List<int[]> mapping = data.mapping;
            if (mapping != null) {
                for (int[] pair : mapping) {
                    set(pair[0], pair[1]);
                }
            }
        }
    }

    public void setFunctionId(int functionId) {
        this.mFunctionId = functionId;
    }

    /**
     * Writes under whatever mFunctionId holds at the time, so setFunctionId must be called first.
     */
    public void setProgress(int percent) {
        mFunctionPercents.put(mFunctionId, percent);
    }

    public void setReset(boolean reset) {
        doReset = reset;
    }

    /**
     * Overwrites matching keys and adds new ones; keys absent from values keep their current
     * percents.
     */
    public void update(SparseIntArray values) {
        int count = values.size();
        for (int i = 0; i < count; i++) {
            set(values.keyAt(i), values.valueAt(i));
        }
    }

    /**
     * Bounds are inclusive. Relative ranges print as "min-max"; otherwise each non-zero bound is
     * signed and parenthesised, so (1,25,false) prints "(+1)-(+25)" and (-50,-26,false) prints
     * "(-50)-(-26)".
     */
    private static class PercentRange {
        private int min;
        private int max;
        private boolean relative;

        PercentRange(int min, int max) {
            this(min, max, true);
        }

        PercentRange(int min, int max, boolean relative) {
            this.min = min;
            this.max = max;
            this.relative = relative;
        }

        boolean contains(int value) {
            return (value >= min) && (value <= max);
        }

        @Override
        @NonNull
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (relative) {
                builder.append(min).append("-").append(max);
            } else {
                String minText;
                if (min == 0) {
                    minText = "0";
                } else {
                    minText = "(" + (min > 0 ? "+" + min : "" + min) + ")";
                }
                String maxText;
                if (max == 0) {
                    maxText = "0";
                } else {
                    maxText = "(" + (max > 0 ? "+" + max : "" + max) + ")";
                }
                builder.append(minText).append("-").append(maxText);
            }
            return builder.toString();
        }
    }

    /**
     * Four inclusive quarters of 0..100. Index j pairs with negative[j], which gives the signed
     * label for the same bucket.
     */
    private static final PercentRange[] positive = new PercentRange[]{
            new PercentRange(0, 25),
            new PercentRange(26, 50),
            new PercentRange(51, 75),
            new PercentRange(76, 100),
    };

    private static final PercentRange[] negative = new PercentRange[]{
            new PercentRange(-50, -26, false),
            new PercentRange(-25, 0, false),
            new PercentRange(1, 25, false),
            new PercentRange(26, 50, false),
    };
}
