package com.lanrovo.render.engine.view;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler of a FilterView; nothing is sent to it.
 */
class FilterViewHandler extends Handler {
    FilterViewHandler(FilterView view) {
        super(Looper.getMainLooper());
    }
}
