/*
 * Stores a collage on the surface and creates the crop texture helper on the first run; later runs
 * keep the existing helper and only replace the collage.
 */
package com.lanrovo.render.engine.view;

import com.lanrovo.render.engine.util.CropTextureUtil;
import com.cydelor.mediabridgelib.bean.Collage;

class CollageSetupTask implements Runnable {
    final RenderSurface mRenderSurface;
    final Collage collage;

    CollageSetupTask(RenderSurface renderSurface, Collage collage) {
        mRenderSurface = renderSurface;
        this.collage = collage;
    }

    @Override
    public void run() {
        mRenderSurface.collage = collage;
        if (mRenderSurface.cropTextureUtil == null) {
            mRenderSurface.cropTextureUtil = new CropTextureUtil(mRenderSurface.getContext());
        }
    }
}
