/*
 * Links sticker frame reports to the owner's music player: each report plays the music if any
 * frame id is positive and pauses it otherwise.
 */
package com.lanrovo.render.engine.component;

import com.lanrovo.render.engine.listener.FrameIdListener;

/**
 * Plays the sticker music while any sticker shows a frame.
 */
class FaceStickerFrameIdListener implements FrameIdListener {
    final FaceStickerComponent owner;

    FaceStickerFrameIdListener(FaceStickerComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onFrameIds(int[] frameIds) {
        // With no player, for example a pack without music, reports are ignored.
        if (owner.musicPlayer == null) {
            return;
        }
        boolean showing = false;
        // An empty array counts as nothing showing, so the music pauses.
        for (int id : frameIds) {
            if (id > 0) {
                showing = true;
                break;
            }
        }
        owner.musicPlayer.setPlaying(showing);
    }
}
