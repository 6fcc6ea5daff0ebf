package com.lanrovo.camerabase.options;

/**
 * Camera facing. The value is the camera id the app stores: 0 back, 1 front.
 */
public enum Facing {
    BACK(0),
    FRONT(1);

    private final int value;

    Facing(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * 1 gives FRONT; every other id gives BACK.
     */
    public static Facing fromValue(int value) {
        return value == FRONT.value ? FRONT : BACK;
    }
}
