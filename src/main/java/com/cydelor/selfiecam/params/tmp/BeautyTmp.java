package com.cydelor.selfiecam.params.tmp;

import java.util.List;

/**
 * Saved form of the beauty settings, written to and read from JSON by Gson: the function being
 * edited and one [function id, percent] pair per function.
 */
public final class BeautyTmp {
    public int current;
    public List<int[]> mapping;
}
