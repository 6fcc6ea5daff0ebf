/*
 * Drives a camera preview through a render surface. It picks a CameraX or Camera1 controller at
 * construction, passes its preview frames to the renderer, fits an on-screen viewport to the
 * requested preview ratio, and runs still capture and segment video recording. The controller
 * calls beforeStartPreview to size the viewport and orientation, then onPreviewStarted to set
 * previewReady, and after that onPreviewFrame for each frame. A capture goes through focus state,
 * then a delayed task on the main handler, then onRequestCapture, which freezes the preview until
 * onCancelCapture. The fields previewReady, status and canCapture together decide whether
 * isCameraReady and a new capture are allowed.
 */
package com.cydelor.selfiecam.camera.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cam001.trans.ImageTransUtil;
import com.edmodo.cropper.CropUtil;
import com.lanrovo.camerabase.base.CameraController;
import com.lanrovo.camerabase.callback.CameraStateListener;
import com.lanrovo.camerabase.callback.FrameListener;
import com.lanrovo.camerabase.camera1.Camera1Imp;
import com.lanrovo.camerabase.camera1.CameraUtil;
import com.lanrovo.camerabase.camera2.Camera2Imp;
import com.lanrovo.camerabase.camera2.Camera2Util;
import com.lanrovo.camerabase.camerax.CameraXImp;
import com.lanrovo.camerabase.camerax.CameraXSupport;
import com.lanrovo.camerabase.config.SizeConfig;
import com.lanrovo.camerabase.options.CameraState;
import com.lanrovo.camerabase.options.Facing;
import com.lanrovo.camerabase.options.Flash;
import com.lanrovo.camerabase.options.SessionType;
import com.lanrovo.render.engine.RenderConfig;
import com.lanrovo.render.engine.model.ViewPort;
import com.lanrovo.render.engine.view.RenderSurface;
import com.lanrovo.render.engine.view.RenderView;
import com.cydelor.bzmedia.glutils.BZOpenGlUtils;
import com.cydelor.bzmedia.listener.OnRecorderErrorListener;
import com.cydelor.bzmedia.recorder.VideoTacticsManager;
import com.cydelor.bzmedia.utils.BZCPUTool;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.mediabridgelib.bean.watermark.Watermark;
import com.cydelor.mediabridgelib.detect.DetectUtils;
import com.cydelor.mediabridgelib.encoder.IEncodeInterface;
import com.cydelor.mediabridgelib.encoder.VideoRecorderCallBack;
import com.cydelor.mediabridgelib.util.ScreenSizeUtil;
import com.cydelor.selfiecam.camera.CameraDefaults;
import com.cydelor.selfiecam.camera.FocusManager;
import com.cydelor.selfiecam.camera.OrientationUtil;
import com.cydelor.selfiecam.camera.settings.CameraSettings;
import com.cydelor.selfiecam.camera.widget.FocusRenderView;
import com.cydelor.selfiecam.common.util.FileUtils;
import com.cydelor.selfiecam.common.util.NavigationBarUtil;

import face.detect.core.config.FaceDetectConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 摄像头渲染的View，核心类
 */
