package com.cydelor.selfiecam.params.tmp;

/**
 * Every flag defaults to false; the explicit no-argument constructor stays public.
 */
public final class TmpFlags {
    public boolean flagA;

    public boolean flagB;

    public boolean flagC;

    public TmpFlags() {

    }
}
