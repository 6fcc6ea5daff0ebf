/*
 * Builds the ordered list of render components for the camera pipeline. The base list has seven
 * fixed entries, and the static flag decides whether a 2D point drawer is appended as an eighth.
 */
package com.cydelor.selfiecam.camera.render;

import com.lanrovo.render.engine.component.ComponentType;

public class ComponentTypeProvider {

    /**
     * Starts false, so getComponentTypes returns the seven base entries unless this flag is set to
     * true.
     */
    private static boolean extraPointDrawer = false;

    public static ComponentType[] getComponentTypes() {
        ComponentType[] types = new ComponentType[]{
                ComponentType.GLBeauty,
                ComponentType.FacialShape,
                ComponentType.FacialMakeup,
                ComponentType.Rotate,
                ComponentType.Mirror,
                ComponentType.Filter,
                ComponentType.Brightness
        };

        if (extraPointDrawer) {
            types = withPoint2dDrawer(types);
        }
        return types;
    }
    /**
     * Copies the input into an array one longer and puts Point2dDrawer last, so seven entries
     * become eight in the same order.
     */
    private static ComponentType[] withPoint2dDrawer(ComponentType[] types) {
        ComponentType[] components = new ComponentType[types.length + 1];
        System.arraycopy(types, 0, components, 0, types.length);
        components[types.length] = ComponentType.Point2dDrawer;
        return components;
    }
}
