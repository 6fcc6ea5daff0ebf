package com.cydelor.selfiecam.params.tmp;

/**
 * Saved form of one applied makeup, written to and read from JSON by Gson: the resource path it
 * is rebuilt from, its makeup type and its strength.
 */
public final class MakeupTmp {
    public String path;
    public int type;
    public float strength;
}
