package com.lanrovo.render.engine.view;

/**
 * Lays the children out at the new image rectangle and reports it.
 */
class LayoutDoneTask implements Runnable {
    final FilterView view;

    LayoutDoneTask(FilterView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestLayout();
        if (view.imageLayoutListener != null) {
            view.imageLayoutListener.onImageLayoutDone(view.imageRect);
        }
    }
}
