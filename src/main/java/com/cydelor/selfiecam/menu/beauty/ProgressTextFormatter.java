/*
 * Builds the slider's text for the selected function. Ids 7 to 10 show progress minus 50, so 30 is
 * shown as "-20", and all other ids show the progress unchanged.
 */
package com.cydelor.selfiecam.menu.beauty;

import com.cydelor.selfiecam.widget.SeekBarLayout;

class ProgressTextFormatter implements SeekBarLayout.ProgressTransformer {

    final BeautyMenu menu;

    ProgressTextFormatter(BeautyMenu menu) {
        this.menu = menu;
    }

    @Override
    public String format(int progress) {
        return BeautyDefaults.isAbsoluteRange(menu.selectedFunctionId) ? String.valueOf(progress) :
                String.valueOf(progress - 50);
    }
}
