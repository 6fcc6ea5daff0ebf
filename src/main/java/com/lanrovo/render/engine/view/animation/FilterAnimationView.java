package com.lanrovo.render.engine.view.animation;

import android.content.Context;
import android.view.View;

/**
 * Overlay laid out over the rendered image, where filter-change animations are drawn.
 */
public class FilterAnimationView extends View {
    public FilterAnimationView(Context context) {
        super(context);
    }
}
