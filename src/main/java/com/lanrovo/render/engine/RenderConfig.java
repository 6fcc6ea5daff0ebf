package com.lanrovo.render.engine;

import android.content.Context;

import com.lanrovo.render.engine.component.ComponentType;

import java.util.EnumSet;

/**
 * Which render steps a renderer builds.
 */
public class RenderConfig {
    private static boolean drawFacePoints = false;

    private final ComponentType[] componentTypes;

    private RenderConfig(ComponentType[] componentTypes) {
        this.componentTypes = componentTypes;
    }

    /**
     * @param facePoints also draw the detected face points (a debugging aid)
     */
    public static void init(Context context, boolean facePoints) {
        drawFacePoints = facePoints;
    }

    /**
     * Every step except stickers, which need a loaded sticker, and the face-point drawer unless
     * init turned it on.
     */
    public static RenderConfig getDefault() {
        EnumSet<ComponentType> types = EnumSet.complementOf(EnumSet.of(ComponentType.FaceSticker));
        if (!drawFacePoints) {
            types.remove(ComponentType.Point2dDrawer);
        }
        return new RenderConfig(types.toArray(new ComponentType[0]));
    }

    public ComponentType[] getComponentTypes() {
        return componentTypes;
    }
}
