package com.lanrovo.render.engine.view;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler of a FilterView; it holds the view weakly so queued messages do not keep it.
 */
class FilterViewHandler extends Handler {
    final WeakReference<FilterView> viewRef;

    FilterViewHandler(FilterView view) {
        super(Looper.getMainLooper());
        viewRef = new WeakReference<>(view);
    }
}
