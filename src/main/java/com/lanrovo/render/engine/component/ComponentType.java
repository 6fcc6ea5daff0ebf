package com.lanrovo.render.engine.component;

/**
 * Render steps, in pipeline order.
 */
public enum ComponentType {
    GLBeauty,
    FacialShape,
    FacialMakeup,
    Rotate,
    Mirror,
    Filter,
    Brightness,
    Point2dDrawer,
    FaceSticker
}
