/*
 * Destroys the surface's crop texture helper if one exists and clears the field, so a later
 * collage setup builds a new one.
 */
package com.lanrovo.render.engine.view;

class CropUtilReleaseTask implements Runnable {
    final RenderSurface mRenderSurface;

    CropUtilReleaseTask(RenderSurface renderSurface) {
        mRenderSurface = renderSurface;
    }

    @Override
    public void run() {
        if (null != mRenderSurface.cropTextureUtil) {
            mRenderSurface.cropTextureUtil.onDestroy();
            mRenderSurface.cropTextureUtil = null;
        }
    }
}
