package com.lanrovo.render.engine.renderer;

import com.lanrovo.render.engine.drawer.TextureDrawer;
import com.lanrovo.render.engine.util.FilterUtil;

/**
 * Draws a texture unchanged into the bound framebuffer.
 */
public class TextureRenderer extends TextureDrawer {
    public TextureRenderer() {
        super(FilterUtil.getEmptyFilter());
    }
}
