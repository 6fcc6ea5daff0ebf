/*
 * Three public request flags; the empty constructor leaves each one false.
 */
package com.cydelor.selfiecam.params.tmp;

public final class TmpFlags {
    public boolean courseRequested;

    public boolean cancelRequested;

    public boolean saveRequested;

    public TmpFlags() {

    }
}
