package com.lanrovo.render.engine.view;

import com.lanrovo.render.engine.listener.StickerLoadListener;

/**
 * Loads a sticker folder into the engine's sticker step and reports whether one was loaded.
 * No sticker pack description is read here, so the step keeps its current stickers.
 */
class StickerLoadTask implements Runnable {
    final RenderSurface mRenderSurface;
    final String stickerDir;
    final StickerLoadListener listener;

    StickerLoadTask(RenderSurface renderSurface, String stickerDir, StickerLoadListener listener) {
        mRenderSurface = renderSurface;
        this.stickerDir = stickerDir;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (mRenderSurface.engine != null) {
            mRenderSurface.engine.loadSticker(stickerDir, null);
        }
        if (listener != null) {
            mRenderSurface.uiHandler.post(new StickerLoadedTask(listener, stickerDir, false));
        }
    }
}
