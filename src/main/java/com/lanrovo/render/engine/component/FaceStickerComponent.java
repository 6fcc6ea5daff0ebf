/*
 * Draws animated, face-driven stickers over an input texture into a frame buffer. init creates the
 * sticker engine, renderer and music player for a given size, and must come before loadSticker,
 * which turns the config's sticker entries into a StickerConfig of frame counts and per-frame PNG
 * paths and passes it to the engine. setFaceState stores the latest landmarks and face flags (face
 * count, camera, orientation, mouth, blink), and updateFrames uses them to advance or reset a
 * per-sticker frame counter. renderStickers draws the input frame, then tells the engine which
 * frame of each sticker to show. The frameIndices, frameIds and frameTicks arrays are all indexed
 * by sticker position in stickerInfos.
 */
package com.lanrovo.render.engine.component;

import android.content.Context;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.lanrovo.render.engine.listener.FrameIdListener;
import com.lanrovo.render.engine.renderer.TextureRenderer;
import com.lanrovo.render.engine.data.StickerConfigInfo;
import com.lanrovo.render.engine.data.StickerInfo;
import com.lanrovo.render.engine.data.VersionNumber;
import com.lanrovo.render.engine.util.MusicStickerPlayer;
import com.lanrovo.render.engine.util.StickerUtil;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.mediabridgelib.gles.FBO;
import com.cydelor.mediabridgelib.gles.Texture;
import com.cydelor.stickersdk.sticker.StickerConfig;
import com.cydelor.stickersdk.sticker.StickerEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FaceStickerComponent extends BaseComponent {

    private static final String TAG = "FaceStickerComponent";
    private StickerConfigInfo configInfo;
    private TextureRenderer renderer = null;
    MusicStickerPlayer musicPlayer = null;
    /**
     * 1-based position of each sticker in its animation; 0 means not started or reset.
     */
    private int[] frameIndices;
    /**
     * Frame value passed to the engine for each sticker, derived from frameIndices in
     * updateFrames; 0 is written whenever a sticker is reset or masked out.
     */
    private int[] frameIds;
    /**
     * Calls spent on the current frame of each sticker, compared against the sticker's
     * frameDuration; loadSticker starts each at 1.
     */
    private int[] frameTicks;
    private FrameIdListener frameIdListener = null;
    private StickerEngine engine;
    private StickerInfo[] stickerInfos;
    private int stickerCount;
    private boolean loaded = false;
    private int width = 0;
    private int height = 0;
    /**
     * Output of the engine's last sticker placement, or null when renderStickers could not run.
     */
    private float[][] stickerPoints;
    /**
     * Landmarks from the last setFaceState while an engine existed; renderFaceFrame draws no
     * stickers while this is null.
     */
    private float[][] facePoints = null;
    private String stickerPath = null;
    /**
     * Frame count taken from the config; any sticker whose frame index passes it triggers
     * frameLoopListener.
     */
    private int maxFrameCount = 0;
    private int faceCount = 0;
    private boolean mouthOpen = false;
    private boolean blink = false;
    private boolean frontCam = false;
    private boolean portrait = false;
    /**
     * Maps a material directory name to its sticker index, so linkAge entries can find the sticker
     * they depend on.
     */
    private Map<String, Integer> stickerIndexByName = new HashMap<>();
    /**
     * Shared by every sticker with a MouthOnceOpen condition: while true those stickers wait for
     * an open mouth; resetSticker sets it again.
     */
    private boolean mouthOncePending = true;
    private boolean blinkOncePending = true;
    /**
     * Cleared by reset and set again only by loadSticker; while false updateFrames does nothing.
     */
    private boolean running = true;
    private FrameLoopListener frameLoopListener = null;

    public interface FrameLoopListener {
        void onFrameLoop();
    }

    public FaceStickerComponent(Context context) {
        super(context, ComponentType.FaceSticker);
    }

    /**
     * Returns a sticker to frame 0, which hides it, and re-arms the once-only mouth or blink
     * trigger it depends on. frameTicks is left as is, so the tick cycle continues across the
     * reset.
     */
    private void resetSticker(int stickerIndex) {
        if (frameIndices == null
                || frameIds == null
                || stickerInfos == null) {
            return;
        }
        frameIndices[stickerIndex] = 0;
        frameIds[stickerIndex] = 0;
        StickerInfo sticker = stickerInfos[stickerIndex];
        if (sticker == null) {
            return;
        }
        Set<String> dependentConditionSet = sticker.dependentCondition;
        if (dependentConditionSet == null) {
            return;
        }
        if (dependentConditionSet.contains("MouthOnceOpen")) {
            mouthOncePending = true;
        }
        if (dependentConditionSet.contains("BlinkOnce")) {
            blinkOncePending = true;
        }
    }

    /**
     * Returns false and clears stickerPoints unless the buffer, engine, texture, renderer, a
     * non-empty sticker list, a successful load and a nonzero size are all present.
     */
    private boolean renderStickers(boolean hadFace) {
        if (frameBuffer == null
                || engine == null
                || inputTexture == null
                || renderer == null
                || stickerInfos == null
                || stickerInfos.length <= 0
                || !loaded
                || width == 0
                || height == 0) {
            stickerPoints = null;
            return false;
        }
        stickerCount = stickerInfos.length;
        // 画原帧
        frameBuffer.bindFrameBuffer();
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        renderer.setTexture(inputTexture);
        renderer.draw();

        // Sticker frames are sent on the no-face path always, and on the face path only when face
        // points were stored.
        if (frameIds != null && frameIds.length > 0
                && (!hadFace || facePoints != null)) {
            // 画素材
            if (frameIdListener != null) {
                frameIdListener.onFrameIds(frameIds);
            }
            // The masking below works on a copy so frameIds, which updateFrames advances, keeps
            // the real frame of every sticker.
            int[] copyFrameIds = new int[frameIds.length];
            System.arraycopy(frameIds, 0, copyFrameIds, 0, frameIds.length);
            for (int i = 0; i < stickerCount; i++) {
                StickerInfo sticker = stickerInfos[i];
                if (sticker != null) {
                    // Type 3 stickers show only on face frames, all others only on no-face frames.
                    // Example: frameIds {4, 7}, sticker 0 type 3, sticker 1 type 1: a face frame
                    // sends {4, 0}, a no-face frame sends {0, 7}.
                    if (sticker.type == 3) {
                        copyFrameIds[i] = hadFace ? copyFrameIds[i] : 0;
                    } else {
                        copyFrameIds[i] = hadFace ? 0 : copyFrameIds[i];
                    }
                }
            }
            engine.setVisibleStickers(copyFrameIds);
            stickerPoints = engine.getPastedStickers();
        }
        frameBuffer.unbindFrameBuffer();
        GLES20.glDisable(GLES20.GL_BLEND);
        return true;
    }

    @Override
    public Texture getTexture() {
        return super.getTexture();
    }

    @Override
    public void release() {
        if (engine != null) {
            engine.destroy();
            engine = null;
            stickerPath = null;
        }
        if (musicPlayer != null) {
            musicPlayer.recycle();
            musicPlayer = null;
        }
        configInfo = null;
        frameLoopListener = null;
        loaded = false;
        facePoints = null;
    }

    /**
     * Draws with face masking; frames are not advanced here, so updateFrames must be called
     * separately.
     */
    public boolean renderFaceFrame() {
        return renderStickers(true);
    }

    /**
     * Draws first and then advances the frames, so the next call shows the following frame.
     */
    public boolean renderNoFaceFrame() {
        boolean result = renderStickers(false);
        updateFrames();
        return result;
    }

    public float[][] getStickerPoints() {
        return stickerPoints;
    }

    /**
     * Synchronized so frame advancing does not run alongside another synchronized call on this
     * instance. Any exception inside the loop stops the pass for the remaining stickers and is
     * only printed.
     */
    public synchronized void updateFrames() {
        if (frameIndices == null
                || frameTicks == null
                || frameIds == null
                || stickerInfos == null
                || !running) {
            return;
        }
        try {
            for (int i = 0; i < stickerCount; i++) {
                StickerInfo sticker = stickerInfos[i];
                Set<String> dependentConditionSet = sticker.dependentCondition;
                Set<String> loopConditionSet = sticker.loopConditions;
                // Holds each frame for frameDuration calls. With frameDuration 3 and tick 1 after
                // a load: the first call raises the tick to 2 and starts the sticker at frame 1,
                // the next call raises it to 3 and skips, the third resets it to 1 and advances. A
                // sticker still at frame 0 is never skipped, so it can start as soon as its
                // conditions hold.
                if (frameTicks[i] < sticker.frameDuration) {
                    frameTicks[i]++;
                    if (frameIndices[i] != 0) {
                        continue;
                    }
                } else {
                    frameTicks[i] = 1;
                }
                // 等待下一次MouthOnceOpen才张嘴，重置此表情
                if (dependentConditionSet.contains("MouthOnceOpen") && mouthOncePending) {
                    if (!mouthOpen) {
                        resetSticker(i);
                        continue;
                    } else {
                        mouthOncePending = false;
                    }
                }
                // 等待下一次BlinkOnce才眨眼，重置此表情
                if (dependentConditionSet.contains("BlinkOnce") && blinkOncePending) {
                    if (!blink) {
                        resetSticker(i);
                        continue;
                    } else {
                        blinkOncePending = false;
                    }
                }
                // Only the first linkAge key is used: while the linked sticker has started (frame
                // 1 or more), this sticker is held at frame 0.
                if (stickerIndexByName != null
                        && sticker.linkAge != null
                        && !sticker.linkAge.keySet().isEmpty()
                        && sticker.linkAge.keySet().iterator().hasNext()) {
                    String linkStickerName = sticker.linkAge.keySet().iterator().next();
                    int index = -1;
                    if (stickerIndexByName.containsKey(linkStickerName)) {
                        Integer linkStickerIndex = stickerIndexByName.get(linkStickerName);
                        index = linkStickerIndex == null ? -1 : linkStickerIndex;
                    }
                    if (index >= 0) {
                        if (frameIndices[index] >= 1) {
                            resetSticker(i);
                            continue;
                        }
                    }
                }
                // 触发条件过滤
                if (!dependentConditionSet.isEmpty()) {
                    if (dependentConditionSet.contains("SecondFace") && faceCount < 2) {
                        resetSticker(i);
                        continue;
                    } else if (dependentConditionSet.contains("ThirdFace") && faceCount < 3) {
                        resetSticker(i);
                        continue;
                    } else if (dependentConditionSet.contains("FrontCam")
                            && !frontCam) {
                        resetSticker(i);
                        continue;
                    } else if (dependentConditionSet.contains("BackCam")
                            && frontCam) {
                        resetSticker(i);
                        continue;
                    } else if (dependentConditionSet.contains("Portrait")
                            && !portrait) {
                        resetSticker(i);
                        continue;
                    } else if (dependentConditionSet.contains("Landscape")
                            && portrait) {
                        resetSticker(i);
                        continue;
                    } else if (dependentConditionSet.contains("MouthOpen")
                            && !mouthOpen) {
                        resetSticker(i);
                        continue;
                    } else if (dependentConditionSet.contains("Blink")
                            && !blink) {
                        resetSticker(i);
                        continue;
                    }
                }
                // Types 1 and 6 advance without a face; every other type needs at least one
                // tracked face and is reset otherwise.
                if (sticker.type == 1 || sticker.type == 6 || faceCount >= 1) {
                    frameIndices[i]++;
                    // Fires on each update where a sticker's index passes maxFrameCount. With
                    // frameCount and maxFrameCount both 10, the index reaches 11, the listener
                    // fires, and the wrap below sets it back to 1.
                    if (frameIndices[i] > maxFrameCount && frameLoopListener != null) {
                        frameLoopListener.onFrameLoop();
                    }
                    // At the end of the animation, a sticker whose once-trigger matches its loop
                    // condition loops only while that condition still holds; otherwise it is reset
                    // instead of wrapping.
                    if (frameIndices[i] > sticker.frameCount) {
                        // 触发条件要和循环条件一致，才做其他处理，否则，命运交给函数最后处理
                        if (dependentConditionSet.contains("MouthOnceOpen") && loopConditionSet.contains("MouthOpen")) {
                            if (!mouthOpen) {
                                resetSticker(i);
                                continue;
                            }
                        }
                        if (dependentConditionSet.contains("BlinkOnce") && loopConditionSet.contains("Blink")) {
                            if (!blink) {
                                resetSticker(i);
                                continue;
                            }
                        }
                        frameIndices[i] = 1;
                    }

                    if (sticker.frameSequence != null) {
                        // With a sequence, the shown frame is the sequence entry plus one, so 0
                        // stays free to mean hidden. Example: sequence {5, 2, 9} at index 2 gives
                        // frameIds 3.
                        frameIds[i] = sticker.frameSequence[frameIndices[i] - 1] + 1;
                    } else {
                        frameIds[i] = frameIndices[i];
                    }
                } else {
                    resetSticker(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Sends an all-zero frame list so the engine shows no sticker; the placement result is
     * discarded.
     */
    public void reset() {
        // After this, updateFrames returns at once until the next sticker is loaded.
        running = false;
        if (frameIds != null && frameIds.length > 0) {
            int[] resetFrameIds = new int[frameIds.length];
            if (engine != null) {
                engine.setVisibleStickers(resetFrameIds);
                engine.getPastedStickers();
            }
        }
    }

    @Override
    public void init(int width, int height) {
        // Rebuilds only for a nonzero size when the engine or renderer is missing or the size
        // changed; any other call, including a repeat with the same size, is logged as an error
        // and changes nothing.
        if ((engine == null || renderer == null || width != this.width || height != this.height)
                && (width != 0 && height != 0)) {
            AppLogger.debug(TAG, "init : " + width + " * " + height);

            // The engine and player being replaced are released first.
            if (engine != null) {
                engine.destroy();
            }
            if (musicPlayer != null) {
                musicPlayer.recycle();
            }
            engine = new StickerEngine(width, height);
            renderer = new TextureRenderer();
            this.width = width;
            this.height = height;
            musicPlayer = new MusicStickerPlayer(context);
            frameIdListener = new FaceStickerFrameIdListener(this);
            // The new engine holds no sticker, so nothing renders until the next successful
            // loadSticker, which may name the same path again.
            loaded = false;
            stickerPath = null;
        } else {
            AppLogger.error(TAG, "init ERROR!!!");
        }
    }

    @Override
    public boolean isDynamic() {
        return false;
    }

    @Override
    public void setInputTexture(Texture texture) {
        super.setInputTexture(texture);
    }

    @Override
    public void setFrameBuffer(FBO frameBuffer) {
        super.setFrameBuffer(frameBuffer);
    }

    @Override
    public boolean isMirrored() {
        return false;
    }

    @Override
    public void setFaceLandmarks(float[][] landmarkPoints, float[][] contourPoints, float[][] odoPoints, float[][] odoExPoints, float[][] rectPoints, float[] eulerAngles, boolean frontCam, int faceId) {
        // Clears the stored face points, so renderFaceFrame skips sticker drawing until
        // setFaceState supplies new ones.
        this.facePoints = null;
    }

    @Override
    public void loadSticker(String stickerPath, StickerConfigInfo stickerConfigInfo) {
        // The lock is on the class object, so loads on all instances run one at a time. An empty
        // path, or the one already loaded, is ignored.
        synchronized (FaceStickerComponent.class) {
            if (TextUtils.isEmpty(stickerPath) || stickerPath.equals(this.stickerPath)) {
                return;
            }
            configInfo = stickerConfigInfo;
            maxFrameCount = configInfo.getMaxFrameCount();
            // Arrays are cleared before loading so updateFrames and resetSticker return early if
            // the load stops part way.
            frameIndices = null;
            frameIds = null;
            frameTicks = null;
            mouthOncePending = true;
            blinkOncePending = true;
            running = true;
            if (engine != null && !TextUtils.isEmpty(stickerPath) && stickerConfigInfo != null) {
                try {
                    // musicPlayer is set by init whenever engine is, so the engine check above
                    // also covers it.
                    musicPlayer.setStickerInfo(stickerPath, stickerConfigInfo);
                    stickerInfos = stickerConfigInfo.getStickerInfos();
                    if (stickerInfos != null && stickerInfos.length > 0) {
                        stickerCount = stickerInfos.length;
                        frameIndices = new int[stickerCount];
                        frameIds = new int[stickerCount];
                        frameTicks = new int[stickerCount];
                        StickerConfig stickerConfig = new StickerConfig();
                        stickerConfig.setMode(1);

                        stickerConfig.setParticleRelatedStickerIndex(stickerConfigInfo.getParticleRelatedStickerIndex());
                        stickerConfig.setStickerCount(stickerCount);
                        for (int i = 0; i < stickerCount; i++) {
                            frameTicks[i] = 1;
                            StickerInfo stickerInfo = stickerInfos[i];
                            if (stickerInfo == null) {
                                // A null entry stops the whole load: engine.setSticker is not
                                // called and the path is not recorded.
                                return;
                            }
                            String materialDirName = stickerInfo.name;
                            String sourceName = stickerInfo.sourceName;
                            // An entry with a sourceName borrows that entry's animation fields and
                            // reads its frames from the source's directory.
                            if (!TextUtils.isEmpty(sourceName)) {
                                StickerInfo siInfo = configInfo.getStickerInfoByName(sourceName);
                                stickerInfo.frameCount = siInfo.frameCount;
                                stickerInfo.frameSequence = siInfo.frameSequence;
                                stickerInfo.dependentCondition = siInfo.dependentCondition;
                                stickerInfo.loopConditions = siInfo.loopConditions;
                                stickerInfo.animateLoop = siInfo.animateLoop;
                                stickerInfo.frameDuration = siInfo.frameDuration;
                                materialDirName = sourceName;
                            }
                            stickerConfig.setSticker(i, stickerInfo);
                            stickerIndexByName.put(materialDirName, i);
                            int materialFrameCount = stickerInfo.frameCount;
                            int[] frameSequence = stickerInfo.frameSequence;
                            int frameIndex = 0;
                            boolean hasSequence = false;
                            // A frame sequence overrides frameCount. Example: frameCount 4 with
                            // sequence {0, 0, 1, 1, 2} logs an error and uses 5 frames, the first
                            // file being frame 0.
                            if (frameSequence != null && frameSequence.length > 0) {
                                frameIndex = frameSequence[0];
                                hasSequence = true;
                                if (frameSequence.length != materialFrameCount) {
                                    AppLogger.error(TAG, " 素材出错 : frameSequence.length !=  frameCount ");
                                }
                                materialFrameCount = frameSequence.length;
                            }
                            stickerConfig.setFrameCount(i, materialFrameCount);
                            // The bitmap size is read from the first frame's file; stickerPath is
                            // joined directly, so it must already end with a separator.
                            String bitmapPath = stickerPath + materialDirName + "/" + frameIndex + ".png";
                            // Materials with a version above 2.3 prefer "<dir>/<dir>_<n>.png" and
                            // fall back to "<dir>/<n>.png" when that file is missing.
                            if (stickerInfo.versionNumber != null && stickerInfo.versionNumber.bigThan(new VersionNumber(2, 3))) {
                                bitmapPath = stickerPath + materialDirName + "/" + materialDirName + "_" + frameIndex + ".png";
                                if (!StickerUtil.isResourceExist(bitmapPath)) {
                                    bitmapPath = stickerPath + materialDirName + "/" + frameIndex + ".png";
                                }
                            }
                            stickerConfig.setBitmapSize(i, StickerUtil.getBitmapSize(bitmapPath, context));
                            for (int j = 0; j < materialFrameCount; j++) {
                                int frameId = j;
                                if (hasSequence) {
                                    frameId = frameSequence[j];
                                }
                                String stickerFramePath = stickerPath + materialDirName + "/" + frameId + ".png";
                                if (stickerInfo.versionNumber != null && stickerInfo.versionNumber.bigThan(new VersionNumber(2, 3))) {
                                    stickerFramePath = stickerPath + materialDirName + "/" + materialDirName + "_" + frameId + ".png";
                                    if (!StickerUtil.isResourceExist(stickerFramePath)) {
                                        stickerFramePath = stickerPath + materialDirName + "/" + frameId + ".png";
                                    }
                                }
                                stickerConfig.setText(i, j, stickerFramePath);
                            }
                        }
                        // loaded is cleared before the engine call so a nonzero error code leaves
                        // nothing renderable.
                        loaded = false;
                        int errorCode = engine.setSticker(stickerConfig);
                        if (errorCode == 0) {
                            loaded = true;
                        }
                    }
                    // The path is recorded even when the list was empty or setSticker failed, so
                    // the same path is not retried; an exception leaves it unrecorded.
                    this.stickerPath = stickerPath;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setFrameLoopListener(FrameLoopListener frameLoopListener) {
        this.frameLoopListener = frameLoopListener;
    }

    /**
     * Face points are kept only while an engine exists, but face count and flags are always stored
     * for updateFrames. The face count is the number of landmark rows, or 0 for null.
     */
    public void setFaceState(float[][] landmarkPointsAll, float[][] pupilPointsAll, boolean frontCam, boolean portrait, boolean mouthOpen, boolean blink) {
        if (engine != null) {
            facePoints = landmarkPointsAll;
            engine.updateLandMarks(landmarkPointsAll, pupilPointsAll, frontCam);
        } else {
            facePoints = null;
        }
        if (landmarkPointsAll != null) {
            faceCount = landmarkPointsAll.length;
        } else {
            faceCount = 0;
        }
        this.frontCam = frontCam;
        this.portrait = portrait;
        this.mouthOpen = mouthOpen;
        this.blink = blink;
    }

    public void setVolume(float volume) {
        if (musicPlayer != null) {
            musicPlayer.adjustVolume(volume);
        }
    }

    /**
     * reset stops updateFrames, so the supplied ids stay fixed and are what renderStickers sends
     * until the next loadSticker.
     */
    public void setFrameIds(int[] frameIds) {
        reset();
        this.frameIds = frameIds;
    }

}
