package com.lanrovo.render.engine;

import android.content.Context;

import com.lanrovo.render.engine.component.ComponentType;

import java.util.EnumSet;

/**
 * Which render steps a renderer builds.
 */
public class RenderConfig {
    private final ComponentType[] componentTypes;

    private RenderConfig(ComponentType[] componentTypes) {
        this.componentTypes = componentTypes;
    }

    /**
     * @param facePoints also draw the detected face points (a debugging aid the software renderer
     *                   does not have; ignored)
     */
    public static void init(Context context, boolean facePoints) {
    }

    /**
     * Every step except stickers, which need a loaded sticker, and the face-point drawer.
     */
    public static RenderConfig getDefault() {
        EnumSet<ComponentType> types = EnumSet.complementOf(EnumSet.of(ComponentType.FaceSticker, ComponentType.Point2dDrawer));
        return new RenderConfig(types.toArray(new ComponentType[0]));
    }

    public ComponentType[] getComponentTypes() {
        return componentTypes;
    }
}
