package com.cydelor.selfiecam.params.mode;

import com.cydelor.selfiecam.params.tmp.TmpFlags;

/**
 * Only progress and bokehGroup are non-transient, so only they survive serializers that honour
 * transient; the constructor starts every flag false.
 */
public final class ModeConfig {
    public int progress;
    public int bokehGroup;
    public transient boolean edge;
    public transient boolean daubChanged;
    public transient boolean fill;
    public transient boolean edgeChanged;
    public transient boolean initRequested;
    public transient boolean levelChanged;
    public transient boolean bokehChanged;
    public transient boolean rubberChanged;
    public transient TmpFlags tmpParam;

    public ModeConfig() {
        tmpParam = new TmpFlags();
        edgeChanged = false;
        edge = false;
        daubChanged = false;
        fill = false;
        levelChanged = false;
        initRequested = false;
        rubberChanged = false;
        bokehChanged = false;
    }
}
