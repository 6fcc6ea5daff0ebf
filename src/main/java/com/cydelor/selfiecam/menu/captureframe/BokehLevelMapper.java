package com.cydelor.selfiecam.menu.captureframe;

import com.cydelor.facesegment.FaceSegmentView;

/**
 * Ties the shape items of the virtual background menu (1 circular, 2 triangle, 3 hexagon,
 * 4 heart) to the bokeh types they draw, and gives each type its key and starting level.
 */
public final class BokehLevelMapper {
    /** Seek bar position a shape starts from: the middle, as the menu shows it first. */
    private static final int DEFAULT_PROGRESS = 50;

    private BokehLevelMapper() {
    }

    /**
     * The bokeh type of a menu shape; any other value gives the disk.
     */
    public static FaceSegmentView.BokehType getBokehType(int group) {
        switch (group) {
            case 2:
                return FaceSegmentView.BokehType.TRIANGLE;
            case 3:
                return FaceSegmentView.BokehType.HEXAGONAL;
            case 4:
                return FaceSegmentView.BokehType.HEART;
            case 1:
            default:
                return FaceSegmentView.BokehType.DISK;
        }
    }

    /**
     * The menu shape of a bokeh type, used as its key: the inverse of getBokehType.
     */
    public static int getTypeKey(FaceSegmentView.BokehType type) {
        switch (type) {
            case TRIANGLE:
                return 2;
            case HEXAGONAL:
                return 3;
            case HEART:
                return 4;
            case DISK:
            default:
                return 1;
        }
    }

    public static int getDefaultProgress(FaceSegmentView.BokehType type) {
        return DEFAULT_PROGRESS;
    }
}
