/*
 * Groups temporary request flags, a render filter parameter and an active flag; all three fields
 * are transient.
 */
package com.cydelor.selfiecam.params.mode;

import com.cydelor.render.param.ParamFilter;
import com.cydelor.selfiecam.params.tmp.TmpFlags;

public class ModeParamState {
    public transient TmpFlags tmpParam = new TmpFlags();
    public transient ParamFilter renderParam = new ParamFilter();
    public transient boolean active;
}
