package com.cydelor.render.param;

import java.util.ArrayList;
import java.util.List;

/**
 * Points of a stretch: x, y and mask radius each.
 */
public class ParamMaskPoints extends ParamBase {
    public List<float[]> points = new ArrayList<>();
}
