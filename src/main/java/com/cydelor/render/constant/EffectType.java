package com.cydelor.render.constant;

/**
 * An effect added to an edit engine: its effect code and the native tool drawing it.
 */
public class EffectType {
    public final int code;
    public final int toolId;

    public EffectType(int code, int toolId) {
        this.code = code;
        this.toolId = toolId;
    }
}
