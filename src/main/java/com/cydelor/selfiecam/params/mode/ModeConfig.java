package com.cydelor.selfiecam.params.mode;

import com.cydelor.selfiecam.params.tmp.TmpFlags;

/**
 * Only rangeMax and rangeMin are non-transient, so only they survive serializers that honour
 * transient; the constructor starts every flag false.
 */
public final class ModeConfig {
    public int rangeMax;
    public int rangeMin;
    public transient boolean flagC;
    public transient boolean flagD;
    public transient boolean flagE;
    public transient boolean flagB;
    public transient boolean flagG;
    public transient boolean flagF;
    public transient boolean flagI;
    public transient boolean flagH;
    public transient TmpFlags tmpParam;

    public ModeConfig() {
        tmpParam = new TmpFlags();
        flagB = false;
        flagC = false;
        flagD = false;
        flagE = false;
        flagF = false;
        flagG = false;
        flagH = false;
        flagI = false;
    }
}
