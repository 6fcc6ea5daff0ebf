/*
 * Mutable width and height pair that sizes are chosen from; toString prints it as 1280x720.
 */
package com.lanrovo.camerabase.base;

public class Size {
    public int mWidth;
    public int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}
