package com.lanrovo.render.engine.model;

/**
 * Area of the view the frame is shown in; y is counted from the bottom of the view.
 */
public class ViewPort {
    public int x;
    public int y;
    public int width;
    public int height;
}
