package com.lanrovo.render.engine.component;

import com.cydelor.mediabridgelib.gles.Texture;

/**
 * One step of the render pipeline.
 */
public interface RenderComponent {
    /**
     * Position in the pipeline; lower runs first.
     */
    int getOrder();

    void setEnabled(boolean enabled);

    boolean isEnabled();

    /**
     * Renders input into this step's output and returns it.
     */
    Texture process(Texture input);
}
