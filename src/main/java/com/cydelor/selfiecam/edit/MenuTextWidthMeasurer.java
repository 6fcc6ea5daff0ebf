package com.cydelor.selfiecam.edit;

import android.text.TextPaint;

class MenuTextWidthMeasurer implements MainMenuAdapter.TextWidthProvider {
    final MainMenuAdapter adapter;

    MenuTextWidthMeasurer(MainMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int measureWidth(TextPaint paint) {
        // The widest label is measured once and cached in maxLabelWidth, and later calls return
        // the cache. This requires the items list to hold at least three entries.
        if (adapter.maxLabelWidth > 0) {
            return adapter.maxLabelWidth;
        }

        for (int i = 0; i < 3; i++) {
            int textWidth = (int) paint.measureText(adapter.context.getResources().getString(adapter.items.get(i)[2]));
            if (textWidth > adapter.maxLabelWidth) {
                adapter.maxLabelWidth = textWidth;
            }
        }

        return adapter.maxLabelWidth;
    }
}