public class CameraView extends RenderView implements CameraStateListener, FrameListener,
        FocusManager.FocusAreaListener, RenderSurface.FrameCaptureListener {
    private final static String TAG = "CameraView";


    /**
     * Callbacks from this view to its host, set through setOnCameraChangeListener. Each call in
     * this class checks the listener for null first, so the view works without one.
     */
    public interface CameraViewListener {
        //录制视频
        void onRecordStart();
        void onRecordProgress(long duration);
        /**
         * Called with 1.0 when a capture is requested with the front flash on, and with 0.0 once
         * onRequestCapture has frozen the frame.
         */
        void onFadeChanged(float alpha);
        default void onEdgeTimeComputed(long time) {}
        //渲染视口变化
        void onPreviewRect(Rect rect);
        /**
         * Gets null when applyFilterToFile finds the render surface not ready.
         */
        void onCaptureFrameSaved(String path);
        void onMergeDone(String path, String duration);
        void onVideoStopped(boolean success);
        default void onPreviewStopped() {}
        void onPreviewStarted();
        /**
         * Called with false when onPictureTaken gets no data, and with true after onRequestCapture
         * freezes the preview.
         */
        void onCaptureFinish(boolean success);
        //录制视频完成，开始合并
        default void onVideoMergeStart() {}
        default void onMixStateChanged(boolean open) {}
        default void onFocusFinished() {}

        //拍照延时开启扫光
        default void onCaptureRequested() {}
        default void onAutoFocusStart() {}
    }

    /**
     * NORMAL makes requestCaptureDelayed post a TakePictureRunnable and lets startPreview
     * re-enable canCapture. SCREEN posts a ScreenCaptureTask instead, and it is the only mode in
     * which recycleRender may recycle the surface.
     */
    public enum CaptureMode {
        CAPTURE_MODE_NORMAL,
        CAPTURE_MODE_SCREEN
    }

    /**
     * CAPTURE_FROZEN is set by onRequestCapture and cleared only by onCancelCapture. While it is
     * set, isCameraReady returns false.
     */
    private enum Status {
        NONE,
        CAPTURE_FROZEN,
    }

    /**
     * Assigned once by initCamera during construction. Nothing in this class reassigns it.
     */
    CameraController cameraController;
    /**
     * Given to a Camera1Imp controller in startPreview before the preview starts.
     */
    SurfaceHolder    surfaceHolder;

    /**
     * Volatile, so a write made by one capture callback is visible to isCameraReady calls on other
     * threads.
     */
    private volatile Status status = Status.NONE;

    /**
     * Read as the device angle when a capture is taken, when the sticker rotation is computed and
     * when the frame rotation is computed.
     */
    public int deviceRotation     = 0;
    /**
     * Snapshot of deviceRotation taken when a capture is requested. capture, captureForEdit and
     * getCaptureOrientation use it, so turning the device later does not change the saved angle.
     */
    public int captureRotation    = 0;
    public int screenRotation     = 0;
    /**
     * Only a default; updateSurfaceOrientation overwrites it with the controller's camera
     * orientation.
     */
    public int sensorOrientation  = 270;
    /**
     * Set only in SCREEN mode, just before the screen-capture task is posted.
     */
    public int previewRotation    = 0;
    private Facing              cameraFacing;
    private ViewPort viewPort;

    /**
     * Stays -1 until initView asks VideoTacticsManager for a size. It is then passed to the
     * controllers, to FaceDetectConfig and to setupRecorder on every resume.
     */
    private int videoWidth      = -1;
    /**
     * Last layout size that onSizeChanged acted on. It starts at the full screen size and is used
     * for the full-screen previewRatio and for the touch hit test.
     */
    protected int screenWidth       = 0;
    protected int screenHeight      = 0;
    protected int viewWidth         = 0;
    protected int viewHeight        = 0;
    /**
     * Viewport size in preview pixels, rounded down to multiples of 4 by calcViewPort. It stays 0
     * until the first valid call.
     */
    protected int finalWidth;
    protected int finalHeight;
    /**
     * On-screen height:width stored as x:y. For example, (4, 3) makes calcViewPort build a view
     * rectangle 4/3 as tall as it is wide. initView replaces the default with (screenHeight,
     * screenWidth).
     */
    protected Point previewRatio    = new Point(16, 9);
    private SessionType sessionType;
    private int cameraId;
    /**
     * Gap in pixels between the top of the view and the top of the viewport. Only the square
     * branch of setCameraAspect sets it to a nonzero value.
     */
    private int viewTop = 0;
    /**
     * Set by onPreviewStarted; cleared by onPreviewStopped and at the end of a successful
     * onPictureTaken.
     */
    protected boolean previewReady = false;
    private OrientationEventListener orientationListener;
    /**
     * Together these make onResume skip openCamera on the first resume and reopen the camera on
     * every later one.
     */
    private boolean firstStart = true;
    private boolean paused = false;
    /**
     * Cleared when a capture starts. onCancelCapture sets it again, and so does startPreview in
     * NORMAL mode. requestCaptureWithEdge refuses to start while it is false.
     */
    public boolean canCapture = true;

    CameraViewListener cameraListener;

    protected CaptureMode captureMode = CaptureMode.CAPTURE_MODE_SCREEN;

    /**
     * Main-looper handler created in initView. It posts the delayed capture tasks and the after
     * runnables of stopRecord and cancelRecord.
     */
    Handler mainHandler = null;

    /**
     * Latest face rectangles and landmarks saved by onDetect2D; each call replaces the arrays.
     */
    protected float[][] faceRects  = null;
    protected float[][] landmarks  = null;

    protected Watermark watermark  = null;
    /**
     * Set by requestCaptureWithEdge. Every requestCapture call in this class passes !mirrored for
     * both of its flags.
     */
    protected boolean mirrored     = false;
    IEncodeInterface encoder;

    protected FocusManager focusController;
    /**
     * Set to true in setImage(Bitmap). While true, onRequestCapture and onCancelCapture return at
     * once, so the capture requested for the bitmap neither freezes nor restarts the preview.
     */
    boolean replacingBitmap = false;
    /**
     * When true, onPreviewFrame discards camera frames so the renderer keeps the last image.
     * setOverlayVisible toggles it.
     */
    private boolean dropFrames = false;
    public Flash flash = Flash.OFF;

    /**
     * 1 means video and any other value means picture. setMode changes it.
     */
    private int mode = 0;
    /**
     * Identifier chosen by setCameraAspect; it starts at the full-screen branch's value.
     */
    private int aspectRatioFlag = 1640;
    /**
     * Wall-clock milliseconds; stopRecord turns their difference into videoDuration.
     */
    private long recordStartTime = 0, recordEndTime = 0;
    /**
     * Whole seconds as text, set by stopRecord and reset to null by startRecord.
     */
    String videoDuration = null;
    boolean recordFinished = false;
    /**
     * Recorded segment files. mergeVideos joins them; clearVideoList deletes the files and empties
     * the list.
     */
    final List<String> videoPaths = new ArrayList<>();
    /**
     * Created once and installed again on every startRecord.
     */
    private VideoRecorderCallBack recorderCallBack = new VideoRecorderCallbackImpl(this);
    private OnRecorderErrorListener recorderErrorListener = new RecordErrorListener(this);

    public CameraView(@NonNull Context context) {
        this(context, null);
    }

    public CameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // initView creates the render surface, the controller and the main handler.
        // addPreviewSurface then attaches the SurfaceView that the camera uses.
        initView();
        addPreviewSurface();
    }

    /**
     * 取得画面比例标识
     */
    public int getAspectRatioFlag() {
        return aspectRatioFlag;
    }

    /**
     * 取得润饰的模糊强度
     */
    public float getBlur() {
        return renderSurface.getBlur();
    }

    /**
     * 取得亮度
     */
    public float getBrightness() {
        return renderSurface.getBrightness();
    }

    /**
     * 摄像头Id
     * @return 0背面，1前置
     */
    public int getCameraId() {
        return cameraId;
    }

    /**
     * 取得摄像头的状态
     */
    public CameraState getCameraState() {
        if (cameraController != null) {
            return cameraController.getCameraState();
        } else {
            return CameraState.STATE_PREVIEW_STOPPED;
        }
    }

    /**
     * 取得摄像头的显示方向
     */
    public int getDisplayOrientation() {
        return CameraUtil.getDisplayOrientation(
                cameraController.getFacing(),
                cameraController.getCameraOrientation(),
                screenRotation);
    }

    /**
     * 取得大眼逻辑的处理强度
     */
    public float getEnlargeEyeStrength() {
        // Returns 0 when the render surface does not exist yet.
        return null != renderSurface ? renderSurface.getEnlargeEyeStrength() : 0.0F;
    }

    /**
     * 取得当前滤镜强度
     */
    public float getFilterStrength() {
        return renderSurface.getFilterStrength();
    }

    public float getFinalAspectRatio() {
        // Height over width of the encoded viewport, e.g. finalWidth 1440 and finalHeight 1080
        // give 0.75. The same 0.75 is returned before calcViewPort has set finalWidth.
        if (0 != finalWidth) {
            return (finalHeight * 1.0F) / finalWidth;
        }

        return 0.75F;
    }

    /**
     * 取得模式
     */
    public int getMode() {
        return mode;
    }

    /**
     * 取得粒子
     */
    public float[] getParticles() {
        return renderSurface.getParticles();
    }

    /**
     * 取得瘦脸的处理强度
     */
    public float getSlimFaceStrength() {
        return null != renderSurface ? renderSurface.getSlimFaceStrength() : 0.0F;
    }

    /**
     * 取得贴纸的旋转角度
     * @return 0d~360d
     */
    public int getStickerRotation() {
        // Adds the device angle to the renderer's image rotation and wraps the sum, e.g. 270 + 180
        // = 450 gives 90.
        return (deviceRotation + renderSurface.getImageRotation()) % 360;
    }

    /**
     * 取得渲染的VIGNETTE值
     */
    public float getVignette() {
        return renderSurface.getVignette();
    }

    @Override
    public void onDestroy() {
        // Releases the controller, then deletes any recorded segments that were never merged.
        super.onDestroy();
        if (null != cameraController) {
            cameraController.release();
        }

        clearVideoList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the camera before resetting render state and pausing the renderer. Setting paused
        // makes the next onResume reopen the camera.
        closeCamera();

        resetRenderState();
        paused = true;

        if (null != orientationListener) {
            orientationListener.disable();
        }

        this.pauseRender();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume firstStart is true and paused is false, so the camera is not opened
        // here. Every later resume reopens it.
        if (!firstStart || paused) {
            openCamera();
        }

        // The recorder is set up again on every resume with the videoWidth chosen in initView.
        setupRecorder(videoWidth, false);
        firstStart = false;

        if (null != orientationListener) {
            orientationListener.enable();
        }
        paused = false;
    }

    /**
     * 检测到人脸输出点数
     * @param points 人脸点阵
     * @param extras 附加检测数据
     * @param rects 人脸矩形区域
     * @param marks 人脸关键点
     */
    @Override
    public void onDetect2D(float[][] points, float[][] extras, float[][] rects, float[][] marks) {
        super.onDetect2D(points, extras, rects, marks);

        this.faceRects = rects;
        this.landmarks = marks;
    }

    /**
     * 尺寸变化时重新计算预览比例和视口
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The view size is always recorded; the screen size, ratio and viewport change only when
        // the size really changes.
        viewWidth = w;
        viewHeight = h;

        if (screenWidth !=  w || screenHeight != h) {
            screenWidth = w;
            screenHeight = h;

            // previewRatio follows the new size only if it matched the old full view, i.e. x/y
            // equalled oldh/oldw. A custom 4:3 or 1:1 ratio is kept. Example: ratio (2000, 1080)
            // with an old view of 1080x2000 matches, so a new height of 2200 gives (2200, 1080).
            if (0 != previewRatio.y && 0 != oldw
                    && (previewRatio.x * 1.0F) / previewRatio.y
                    == (oldh * 1.0F) / oldw) {
                // With CameraX the old ratio is kept when its height differs from the new height
                // by exactly the navigation-bar height (screenHeight already holds h). For
                // example, x 2340 with a new h of 2214 and a 126-pixel bar keeps the ratio.
                if (cameraController instanceof CameraXImp) {
                    boolean flag = previewRatio.y == oldw;
                    if (!isPreviewRatioMatched(flag)) {
                        previewRatio = new Point(h, w);
                    }
                } else {
                    previewRatio = new Point(h, w);
                }
            }

            // Recomputes the viewport first; restartCamera then returns early if the controller
            // already has this ratio.
            calcViewPort();
            restartCamera();
        }
        AppLogger.info(TAG, "onSizeChanged !! w="+w +"--h="+h+"--oldw="+oldw+"--oldh="+oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppLogger.debug(TAG, "======onTouchEvent.======");
        return super.onTouchEvent(event);
    }

    @Override
    public void stopRecording() {
        super.stopRecording();
    }

    /**
     * 开始自动对焦
     */
    public void autoFocus() {
        if (cameraController != null) {
            // The listener hears about the focus start before the controller begins focusing.
            if (null != cameraListener) {
                cameraListener.onAutoFocusStart();
            }
            cameraController.autoFocus();
        }
    }

    /**
     * 刷新渲染
     */
    public void restartPreview() {
        // Passes true, so if a recording is running the renderer's mirror is turned on.
        refreshRender(true);
    }

    /**
     * 请求截屏，开闪光灯时延后执行
     */
    protected void requestCaptureDelayed() {
        // Tells the listener before any flash handling or delay.
        if (null != cameraListener) {
            cameraListener.onCaptureRequested();
        }

        // Front flash: the listener fades to 1.0, and the 1000 ms delay below gives that fade time
        // before the frame is taken. onRequestCapture fades back to 0.0.
        if (isFrontFlashOn()) {
            if (null != cameraListener) {
                cameraListener.onFadeChanged(1.0F);
            }
        }

        switch (captureMode) {
            case CAPTURE_MODE_NORMAL:
                mainHandler.postDelayed(new TakePictureRunnable(this), isFrontFlashOn() ? 1000L : 0L);
                break;

            case CAPTURE_MODE_SCREEN:
                // Saves the frame rotation now, so the posted task uses the angle from when the
                // capture was requested.
                previewRotation = getPreviewRotation();

                // handleTorchFlash is evaluated first, so on the back camera the torch is always
                // turned on, and the capture waits the same 1000 ms after which the torch goes
                // off.
                boolean delay = handleTorchFlash() || isFrontFlashOn();
                mainHandler.postDelayed(new ScreenCaptureTask(this), delay ? 1000L : 0L);
                break;

            default:
                break;
        }
    }

    /**
     * 应用模糊效果
     */
    public void setBlur(float val) {
        renderSurface.setBlur(val);
        renderSurface.requestRender();
    }


    /**
     * 设置亮度
     */
    public void setBrightness(float val) {
        renderSurface.setBrightNess(val);
        renderSurface.requestRender();
    }

    /**
     * 设置预览比例，并重启摄像头
     * @param ratio 高宽比
     * @param flag 视口顶部偏移
     */
    public void setCameraAspect(float ratio, int flag) {
        // Ratios of 1.7777778 or more fill the screen. The 4:3 and 1:1 tests need exact float
        // equality, so 4f/3f (1.3333334) matches but 1.3333 does not, and any unmatched ratio such
        // as 1.5 changes nothing. Only the square case uses flag, as viewTop.
        if (ratio >= 1.7777778F) {
            aspectRatioFlag = 1640;
            setPreviewRatioAndTop(new Point(screenHeight, screenWidth), 0);
        } else if (ratio == 1.3333334F) {
            aspectRatioFlag = 1639;
            setPreviewRatioAndTop(new Point(4, 3), 0);
        } else if (ratio == 1.0F) {
            aspectRatioFlag = 1638;
            setPreviewRatioAndTop(new Point(1, 1), flag);
        }
    }

    /**
     * 摄像机器Id
     * @param id 0: 后置，1: 前置
     */
    public void setCameraId(int id) {
        cameraId = id;
        // Only the id, facing and controller facing change here; the flash is applied again in
        // beforeStartPreview and startPreview.
        cameraFacing = Facing.fromValue(id);
        cameraController.setFacing(cameraFacing);
    }

    /**
     * 摄像机工作状态
     */
    public void setCameraState(CameraState state) {
        if (null != cameraController) {
            cameraController.setCameraState(state);
        }
    }

    /**
     * 拍照或者在预览上截屏
     */
    public void setCaptureMode(CaptureMode cm) {
        captureMode = cm;
    }

    /**
     * 闪光灯
     */
    public void setFlashMode(Flash mode) {
        // The requested mode is kept in flash even when applyFlash sends OFF for the front camera,
        // which is how isFrontFlashOn can still be true.
        this.flash = mode;
        applyFlash();
    }

    /**
     * 对焦区域的赋值
     */
    public void setFocusArea(Rect area) {
        if (null != cameraController) {
            cameraController.setFocusArea(area);
        }
    }

    /**
     * 聚焦View
     */
    public void setFocusView(FocusRenderView fv) {
        if (null != focusController) {
            focusController.setFocusView(fv);
        }
    }

    @Override
    public void setImage(Bitmap bitmap) {
        AppLogger.info(TAG, "Replace bitmap!");
        // Set before requestCapture below, so the capture callbacks that request may trigger
        // return early.
        replacingBitmap = true;

        this.refreshRender(false);
        super.setImage(bitmap);
        setWaterMark(CameraSettings.getInstance().isWatermarkEnabled() ? watermark : null);
        renderSurface.requestCapture(!mirrored, !mirrored);

        // Queued on the render surface after the image and the capture request, so it runs after
        // events queued earlier.
        renderSurface.queueEvent(new ReplaceBitmapRunnable(this));
    }

    /**
     * 相机工作模式
     *
     * @param mode 1: 录像，其他: 拍照
     *             备注：拍照时按设置重新打开闪光灯
     */
    public void setMode(int mode) {
        // Acts only on a real change. Video forces the flash off; picture restores it from
        // settings. sessionType takes effect on the next openCamera.
        if (this.mode != mode) {
            this.mode = mode;
            if (this.mode == 1) {
                sessionType = SessionType.VIDEO;
                setFlashMode(Flash.OFF);
            } else {
                sessionType = SessionType.PICTURE;
                setFlashMode(CameraSettings.getInstance().isFlashOn() ?
                        Flash.ON : Flash.OFF);
            }
        }
    }


    /**
     * 控制器回调监听
     */
    public void setOnCameraChangeListener(CameraViewListener monitor) {
        cameraListener = monitor;
    }

    /**
     * 粒子的更新
     */
    public void setParticles(float[] particles) {
        renderSurface.setParticles(particles);
        renderSurface.requestRender();
    }

    /**
     * 设置屏幕高度并更新预览比例
     */
    public void setScreenHeight(int height) {
        // Non-positive heights are ignored. The ratio is reset to full screen, but the viewport is
        // not recomputed and the camera is not restarted here.
        if (height <= 0) {
            return;
        }

        screenHeight = height;
        previewRatio = new Point(screenHeight, screenWidth);
    }

    /**
     * 渲染的中心点VIGNETTE值
     */
    public void setVignette(float value) {
        renderSurface.setVignette(value);
        renderSurface.requestRender();
    }

    /**
     * 在预览帧上截屏
     * @return 是否开始截屏
     */
    public boolean captureCurrentFrame() {
        // Does nothing and returns false unless isCameraReady passes. Otherwise captureRotation is
        // fixed to the current device angle, and canCapture stays false until onCancelCapture or a
        // NORMAL-mode startPreview.
        if (isCameraReady()) {
            if (recording) {
                renderSurface.setMirror(CameraSettings.getInstance().isMirrorEnabled());
            }
            setWaterMark(CameraSettings.getInstance().isWatermarkEnabled() ? watermark : null);
            captureRotation = deviceRotation;
            renderSurface.requestCapture(!mirrored, !mirrored);
            canCapture = false;
            return true;
        }
        return false;
    }

    /**
     * 关闭相机
     */
    public void closeCamera() {
        if (null != cameraController) {
            cameraController.closeCamera();
        }
    }

    public void refreshPreview() {
        restartPreview();
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 相机已就绪且不在切换或拍照中
     */
    public boolean isCameraReady() {
        if (cameraController == null) {
            return false;
        }
        if (!previewReady) {
            return false;
        }
        if (status == Status.CAPTURE_FROZEN) {
            return false;
        }
        if (cameraController.isSwitchingCamera()) {
            return false;
        }
        return cameraController.getCameraState() != CameraState.STATE_SNAPSHOT_IN_PROGRESS
                && cameraController.getCameraState() != CameraState.STATE_PREVIEW_STOPPED;
    }

    @Override
    public void onPictureTaken(final byte[] data, final int degree) {
        //如果视频的比例和预览尺寸不同，在拍照的时候要进行裁剪
        if (null == data) {
            if (null != cameraListener) {
                cameraListener.onCaptureFinish(false);
            }
            return;
        }
        // A bounds-only decode reads the JPEG's width and height without decoding its pixels.
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, op);
        byte[] outputBytes = data;
        int outWidth = op.outWidth;
        int outHeight = op.outHeight;
        //图片的宽高比和录到的帧的宽高比不一致的时候进行裁剪
        if ((op.outWidth * 1.0f) / op.outHeight != (inputWidth * 1.0f) / inputHeight) {
            Matrix scaleMatrix = new Matrix();

            scaleMatrix.setRectToRect(new RectF(0, 0, inputWidth, inputHeight),
                        new RectF(0, 0, op.outWidth, op.outHeight), Matrix.ScaleToFit.CENTER);
            RectF r = new RectF(0, 0, inputWidth, inputHeight);
            scaleMatrix.mapRect(r);


            //得到了预览的宽高比，相机的宽高比，处理得到图片的最终宽高比
            outWidth = (((int) r.width()) / 4) * 4;
            outHeight = (((int) r.height()) / 4) * 4;

            CropUtil util = new CropUtil();
            outputBytes = util.a(data, r);
        }
        // NV21 needs a full Y plane plus half that size for interleaved chroma, so w*h*3/2 bytes;
        // 4000x2248 needs 13,488,000 bytes.
        byte[] cameraNv21 = new byte[(outWidth ) * (outHeight) * 3 / 2];
        ImageTransUtil.compressJpegToNv21(outputBytes, cameraNv21, 0, outWidth, outHeight);

        // The converted picture replaces the renderer's input before the readiness checks below.
        setImage(cameraNv21, outWidth, outHeight);

        // Repeats the isCameraReady checks except the camera-state test. The decoded picture
        // has already been handed to the renderer even when this returns early.
        if (cameraController == null
                || !previewReady
                || status == Status.CAPTURE_FROZEN
                || cameraController.isSwitchingCamera()) {
            return;
        }

        if (recording) {
            renderSurface.setMirror(CameraSettings.getInstance().isMirrorEnabled());
        }

        setWaterMark(CameraSettings.getInstance().isWatermarkEnabled() ? watermark : null);
        captureRotation = deviceRotation;
        renderSurface.requestCapture(!mirrored, !mirrored);
        canCapture = false;
        // previewReady stays false until onPreviewStarted runs again, which blocks
        // isCameraReady and startRecording.
        previewReady = false;
    }

    public void setWatermarkResId(int resid) {
        // A new Watermark with 5-pixel bottom and left margins is built only when the resource id
        // changes. It is applied only while the watermark setting is on; otherwise null is passed.
        if (null == watermark || watermark.mImageResId != resid) {
            watermark = new Watermark.Builder(resid, resid)
                    .bottom(5)
                    .left(5).build();
        }

        setWaterMark(CameraSettings.getInstance().isWatermarkEnabled() ? watermark : null);
    }

    /**
     * 往指定路徑記錄視頻畫面
     * @param filePath
     */
    @Override
    public void startRecording(String filePath) {
        // When the camera is not ready, the call returns without starting and without notifying
        // anyone.
        if (isCameraReady() && previewReady) {
            AppLogger.debug(TAG, "======startRecord....recording. videoPath=" + filePath);
            super.startRecording(filePath);
        }
    }

    /**
     * 應用焦點
     *
     * @param pos
     */
    public void onTouchFocus(PointF pos) {
        // Camera2Imp and CameraXImp supply the sensor's active rectangle. For any other
        // controller, focusAt gets null.
        Rect rect = null;
        if (cameraController instanceof Camera2Imp) {
            rect = ((Camera2Imp) cameraController).getSensorActiveRect();
        } else if (cameraController instanceof CameraXImp) {
            rect = ((CameraXImp) cameraController).getSensorActiveRect();
        }

        focusController.focusAt(pos.x, pos.y, cameraFacing == Facing.BACK, rect);
    }

    public void refreshRender(boolean checkRecording) {
        // Does nothing before a controller exists. The mirror changes only while recording.
        if (cameraController == null) {
            return;
        }

        if (null != renderSurface) {
            if (recording) {
                renderSurface.setMirror(checkRecording);
            }
            renderSurface.refresh();
        }
    }

    /**
     * 拍照或者在预览上截屏
     * @param filePath 文件名
     * @param useCaptureOrientation true:按拍摄方向修正角度，false:使用截屏时的角度
     * @param isTakePicture 未使用
     */
    public void capture(String filePath, boolean useCaptureOrientation, boolean isTakePicture) {
        // Both branches save without a watermark. getCaptureOrientation corrects captureRotation
        // for the front camera; otherwise captureRotation is used as stored.
        if (useCaptureOrientation) {
            applyFilterToFile(getCaptureOrientation(), filePath, false);
        } else {
            applyFilterToFile(captureRotation, filePath, false);
        }
    }

    /**
     * 带角度修正的截屏
     * @param filePath 文件名
     * @param isNeedWatermark 是否需要水印
     * @param degree 大于0时，前置摄像头横拍需要修正180度
     */
    public void captureForEdit(String filePath, boolean isNeedWatermark, int degree) {
        // Only the front camera with degree > 0 is corrected. Example: captureRotation 90 with
        // deviceRotation 0 gives (90 + 180 + 360) % 360 = 270. In every other case captureRotation
        // is used as is.
        if (degree > 0 && getCameraId() == 1) {
            int rotation = captureRotation;
            if (rotation % 180 != 0 && deviceRotation % 180 == 0) {
                rotation += 180;
                applyFilterToFile((rotation + 360) % 360, filePath, isNeedWatermark);
                return;
            }
        }
        applyFilterToFile(captureRotation, filePath, isNeedWatermark);
    }

    /**
     * 应用当前的功能到文件
     * @param degree 旋转角度
     * @param file 文件名
     * @param isNeedWatermark 是否需要水印
     */
    public void applyFilterToFile(int degree, String file, boolean isNeedWatermark) {
        if (renderSurface.isReady()) {
            // A watermark needs both the caller's request and the setting. saveFrame receives the
            // negation of the result.
            isNeedWatermark = isNeedWatermark && CameraSettings.getInstance().isWatermarkEnabled();
            renderSurface.saveFrame(file, degree, !isNeedWatermark);
        } else {
            AppLogger.debug(TAG, "Filter surface NOT ready!");
            // Reports null through onFrameSaved, so the listener still hears that the save ended.
            onFrameSaved((String) null);
        }
    }

    /**
     * 处理保存后的事件
     *
     * @param file 文件名字
     */
    @Override
    public void onFrameSaved(String file) {
        AppLogger.debug(TAG, "onFrameSaved");
        if (cameraListener != null) {
            cameraListener.onCaptureFrameSaved(file);
        }
    }


    /**
     * 加入渲染队列
     * @param r
     */
    public void queueRunnableNow(Runnable r) {
        queueRunnable(r, false);
    }

    /**
     *
     * 加入渲染队列
     * @param r 要执行的任务
     * @param delay 执行后是否请求渲染
     */
    public void queueRunnable(Runnable r, boolean delay) {
        if (null != r) {
            // With delay true, r is wrapped in a RenderRequestRunnable. A null r is ignored.
            if (delay) {
                r = new RenderRequestRunnable(this, r);
            }
            renderSurface.queueEvent(r);
        }
    }

    /**
     * 取得预览旋转的角度
     *
     * @return 0~360
     */
    final int getPreviewRotation() {
        // Adding 360 before the modulo keeps the result in 0..359, e.g. -90 becomes 270.
        return (CameraUtil.getFrameRotation(getCameraId(), deviceRotation) + 360) % 360;

    }


    /**
     * 计算渲染视口
     */
    private void calcViewPort() {
        // Any zero size or ratio part would divide by zero or give an empty viewport, so the
        // method logs and keeps the previous viewport.
        if (null == previewRatio || 0 == previewRatio.x || 0 == previewRatio.y ||
                0 == viewWidth || 0 == viewHeight || 0 == cameraController.getPreviewWidth() ||
                0 == cameraController.getPreviewHeight()) {
            AppLogger.debug(TAG, "calcViewPort param is error");
            return;
        }
        int previewWidth = cameraController.getPreviewWidth();
        int previewHeight = cameraController.getPreviewHeight();

        AppLogger.debug(TAG, " previewWidth=" + previewWidth + "--previewHeight=" + previewHeight);

        // Fits the ratio into the camera preview size. Example: a 1920x1080 preview with ratio (4,
        // 3) gives width 1080*4/3 = 1440 and height 1080, so finalWidth and finalHeight are 1440
        // and 1080.
        int viewPortWidth = (int) ((1.0F * previewHeight * previewRatio.x) / previewRatio.y);
        int viewPortHeight = previewHeight;
        if (viewPortWidth > previewWidth) {
            viewPortWidth = previewWidth;
            viewPortHeight = (int) (previewWidth * 1.0F * previewRatio.y / previewRatio.x);
        }
        if (viewPortHeight > previewHeight) {
            viewPortWidth = previewWidth;
            viewPortHeight = previewHeight;
        }
        //视频编码要被4整除
        finalHeight = (viewPortHeight / 4) * 4;
        finalWidth = (viewPortWidth / 4) * 4;

        float viewRatio = (float) previewRatio.x / previewRatio.y;
        AppLogger.debug(TAG, "calcViewPort final size mFinalWidth="+finalWidth+"--mFinalHeight="+finalHeight);

        ViewPort port = new ViewPort();
        int viewHeight;
        int viewWidth;

        // Fits the ratio into the view. Example: a 1080x2340 view has a ratio of 2.167 > 1.333, so
        // the else branch gives 1080 wide and 1440 tall.
        if (viewRatio > (float)this.viewHeight / this.viewWidth) {
            viewWidth = (int)((float)this.viewHeight / viewRatio);
            viewHeight = this.viewHeight;
        } else {
            viewWidth = this.viewWidth;
            viewHeight = (int)((float)this.viewWidth * viewRatio);

        }

        port.width = viewWidth;
        port.height = viewHeight;
        double offset = (this.viewWidth - port.width) / 2;
        port.x = (int) (offset + 0.5);
        // y is counted up from the bottom of the view. Example: 2340 - 0 - 1440 = 900; with the
        // square ratio and viewTop 200 it is 2340 - 200 - 1080 = 1060.
        port.y = this.viewHeight - this.viewTop - port.height;

        String log = String.format(Locale.CHINESE,
            "View port: x=%d, y=%d, width=%d, height=%d",
            port.x, port.y, port.width, port.height);
        AppLogger.debug(TAG, log);

        if (null != renderSurface) {
            renderSurface.setViewPort(port);
            setPreviewSize(finalWidth, finalHeight);
        }

        viewPort = port;
        // viewPort is stored before updateLayout, which may call computeImageRect, which reads it.
        updateLayout(layoutFlag);
        if (null != cameraListener) {
            // The listener gets a rectangle starting at x 0 with its top at viewTop, not port.x.
            Rect rect = new Rect(0, viewTop, port.width, viewTop + port.height);
            cameraListener.onPreviewRect(rect);
        }
    }

    /**
     * The preview shows in the viewport calcViewPort placed (its y counted from the bottom), not
     * in a rectangle centred in the view.
     */
    @Override
    protected boolean computeImageRect(boolean layout) {
        if (null == viewPort) {
            return super.computeImageRect(layout);
        }
        // Turns the bottom-based y back into a top edge, e.g. 2340 - 900 - 1440 = 0.
        int top = viewHeight - viewPort.y - viewPort.height;
        imageRect = new RectF(viewPort.x, top, viewPort.x + viewPort.width, top + viewPort.height);
        return true;
    }

    /**
     * 清空录制视频的列表
     */
    final void clearVideoList() {
        // Deletes the files before clearing the list, because the list holds the only record of
        // their paths.
        FileUtils.deleteFiles(this.videoPaths);
        videoPaths.clear();
    }


    private void initView() {
        // Render setup comes first, because later steps and createRenderSurface work with the
        // render surface.
        super.initRender(false, RenderConfig.getDefault(), false, new RecordSession());
        viewWidth    = screenWidth  = ScreenSizeUtil.getScreenWidth();
        viewHeight   = screenHeight = ScreenSizeUtil.getScreenHeight();
        previewRatio = new Point(screenHeight, screenWidth);
        screenRotation = OrientationUtil.getDisplayRotation(getContext());

        sessionType = SessionType.PICTURE;
        cameraId = CameraDefaults.cameraId;
        cameraFacing   = Facing.fromValue(cameraId);

        // Computed before initCamera, because both controllers receive videoWidth.
        videoWidth = VideoTacticsManager.getFitVideoSize( ScreenSizeUtil.getScreenWidth(), ScreenSizeUtil.getScreenHeight()).getVideoWidth();

        initCamera();

        cameraController.setPreviewRatio(new Point(0, 0));
        cameraController.setFacing(cameraFacing);
        cameraController.setDisplayOrientation(screenRotation);
        // Enabled in onResume and disabled in onPause.
        orientationListener = new OrientationListener(this, activity);
        FaceDetectConfig.videoWidth = videoWidth;
        focusController = new FocusManager(getContext(),this);

        // Registers this view, so the renderer's onRequestCapture, onCancelCapture and
        // onFrameSaved callbacks arrive here.
        setFrameCaptureListener(this);
        mainHandler = new Handler(Looper.getMainLooper());

        encoder = getEncoder();
        // getEncoder may return null; the limit is then not set.
        if (null != encoder) {
            encoder.setMaxRecordDuration(60500L);
        }

    }

    private boolean isPreviewRatioMatched(boolean interchange) {

        // True only if interchange is true, a navigation bar exists, and previewRatio.x differs
        // from screenHeight by exactly the bar height.
        boolean softKeyboard = NavigationBarUtil.hasNavigationBar(getContext());
        int navKeyBoard = NavigationBarUtil.getNavigationBarHeight(getContext());
        return interchange && softKeyboard && Math.abs(previewRatio.x - screenHeight) == navKeyBoard;
    }

    private void initCamera() {
        // CameraX is used only when it is available and Camera2 is supported for both the front
        // and back cameras; otherwise Camera1 is used. The CameraX path needs activity to be an
        // AppCompatActivity.
        boolean isSupportCameraX = CameraXSupport.isAvailable()
                && Camera2Util.isCamera2Supported(getContext(), Facing.FRONT)
                && Camera2Util.isCamera2Supported(getContext(), Facing.BACK);
        if (isSupportCameraX) {
            Log.e(TAG, "use cameraX!");
            cameraController = new CameraXImp((AppCompatActivity)activity, this, this, videoWidth);
        } else {
            Log.e(TAG, "use camera1!");
            cameraController = new Camera1Imp(activity, this, this, true, videoWidth);
        }
    }

    private void addPreviewSurface() {
        // A 1x1 SurfaceView added at index 0 sits under the other children and takes almost no
        // layout space. SurfaceCallback receives its holder events.
        SurfaceView surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().addCallback(new SurfaceCallback(this));
        addView(surfaceView, 0,
                new ViewGroup.LayoutParams(1, 1));
    }


    private void openCamera() {
        if (null != cameraController) {
            // The preview size config, ratio and torch flag are set before openCamera, so the
            // session opens with them.
            setupPreviewSize();
            cameraController.setPreviewRatio(previewRatio);
            cameraController.setTorchReplaceOn(false);
            cameraController.openCamera(sessionType);
        }
    }


    private void restartCamera() {
        if (null != renderSurface) {
            // The old frame is cleared even when the ratio check below returns early.
            renderSurface.clearFrame();
            renderSurface.requestRender();
        }

        AppLogger.debug(TAG, "reStartCamera.");

        if (null != cameraController) {
            Point point = cameraController.getPreviewRatio();
            if (null != previewRatio && previewRatio.equals(point)) {
                AppLogger.debug(TAG, "Same ratio with camera.");
                return;
            }

            setupPreviewSize();
            cameraController.setPreviewRatio(previewRatio);
            cameraController.reStartCamera();
        }
    }

    private void updateDetectOrientation() {
        if (null == cameraController) {
            return;
        }

        // Writes the image and display orientation into static fields that face detection reads.
        DetectUtils.IMAGE_ORIENT = OrientationUtil.getImageOrientation(getContext(), cameraId);
        DetectUtils.DISPLAY_ORIENT = OrientationUtil.getDisplayRotation(getContext());

    }

    /**
     * 应用闪光灯设置，前置摄像头时关闭闪光灯
     */
    private void applyFlash() {
        Flash flashMode = flash;
        // The front camera always gets OFF, whatever the flash field holds.
        if (cameraFacing == Facing.FRONT) {
            flashMode = Flash.OFF;
            if (cameraController != null) {
                cameraController.setFlash(flashMode);
            }
            return;
        }
        if (null != cameraController) {
            cameraController.setFlash(flashMode);
        }
    }

    /**
     * 根据设备性能设置预览分辨率
     */
    private void setupPreviewSize() {
        int size = getFitPreviewSize();
        // The picture size is fixed at 1080; only the preview size depends on the device.
        SizeConfig.getInstance().setPictureSize(1080);
        SizeConfig.getInstance().setPreviewSize(size);
    }

    /**
     * 设置相机起始角度的调整
     */
    private void updateSurfaceOrientation() {
        if (cameraController == null) {
            return;
        }

        int degree = getDisplayOrientation();
        boolean mirrorEdge = CameraSettings.getInstance().isMirrorEnabled();
        // The front camera gets 180 added and mirroring. For example, 270 becomes 450, and that
        // unwrapped value goes to the surface, controller and focus manager.
        if (cameraController.getFacing() == Facing.FRONT) {
            degree = degree + 180;
            setSurfaceRotation(degree, true, mirrorEdge);
        } else {
            setSurfaceRotation(degree, false, false);
        }

        updateDetectOrientation();

        sensorOrientation = cameraController.getCameraOrientation();
        cameraController.setDisplayOrientation(degree);
        focusController.setOrientation(degree);
        // Focus coordinates are mirrored for camera id 1 and mapped over the whole view.
        focusController.setMirrored(cameraId == 1);
        focusController.setPreviewRect(new RectF(0, 0, getWidth(), getHeight()));
    }

    private int getCaptureOrientation() {
        int degree = captureRotation;
        // Angle the device has turned since the capture angle was taken. Example: captureRotation
        // 90 and deviceRotation 0 give 270, which is odd, so a front-camera result becomes 270;
        // with deviceRotation 90 the difference is 0 and 90 stays.
        int rotation = (deviceRotation - degree + 360) % 360;

        // front camera facing up
        if (getCameraId() == 1) {
            if (rotation % 180 != 0) {
                degree = (degree + 180 + 360) % 360;
            }
        }

        return degree;
    }

    /**
     * 根据屏幕尺寸、系统版本、GLES3支持和内存选择预览尺寸
     */
    private int getFitPreviewSize() {
        int screenSize = Math.min(ScreenSizeUtil.getScreenWidth(), ScreenSizeUtil.getScreenHeight() );
        boolean is21 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        boolean isSupportES3 = BZOpenGlUtils.detectOpenGLES30(getContext());
        BZCPUTool.getMaxCpuFreq();
        long mem = BZCPUTool.getTotalMemory(activity);

        int previewSize;
        // 1080 needs a screen at least 1080 wide, API 21 or later and GLES 3. Otherwise 720 needs
        // a 720-wide screen and memory of at least 1024*1024*1024 by getTotalMemory's measure.
        // Everything else gets 480.
        if (screenSize >= 1080 && is21 && isSupportES3) {
            previewSize = 1080;
        } else if (screenSize >= 720 && mem >= 1024*1024*1024) {
            previewSize = 720;
        } else {
            previewSize = 480;
        }

        return previewSize;
    }

    public boolean isFocusSupported() {
        return null != cameraController
                && (cameraController.isSupportFocusArea() || cameraController.isSupportFocusMeteringArea());
    }

    public void mergeVideos() {
        String output;
        // With segments, their paths are copied into an array for the merge thread and the
        // listener is told the merge is starting.
        if (videoPaths.size() > 0) {
            output = CameraUtil.getVideoOutputPath(activity.getApplicationContext());
            String[] paths = new String[videoPaths.size()];
            for (int k = 0; k < paths.length; k++) {
                paths[k] = videoPaths.get(k);
                File f = new File(paths[k]);
                AppLogger.debug(TAG, "video size = " + f.length() + "-----path = " + f.getAbsolutePath());
            }

            if (cameraListener != null) {
                cameraListener.onVideoMergeStart();
            }

            // The merge runs on a new background thread; this method does not wait for it.
            Thread merge = new Thread(new MergeTask(this, paths, output));
            merge.start();
        } else {
            AppLogger.info("TAG", "没有视频");
        }


        // The encoder is finished whether or not any segments existed.
        if (encoder != null) {
            encoder.finish();
        }

    }

    public boolean needAutoFocus() {
        return cameraController != null && cameraController.needAutoFocusCall();
    }

    public boolean isFrontFlashOn() {
        // Uses the view's facing and requested flash, not the controller's, so it can be true
        // while the controller has the flash OFF.
        return cameraFacing == Facing.FRONT && flash == Flash.ON;
    }

    public boolean handleTorchFlash() {
        if (cameraController == null) {
            return false;
        }
        // Back camera with flash ON: the torch is turned on now and FlashOffRunnable is posted for
        // 1000 ms later. Returning true tells requestCaptureDelayed to wait the same time.
        if (flash == Flash.ON && cameraController.getFacing() == Facing.BACK) {
            if (flash == Flash.ON && cameraController.getFacing() == Facing.BACK) {
                cameraController.setFlash(Flash.TORCH);
            }
            postDelayed(new FlashOffRunnable(this), 1000L);
            return true;
        }
        return false;
    }

    public void startRecord() {
        // On the back camera a flash of ON becomes TORCH while recording; stopRecord turns TORCH
        // back to OFF.
        if (cameraController.getFlash() == Flash.ON
                && cameraController.getFacing() == Facing.BACK) {
            setFlashMode(Flash.TORCH);
        }

        setWaterMark(CameraSettings.getInstance().isWatermarkEnabled() ? watermark : null);
        // The listener, callbacks and start time are set before startRecording, whose readiness
        // check may still drop the request.
        if (null != cameraListener) {
            cameraListener.onRecordStart();
        }
        recordFinished = false;
        setVideoRecorderCallBack(recorderCallBack);
        setOnRecorderErrorListener(recorderErrorListener);
        recordStartTime = System.currentTimeMillis();
        videoDuration = null;
        String videoPath = CameraUtil.getVideoOutputPath(activity.getApplicationContext());
        startRecording(videoPath);
    }

    public void stopRecord(boolean isRecord) {
        if (cameraController.getFlash() == Flash.TORCH
                && cameraController.getFacing() == Facing.BACK) {
            setFlashMode(Flash.OFF);
        }

        AppLogger.info(TAG, "=======stopRecord,isRecord=" + isRecord);
        if (isRecord) {
            stopRecording();
            recordEndTime = System.currentTimeMillis();
            // Integer division truncates, so 12,750 ms becomes "12".
            videoDuration = String.valueOf((int) ((recordEndTime - recordStartTime) / 1000L));
            recordFinished = false;
        }
    }

    /**
     * Stops the segment, then runs after on the main thread.
     */
    public void stopRecord(Runnable after, boolean isRecord) {
        stopRecord(isRecord);
        if (null != after) {
            // Posted rather than run directly, so after runs on a later main-loop pass, after
            // stopRecord has returned.
            mainHandler.post(after);
        }
    }

    /**
     * Ends a recording without timing it as a segment, then runs after on the main thread.
     */
    public void cancelRecord(Runnable after) {
        // Unlike stopRecord, this sets no end time or duration and leaves the flash alone.
        if (recording) {
            stopRecording();
        }
        if (null != after) {
            mainHandler.post(after);
        }
    }

    public boolean canCapture() {
        return canCapture;
    }

    /**
     * Keeps the frame on screen by stopping the camera preview.
     */
    public void freezePreview() {
        stopPreview();
    }

    /**
     * The overlay is the frozen frame over the preview: showing it drops frames and freezes the
     * preview; hiding it ends any capture and restarts the preview.
     */
    public void setOverlayVisible(boolean visible) {
        // Frames are dropped before the preview stops, so no new frame replaces the frozen one.
        setDropFrames(visible);
        if (visible) {
            freezePreview();
        } else {
            restartPreview();
        }
    }

    public void pauseRender() {
        renderSurface.onPause();
    }

    public void recycleRender() {
        // The cast holds because createRenderSurface always makes a CameraRenderSurface.
        if (!(cameraController instanceof Camera1Imp) && captureMode != CaptureMode.CAPTURE_MODE_NORMAL) {
            ((CameraRenderSurface)renderSurface).recycle();
        }
    }

    /**
     * 开始预览
     */
    protected synchronized void startPreview() {
        // Camera1 needs the SurfaceView holder before its preview starts.
        if (null != cameraController && cameraController instanceof Camera1Imp) {
            ((Camera1Imp) cameraController).setSurfaceHolder(surfaceHolder);
        }

        // The id is read back from the controller, because switchCamera may have changed it.
        cameraId = cameraController.getCameraId();
        cameraFacing = Facing.fromValue(cameraId);

        applyFlash();
        cameraController.startPreview();
        if (captureMode == CaptureMode.CAPTURE_MODE_NORMAL) {
            canCapture = true;
        }
    }

    /**
     * 停止预览
     */
    public synchronized void stopPreview() {
        if (null != cameraController) {
            cameraController.stopPreview();
        }
    }

    /**
     * 摄像头切换
     */
    public void switchCamera() {

        // Clears the frame first, so the old camera's last image is not shown during the switch.
        if (null != renderSurface) {
            renderSurface.clearFrame();
        }

        if (null != cameraController) {
            cameraController.switchCamera();
        }
    }


    /**
     * 对焦区域的回调
     * @param rect 矩形
     */
    @Override
    public void onFocusAreaChanged(RectF rect) {
        // Float edges are truncated toward zero when converted to int.
        setFocusArea(new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
    }

    /**
     * 开始截屏，需要时先对焦
     * @param leftRightSymmetry 是否需要左右互换
     */
    public void requestCaptureWithEdge(boolean leftRightSymmetry) {
        if (isCameraReady() && canCapture) {
            mirrored = leftRightSymmetry;
            // FOCUSED, or IDLE when no autofocus is needed, captures now. FOCUSING marks the state
            // so onFocusFinished captures later. IDLE with autofocus needed starts focusing and
            // marks it. Any other state ignores the request.
            if (getCameraState() == CameraState.STATE_FOCUSED
                    || (!needAutoFocus() && getCameraState() == CameraState.STATE_IDLE)) {
                requestCaptureDelayed();
            } else if (getCameraState() == CameraState.STATE_FOCUSING) {
                setCameraState(CameraState.STATE_CAPTURE_AFTER_FOCUSED);
            } else if (getCameraState() == CameraState.STATE_IDLE) {
                autoFocus();
                setCameraState(CameraState.STATE_CAPTURE_AFTER_FOCUSED);
            }
        }
    }

    public boolean isTouchInFocusArea(float x, float y) {
        if (null == viewPort) {
            return false;
        }

        // Converts the bottom-based viewport to top-based screen coordinates. In the 4:3 example a
        // touch counts when y is strictly between 0 and 1440 and x is between 0 and 1080
        // inclusive.
        return x >= viewPort.x && x <= viewPort.x + viewPort.width
                && y > this.screenHeight - this.viewPort.y
                                - this.viewPort.height && y < this.screenHeight -
                this.viewPort.y && this.isCameraReady();
    }

    public boolean onFocusTouch(float x, float y) {
        // Touches are ignored while a focus is running or a capture is waiting for focus. An
        // accepted touch goes to both the focus manager and the controller.
        if (this.cameraController != null && this.focusController != null
                && isTouchInFocusArea(x, y)
                && isFocusSupported()
                && previewReady
                && getCameraState() != CameraState.STATE_CAPTURE_AFTER_FOCUSED
                && getCameraState() != CameraState.STATE_FOCUSING) {
            onTouchFocus(new PointF(x, y));
            manualFocus(x, y);
            return true;
        }
        return false;
    }

    public void manualFocus(float x, float y) {
        if (null != cameraController) {
            cameraController.manualFocus(x, y);
        }
    }

    public boolean isEdgeTimeAttached() {
        return encoder != null && encoder.attachEdgeTime();
    }

    public void setDropFrames(boolean drop) {
        dropFrames = drop;
    }

    /**
     * 在setImage前作处理
     * @param data 预览帧数据
     * @param w
     * @param h
     */
    @Override
    public void onPreviewFrame(byte[] data, int w, int h) {
        // While dropFrames is set, frames are discarded, so the renderer keeps showing the frozen
        // image.
        if (dropFrames) {
            return;
        }
        setImage(data, w, h);
    }


    @Override
    public void onFocusFinished() {
        // The listener hears first; then any capture that was waiting for focus is started.
        if (null != cameraListener) {
            cameraListener.onFocusFinished();
        }

        if (getCameraState() == CameraState.STATE_CAPTURE_AFTER_FOCUSED) {
            requestCaptureDelayed();
        }
    }

    /**
     * 请求截屏时冻结预览
     */
    @Override
    public void onRequestCapture() {
        AppLogger.debug(TAG, "onRequestCapture");

        if (replacingBitmap) {
            AppLogger.debug(TAG, "Replace bitmap temporary!");
            return;
        }

        // Stopping the preview freezes the captured frame on screen.
        stopPreview();
        if (isFrontFlashOn()) {
            if (null != cameraListener) {
                cameraListener.onFadeChanged(0.0F);
            }
        }

        // While frozen, isCameraReady is false. Only onCancelCapture sets status back to NONE
        // and restarts the preview.
        status = Status.CAPTURE_FROZEN;

        if (null != cameraListener) {
            cameraListener.onCaptureFinish(true);
        }
    }

    @Override
    public void beforeStartPreview() {
        AppLogger.debug(TAG, "beforeStartPreview");
        if (null == cameraController) {
            return;
        }

        // Runs in this order before each preview starts: refresh the facing, apply the flash, size
        // the viewport, then orient the surface and detection.
        cameraId = cameraController.getCameraId();
        cameraFacing = Facing.fromValue(cameraId);
        applyFlash();
        calcViewPort();
        updateSurfaceOrientation();
        // Face rectangle in normalised coordinates: the central half of the frame in each
        // direction.
        setFaceRect(new RectF(0.25F, 0.25F, 0.75F, 0.75F));
    }

    @Override
    protected RenderSurface createRenderSurface() {
        return new CameraRenderSurface(activity);
    }

    @Override
    public void onPreviewStarted() {
        // This is the only place previewReady becomes true, which allows isCameraReady and
        // startRecording.
        previewReady = true;

        if (null != cameraListener) {
            cameraListener.onPreviewStarted();
        }
    }

    @Override
    public void onCancelCapture() {
        AppLogger.debug(TAG, "onCancelCapture");

        if (replacingBitmap) {
            AppLogger.debug(TAG, "Replace bitmap temporary!");
            return;
        }

        // Turns the renderer's mirror on while a recording is running.
        if (null != renderSurface && recording) {
            renderSurface.setMirror(true);
        }

        // status is cleared before startPreview and canCapture is set after it, so a new capture
        // can start.
        status = Status.NONE;
        startPreview();
        canCapture = true;
    }

    @Override
    public void onPreviewStopped() {
        previewReady = false;

        if (null != cameraListener) {
            cameraListener.onPreviewStopped();
        }
    }

    private boolean setPreviewRatioAndTop(Point point, int top) {
        AppLogger.info(TAG, "setPreviewRatio " + point.toString());
        // Without a render surface nothing changes and false is returned.
        if (null == renderSurface) {
            return false;
        }

        previewRatio = point;
        viewTop = top;
        restartCamera();
        return true;
    }

    /**
     * The remaining controller callbacks are accepted and do nothing.
     */
    @Override
    public void onCameraError(int error) {}

    @Override
    public void onPreviewSizeChanged(int width, int height) {}

    @Override
    public void onCameraOpened() {}

    @Override
    public void onCameraClosed() {}

    @Override
    public void onFrameAvailable() {}
}
