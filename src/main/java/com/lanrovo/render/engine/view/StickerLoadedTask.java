/*
 * Posted to the main thread by StickerLoadTask, it reports the sticker folder and the load result
 * to the listener.
 */
package com.lanrovo.render.engine.view;

import com.lanrovo.render.engine.listener.StickerLoadListener;

class StickerLoadedTask implements Runnable {
    final StickerLoadListener listener;
    final String stickerDir;
    final boolean success;

    StickerLoadedTask(StickerLoadListener listener, String stickerDir, boolean success) {
        this.listener = listener;
        this.stickerDir = stickerDir;
        this.success = success;
    }

    @Override
    public void run() {
        // There is no null check because StickerLoadTask posts this only when its listener is
        // non-null.
        listener.onStickerLoaded(stickerDir, success);
    }
}
