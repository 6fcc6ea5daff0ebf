/*
 * Holds a sticker pack's StickerInfo array, stored by reference, and the index of the sticker that
 * particles follow, with two lookups over that array.
 */
package com.lanrovo.render.engine.data;

/**
 * A sticker pack: its stickers and the sticker particles follow.
 */
public class StickerConfigInfo {
    private final StickerInfo[] stickerInfos;
    private final int particleRelatedStickerIndex;

    public StickerConfigInfo(StickerInfo[] stickerInfos, int particleRelatedStickerIndex) {
        this.stickerInfos = stickerInfos;
        this.particleRelatedStickerIndex = particleRelatedStickerIndex;
    }

    public StickerInfo[] getStickerInfos() {
        return stickerInfos;
    }

    public int getParticleRelatedStickerIndex() {
        return particleRelatedStickerIndex;
    }

    /**
     * The longest animation in the pack, in frames.
     */
    public int getMaxFrameCount() {
        int max = 0;
        if (stickerInfos != null) {
            for (StickerInfo info : stickerInfos) {
                if (info != null) {
                    // An explicit frameSequence wins over frameCount, and frameDuration is not
                    // applied, so a sequence of 10 with duration 2 counts as 10.
                    int count = info.frameSequence != null ? info.frameSequence.length : info.frameCount;
                    max = Math.max(max, count);
                }
            }
        }
        // 0 when the array is null, empty or holds only null entries.
        return max;
    }

    public StickerInfo getStickerInfoByName(String name) {
        if (stickerInfos != null && name != null) {
            for (StickerInfo info : stickerInfos) {
                // With duplicate names the first match in array order is returned.
                if (info != null && name.equals(info.name)) {
                    return info;
                }
            }
        }
        return null;
    }
}
