/*
 * While a capture runs, writes the engine's current output to a file. It first restores a saved
 * frame or flushes, optionally adds a rotation component, renders the pending frame unless capture
 * is forced, then draws the output texture into a temporary FBO and reads its pixels to the given
 * path. Afterwards it removes the rotation, resets the tail component, flushes again and posts the
 * outcome through TextureCallbackTask.
 */
package com.lanrovo.render.engine.view;

import com.cam001.gles.ShaderUtil;
import com.lanrovo.render.engine.RenderEngine;
import com.lanrovo.render.engine.drawer.TextureDrawer;
import com.lanrovo.render.engine.component.RenderComponent;
import com.lanrovo.render.engine.util.FilterUtil;
import com.cydelor.mediabridgelib.gles.FBO;
import com.cydelor.mediabridgelib.gles.Texture;

class FrameSaveTask implements Runnable {
    final boolean save;
    final int degree;
    final String path;
    final RenderSurface mRenderSurface;

    FrameSaveTask(RenderSurface renderSurface, boolean save, int degree, String tmpPath) {
        mRenderSurface = renderSurface;
        this.save = save;
        this.degree = degree;
        this.path = tmpPath;
    }

    @Override
    public void run() {
        // Nothing is written or reported once the capture has been stopped.
        if (!mRenderSurface.capturing) {
            return;
        }
        RenderEngine engine = mRenderSurface.engine;
        if (engine == null) {
            return;
        }
        if (save) {
            // With save set, a stored frame is restored if one exists; otherwise the engine is
            // flushed first.
            if (null != mRenderSurface.savedFrame) {
                mRenderSurface.engine.restoreFrame(mRenderSurface.savedFrame);
            }
        } else {
            engine.flush();
        }

        RenderComponent rotationComponent = null;
        // A degree that is a multiple of 360 adds no component. If the tail
        // component orders before the new rotation component, the two are swapped.
        if (degree % 360 != 0) {
            // rotate image
            rotationComponent = mRenderSurface.engine.addRotateComponent(degree);
            // The tail component is enabled only when a rotation is added; for degrees that are
            // multiples of 360 it is left as it was.
            if (mRenderSurface.tailComponent != null) {
                if (rotationComponent != null && mRenderSurface.tailComponent.getOrder() < rotationComponent.getOrder()) {
                    mRenderSurface.engine.swapComponent(rotationComponent, mRenderSurface.tailComponent);
                }
                mRenderSurface.tailComponent.setEnabled(true);
            }
        }

        // With forceCapture set, the pending frame is not rendered and the file holds whatever
        // output the engine last produced.
        if (!mRenderSurface.forceCapture) {
            mRenderSurface.renderPendingFrame();
        }

        Texture result = mRenderSurface.engine.getOutputTexture(false);
        if (null != result) {
            // saveFile use FBO bind the last frame buffer.
            TextureDrawer mTextureDrawer = new TextureDrawer(FilterUtil.getEmptyFilter());
            // The FBO is sized to the output texture so the read covers the whole image; it is
            // unbound and freed right after, and the drawer recycled.
            FBO fbo = new FBO();
            fbo.initFBO();
            fbo.setTexSize(result.getWidth(), result.getHeight());
            fbo.bindFrameBuffer();
            mTextureDrawer.setTexture(result);
            mTextureDrawer.draw();
            ShaderUtil.glReadPixelsToFile(null, result.getWidth(), result.getHeight(), path);
            ShaderUtil.checkGlError("glReadPixelsToFile");
            fbo.unbindFrameBuffer();
            fbo.uninitFBO();
            mTextureDrawer.recycle();
        }

        // The rotation is removed so later frames render without it.
        if (null != rotationComponent) {
            mRenderSurface.engine.removeComponent(rotationComponent);
        }

        // Runs whether or not a rotation was added.
        mRenderSurface.engine.resetComponent(mRenderSurface.tailComponent);

        mRenderSurface.engine.flush();

        // A null result makes the callback report a null path instead of the file path.
        mRenderSurface.uiHandler.post(new TextureCallbackTask(this, result));
    }
}
