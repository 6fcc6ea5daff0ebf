package com.lanrovo.render.engine.data;

import java.util.Map;
import java.util.Set;

/**
 * One sticker of a sticker pack.
 */
public class StickerInfo {
    /** Frame folder; a sticker with sourceName reads the frames of that sticker. */
    public String name;
    public String sourceName;
    /** 3 is drawn on the face pass; 1 and 6 animate without a face. */
    public int type;
    public int frameCount;
    /** Renders each frame this many times. */
    public int frameDuration = 1;
    public int[] frameSequence;
    /** Conditions to show: MouthOnceOpen, BlinkOnce, SecondFace, ThirdFace, FrontCam, BackCam, Portrait, Landscape, MouthOpen, Blink. */
    public Set<String> dependentCondition;
    public Set<String> loopConditions;
    /** Sticker name this one waits on, with its link data. */
    public Map<String, String> linkAge;
    public boolean animateLoop = true;
    public VersionNumber versionNumber;
}
