package com.lanrovo.render.engine.view;

import com.cydelor.mediabridgelib.bean.watermark.Watermark;

/**
 * Sets the watermark of a save (null saves without one), then runs the save.
 */
class WatermarkApplyTask implements Runnable {
    final RenderSurface mRenderSurface;
    final Watermark watermark;
    final Runnable save;

    WatermarkApplyTask(RenderSurface renderSurface, Watermark watermark, Runnable save) {
        mRenderSurface = renderSurface;
        this.watermark = watermark;
        this.save = save;
    }

    @Override
    public void run() {
        if (mRenderSurface.engine != null) {
            mRenderSurface.engine.setWatermark(watermark);
        }
        save.run();
    }
}
