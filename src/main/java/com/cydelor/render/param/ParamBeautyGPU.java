/*
 * Two strengths for effect code 116; toString prints both, e.g. "beauty=0.5, white=0.2".
 */
package com.cydelor.render.param;

public class ParamBeautyGPU extends ParamBase {
    public float beautyStrength;
    public float whiteStrength;

    @Override
    public String toString() {
        return "beauty=" + beautyStrength + ", white=" + whiteStrength;
    }
}
