package com.cydelor.render.param;

import java.util.ArrayList;
import java.util.List;

/**
 * Points of a bulge: x, y, mask radius and strength each.
 */
public class ParamPointList extends ParamBase {
    public List<float[]> points = new ArrayList<>();
}
