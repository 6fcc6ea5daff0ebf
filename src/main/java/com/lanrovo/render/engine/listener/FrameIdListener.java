package com.lanrovo.render.engine.listener;

public interface FrameIdListener {
    /**
     * The frame shown by each sticker this render, 0 for none.
     */
    void onFrameIds(int[] frameIds);
}
