/*
 * Collects per-sticker settings in parallel arrays indexed by sticker position. setStickerCount
 * must be called first, because it sizes every array and discards whatever was stored before. Each
 * indexed setter silently ignores an index outside 0..stickerCount-1 and a null or invalid value,
 * so calls made out of order are dropped rather than failing.
 */
package com.cydelor.stickersdk.sticker;

import com.lanrovo.render.engine.data.StickerInfo;

/**
 * 贴纸相关信息
 */

public class StickerConfig {
    public StickerInfo[] stickers;
    public int mode = 1;
    public int selectedIndex = -1;
    public int stickerCount = 0;
    public int[] frameCounts = null;
    public int[][] ranges = null;
    public String[][] texts = null;
    public int[][] bitmapSizes = null;
    public int particleRelatedStickerIndex = -1;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setStickerCount(int stickerCount) {
        this.stickerCount = stickerCount;
        // Rows of ranges, texts and bitmapSizes stay null until their own setters fill them.
        stickers = new StickerInfo[stickerCount];
        frameCounts = new int[stickerCount];
        ranges = new int[stickerCount][];
        texts = new String[stickerCount][];
        bitmapSizes = new int[stickerCount][];
    }

    public void setParticleRelatedStickerIndex(int index) {
        particleRelatedStickerIndex = index;
    }

    /**
     * @param size {width, height} of the sticker's frames
     */
    public void setBitmapSize(int index, int[] size) {
        if (index > -1 && stickerCount > 0 && index < stickerCount && size != null) {
            bitmapSizes[index] = size;
        }
    }

    public void setFrameCount(int index, int frameCount) {
        if (index > -1 && stickerCount > 0 && index < stickerCount && frameCount > 0) {
            frameCounts[index] = frameCount;
            // Replaces the text row with frameCount empty slots, so texts set earlier for this
            // sticker are lost; setText for this index depends on this call having run first.
            texts[index] = new String[frameCount];
        }
    }

    public void setRange(int index, int[] range) {
        if (index > -1 && stickerCount > 0 && index < stickerCount && range != null && range.length == 2) {
            ranges[index] = range;
        }
    }

    public void setText(int index, int subIndex, String text) {
        if (index > -1 && stickerCount > 0 && index < stickerCount && text != null) {
            // Only index is checked; subIndex must already lie within the row that setFrameCount
            // created.
            texts[index][subIndex] = text;
        }
    }

    public void setSticker(int index, StickerInfo sticker) {
        if (index > -1 && stickerCount > 0 && index < stickerCount && sticker != null) {
            stickers[index] = sticker;
        }
    }
}
