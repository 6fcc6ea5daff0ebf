/*
 * Callback that reports, for a sticker path, whether loading it succeeded.
 */
package com.lanrovo.render.engine.listener;

public interface StickerLoadListener {
    void onStickerLoaded(String stickerPath, boolean success);
}
