/*
 * Runs the photo edit screen. onCreate builds the EditManager, finds the views, wires the menus
 * and starts a processing thread under a progress dialog. Menus 1 to 3 replace each other in the
 * sub-menu container, while modes 7 and 8 slide over the current menu and are later swapped back
 * by posted runnables. EditManager reports changes through onParamChanged, which clears one-shot
 * flags, drives the virtual and atmosphere feature views and passes the ids on to the render view.
 * Saving writes a new private copy of the image, and finish waits for the processing and save
 * threads before closing.
 */
package com.cydelor.selfiecam.edit;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.sdkmob.config.MainConfig;
import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.common.utils.DebugConfig;
import com.cydelor.common.utils.ToastUtil;
import com.cydelor.mediabridgelib.util.ScreenSizeUtil;
import com.cydelor.mediabridgelib.util.ThreadUtil;
import com.cydelor.selfiecam.CourseActivity;
import com.cydelor.selfiecam.common.BaseActivity;
import com.cydelor.selfiecam.common.analytics.EventTracker;
import com.cydelor.selfiecam.common.util.BackgroundTasks;
import com.cydelor.selfiecam.common.util.FileUtils;
import com.cydelor.selfiecam.common.util.ImageSaver;
import com.cydelor.selfiecam.common.util.ProgressHelper;
import com.cydelor.selfiecam.common.util.SessionInfo;
import com.cydelor.selfiecam.manager.ParamChangeListener;
import com.cydelor.selfiecam.menu.MenuBase;
import com.cydelor.selfiecam.menu.atmosphere.AtmosphereMenu;
import com.cydelor.selfiecam.menu.beauty.BeautyMenu;
import com.cydelor.selfiecam.menu.captureframe.BokehLevelMapper;
import com.cydelor.selfiecam.menu.captureframe.CaptureVirtualMenu;
import com.cydelor.selfiecam.menu.filter.FilterMenu;
import com.cydelor.selfiecam.menu.makeup.view.MakeupMenu;
import com.cydelor.selfiecam.params.mode.ExposureParam;
import com.cydelor.selfiecam.params.mode.ModeConfig;
import com.cydelor.selfiecam.params.mode.ModeParamState;
import com.cydelor.selfiecam.params.tmp.TmpFlags;
import com.cydelor.selfiecam.view.BaseDialogFragment;
import com.cydelor.selfiecam.view.MessageDialog;
import com.cydelor.selfiecam.widget.AtmosphereFeature;
import com.cydelor.selfiecam.widget.EditBottomLayout;
import com.cydelor.selfiecam.widget.SeekBarLayout;
import com.cydelor.selfiecam.widget.VirtualFeature;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

public class PicEditActivity extends BaseActivity implements View.OnClickListener, ParamChangeListener {
    private static final String TAG = "PicEditActivity";
    private static final String TEMP_FILE_DIR = "picedit";
    EditRenderView renderView;
    private EditMainMenu mainMenu;
    MenuBase currentMenu;
    /**
     * Set only when a sliding menu (7 or 8) opens; it holds the menu to slide back to.
     */
    MenuBase previousMenu;
    EditManager editorManager;
    private View topPanel;
    BaseDialogFragment exitDialog;
    FrameLayout subMenuContainer;
    ImageView compareImage;
    private SeekBarLayout seekBarLayout;
    private EditBottomLayout bottomLayout;

    VirtualFeature virtualFeature;
    AtmosphereFeature atmosphereFeature;
    /**
     * The no-argument Handler uses the looper of the thread creating the activity; here it delays
     * menu removal and swaps by 200 ms.
     */
    Handler handler = new Handler();

    /**
     * These rects are handed to the layout listeners created in initViews and are compared in
     * checkArea.
     */
    final Rect imageRect = new Rect();
    private final Rect seekBarRect = new Rect();
    private final Rect bottomMenuRect = new Rect();
    private final Rect subMenuRect = new Rect();

    /**
     * Points at the app's private copy once copying works, otherwise at the source file;
     * saveBitmap moves it to each newly written copy.
     */
    Uri imageUri;
    boolean fromCamera = false;
    /**
     * While true, the back key does nothing at all.
     */
    boolean uninterruptible = false;

    /**
     * Modes 7 and 8 slide over the previous menu instead of replacing it.
     */
    private static boolean isAnimatedMenuMode(int menuMode) {
        return menuMode == 7 || menuMode == 8;
    }

    /**
     * True for modes 1, 2 and 3, the modes switchMenu maps to the beauty, makeup and filter menus.
     */
    static boolean isFilterMenuMode(int menuMode) {
        return menuMode == 3 || menuMode == 2 || menuMode == 1;
    }

    private void bindRenderEditor() {
        renderView.setEditorManager(editorManager);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindCompareTouch() {
        compareImage.setOnTouchListener(compareTouchListener);
    }

    /**
     * The default compare behaviour; MenuSwapRunnable puts it back after a sliding menu closes.
     */
    final View.OnTouchListener compareTouchListener = new CompareTouchListener(this);

    private File tempFile = null;

    final EditView.OnImageEditListener renderListener = new SaveButtonStateListener(this);

    private long lastClickTime = -1;

    /**
     * Lets a click through only if more than 1000 ms have passed since the last accepted one. For
     * example, after a click accepted at 5000, a click at 5600 is refused, and lastClickTime stays
     * 5000, so 6001 is the first time that passes. The initial -1 lets the first click through.
     */
    public synchronized boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > 1000) {
            lastClickTime = now;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onParamChanged(int... params) {
        // Null or empty arrays are ignored, and so is everything after onDestroy has cleared
        // renderView. The whole array reaches renderView only after each id has been handled.
        if (params != null && params.length != 0 && renderView != null) {
            Log.e("PicEditActivity", "Param Changed.");

            for (int param : params) {
                // Only one exposure flag is cleared per call, and reset wins; if both are set,
                // changed stays set until the next id 5.
                if (param == 5) {
                    ExposureParam exposureParam = editorManager.getModeParams().getExposureParam();
                    if (exposureParam.reset) {
                        exposureParam.reset = false;
                    } else if (exposureParam.changed) {
                        exposureParam.changed = false;
                    }
                }

                if (param == 7) {
                    applyVirtualState();
                }

                if (param == 8) {
                    applyAtmosphereState();
                }
            }

            renderView.updateParams(params);
        }
    }

    /**
     * Acts on at most one request per call, checked in this order: course, cancel, save, edge,
     * daub, level, rubber, bokeh. Each branch clears its own flag first, so a request runs once
     * even if the same params arrive again.
     */
    private void applyVirtualState() {
        ModeConfig config = editorManager.getModeParams().getModeConfig();
        TmpFlags flags = config.tmpParam;
        if (flags.courseRequested) {
            flags.courseRequested = false;
            openCourse();
        } else if (flags.cancelRequested) {
            Log.e("PicEditActivity", "Virtual Cancel.");
            flags.cancelRequested = false;
            recycleBitmaps();
            virtualFeature.clearSplite();
            FileUtils.deleteFile(virtualFeature.getImagePath());
        } else if (flags.saveRequested) {
            Log.e("PicEditActivity", "Virtual Save.");
            flags.saveRequested = false;

            long t0 = System.currentTimeMillis();
            Bitmap bitmap = virtualFeature.getResultBitmap();
            if (bitmap != null) {
                editorManager.setKeepAlive(true);
                Log.e("PicEditActivity", "++Virtual..saveVirtual. bitmap=("
                        + bitmap.getWidth() + "," + bitmap.getHeight() + ")");
                renderView.setEditBitmap(bitmap);
                Log.e("PicEditActivity", "++Performence: save virtual image elapse "
                        + (System.currentTimeMillis() - t0) + "ms");

                ((CaptureVirtualMenu) currentMenu).onSaveResult(true);
                virtualFeature.clearSplite();

                // A failed write only shows a toast; the render view already shows the new bitmap.
                if (!saveBitmap(bitmap)) {
                    ToastUtil.show(this, R.string.file_save_failed);
                }
                FileUtils.deleteFile(virtualFeature.getImagePath());
            } else {
                ((CaptureVirtualMenu) currentMenu).onSaveResult(false);
            }
        } else if (config.edgeChanged) {
            // The edge value is read once and reset to false, so the next change starts from
            // false.
            config.edgeChanged = false;
            boolean isEdge = config.edge;
            config.edge = false;
            virtualFeature.setSplitEnabled(isEdge);
        } else if (config.daubChanged) {
            config.daubChanged = false;

            // Both daub values are passed on and then reset, like edge above.
            boolean isEdge = config.edge;
            boolean isFill = config.fill;
            config.edge = false;
            config.fill = false;
            virtualFeature.updateDaub(isEdge, isFill);
        } else if (config.levelChanged) {
            Log.e("PicEditActivity", "Virtual. progress=" + config.progress);
            boolean isInitRequested = config.initRequested;
            config.initRequested = false;

            int level = config.progress;
            config.levelChanged = false;

            // With initRequested set, the feature is re-initialised rather than moved to a
            // new level.
            if (isInitRequested) {
                BackgroundTasks.start(this, new VirtualInitCallback(this));
            } else {
                // levelChanged is already cleared, so a level the feature turns down is dropped,
                // not retried.
                if (!virtualFeature.shouldUpdateLevel(level)) {
                    return;
                }

                BackgroundTasks.start(this, new VirtualModeCallback(this, level));
            }
        } else if (config.rubberChanged) {
            config.rubberChanged = false;
            virtualFeature.setRubberSize(config.progress);
        } else if (config.bokehChanged) {
            // No task starts when the feature already has the type that BokehLevelMapper gives for
            // this group; the flag is cleared either way.
            config.bokehChanged = false;
            int group = config.bokehGroup;
            int bokeh = config.progress;
            if (!virtualFeature.isBokehType(BokehLevelMapper.getBokehType(group))) {
                BackgroundTasks.start(this, new VirtualSetTypeCallback(this, group, bokeh));
            }
        }
    }

    /**
     * The only way into the sliding menus: the virtual background (7) and atmosphere (8) features
     * call it once their bitmap is in place.
     */
    void handleEffectItemId(int menuId) {
        // Other ids are ignored, so this cannot open menus 1 to 3.
        if (isAnimatedMenuMode(menuId)) {
            switchMenu(menuId);
        }
    }

    private void openCourse() {
        // The course screen gets an empty path and isAuto false.
        Intent intent = new Intent(this, CourseActivity.class);
        intent.putExtra("path", "");
        intent.putExtra("isAuto", false);
        startActivity(intent);
    }

    /**
     * Recycles every cached bitmap and empties the set, so none of them may be drawn afterwards.
     */
    private void recycleBitmaps() {
        for (Bitmap bitmap : cachedBitmaps) {
            bitmap.recycle();
        }
        cachedBitmaps.clear();
    }

    /**
     * Handles the atmosphere's cancel request, then its save request; otherwise it passes the
     * render params to the feature and consumes the active flag.
     */
    private void applyAtmosphereState() {
        ModeParamState state = editorManager.getModeParams().getModeParamState();
        TmpFlags tmpFlags = state.tmpParam;

        if (tmpFlags.cancelRequested) {
            tmpFlags.cancelRequested = false;
            recycleBitmaps();
            Log.e(TAG, "++Atmosphere..Cancel");
            atmosphereFeature.switchToEditView();
            FileUtils.deleteFile(atmosphereFeature.getImagePath());
        } else if (tmpFlags.saveRequested) {
            tmpFlags.saveRequested = false;
            ProgressHelper.show(this);
            // On a false return the menu gets a failed result and the progress dialog shown above
            // is hidden here. On true, the dialog stays up while BitmapCallback runs.
            if (!atmosphereFeature.captureFrame(new BitmapCallback(this))) {
                ((AtmosphereMenu) currentMenu).onSaveResult(false);
                ProgressHelper.hide();
            }
        } else {
            boolean active = state.active;
            state.active = false;
            atmosphereFeature.setParam(state.renderParam, active);
        }
    }

    /**
     * Started by startProcessing and joined in finish.
     */
    private Thread processThread;

    final Runnable menuShownTask = new MenuShownTask(this);

    public void scanMediaFile(String path) {
        // Asks the media scanner to index the file at this path.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        mediaScanIntent.setData(uri);
        sendBroadcast(mediaScanIntent);
    }

    private static String createTempFilePath(Context context, Uri source) {
        String extension;

        if (source.toString().startsWith(ContentResolver.SCHEME_FILE)) {
            extension = MimeTypeMap.getFileExtensionFromUrl(source.getEncodedPath());
        } else {
            String type = context.getContentResolver().getType(source);

            if ("image/jpeg".equalsIgnoreCase(type)) {
                extension = "jpg";
            } else if ("image/png".equalsIgnoreCase(type)) {
                extension = "png";
            } else {
                extension = "";
            }
        }

        // A dot is added only when there is an extension, so an unknown type gives a bare
        // timestamp name.
        if (!"".equals(extension)) {
            extension = "." + extension;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return context.getFilesDir().getAbsolutePath() + File.separator + TEMP_FILE_DIR + File.separator + dateFormat.format(new Date()) + extension;
    }

    /**
     * Checks the "path" extra and loads it through EditManager. On success imageUri moves to a
     * private copy; if copying fails it stays on the source and tempFile stays null. The bitmap
     * (null on any failure) and the matching error text go to ImageLoadedRunnable via
     * runOnUiThread, so that part runs on the main thread whichever thread calls this.
     */
    final void loadImage() {
        AppLogger.debug(TAG, "开始加载图片！.");

        Bitmap bitmap = null;
        tempFile = null;

        String path = getIntent().getStringExtra("path");
        String from = getIntent().getStringExtra("from");
        if ("camera".equals(from)) {
            fromCamera = true;
        }

        // The general message also covers an empty path and a bitmap that fails to load.
        int errorResId = R.string.str_load_image_failed;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                errorResId = R.string.str_load_image_failed_non_exists;
            } else if (file.length() <= 0L) {
                errorResId = R.string.str_load_image_failed_zero_length;
            } else {
                imageUri = Uri.fromFile(file);
                bitmap = editorManager.loadBitmap(imageUri);
                if (bitmap != null) {
                    String tmpPath = createTempFilePath(this, imageUri);
                    File tmpFile = new File(tmpPath);

                    // Work on a private copy of the source image
                    if (FileUtils.copyFile(new File(path), tmpFile.getAbsolutePath(), false)) {
                        tempFile = tmpFile;
                        imageUri = Uri.fromFile(tmpFile);
                    } else {
                        AppLogger.debug(TAG, "拷贝图片失败!");
                    }
                }
            }
        }

        runOnUiThread(new ImageLoadedRunnable(this, bitmap, errorResId));
    }

    private void startProcessing() {
        // A second call while the thread is alive does nothing, so the progress dialog is not
        // shown twice.
        if (this.processThread != null && this.processThread.isAlive()) {
            return;
        }

        ProgressHelper.show(this);
        this.processThread = new Thread(new ThreadPriorityRunnable(this));
        this.processThread.start();
    }

    private Thread saveThread;

    private void startSave() {
        // Kept so finish can wait for the save to end.
        this.saveThread = BackgroundTasks.start(this, new PicEditSaveCallback(this));
    }

    private void showExitDialog() {
        // A new dialog is made on each call, and its click listener is attached after show.
        exitDialog = MessageDialog.newInstance(this, getResources().getString(R.string.str_exit_edit));
        exitDialog.show(getSupportFragmentManager(), "exit");

        exitDialog.setDialogClickListener(new ExitDialogClickListener(this));
    }

    private void setupMenuListeners() {
        mainMenu.setMenuItemClickInterceptor(new MenuItemClickHandler(this));
        mainMenu.setOnEditMenuSelectedListener(new MenuItemSelectListener(this));
        // The first menu opens in a posted runnable, so it runs on the main thread after the rest
        // of onCreate has finished.
        mainMenu.post(new InitialMenuRunnable(this));
    }

    @Override
    public void finish() {
        AppLogger.debug(TAG, "finish");
        // Blocks the calling thread until both workers end, so the activity never finishes while
        // processing or saving is still running.
        if (this.processThread != null && this.processThread.isAlive()) {
            AppLogger.debug(TAG, "wait...等待图片处理完成");
            ThreadUtil.joinThreadSilently(this.processThread);
            this.processThread = null;
            AppLogger.debug(TAG, "finish...图片处理完成");
        }

        if (this.saveThread != null && this.saveThread.isAlive()) {
            AppLogger.debug(TAG, "wait...等待图片保存完成");
            ThreadUtil.joinThreadSilently(this.saveThread);
            this.saveThread = null;
            AppLogger.debug(TAG, "finish...图片保存完成");
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        Log.e("PicEditActivity", "On back pressed. un-interrupt=" + uninterruptible);
        if (uninterruptible) {
            return;
        }

        // An open virtual menu takes the back key first, then an open atmosphere menu; only when
        // neither is visible does the exit dialog appear.
        MenuBase virtualMenu = findViewById(R.id.virtual_menu);
        if (virtualMenu != null && virtualMenu.getVisibility() == View.VISIBLE) {
            virtualMenu.handleBackPress();
            return;
        }

        MenuBase atmosphereMenu = findViewById(R.id.atmosphere_menu);
        if (atmosphereMenu != null
                && atmosphereMenu.getVisibility() == View.VISIBLE) {
            atmosphereMenu.handleBackPress();
            return;
        }

        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        // Save and close share one throttle, so either tap within 1 s of an accepted click is
        // dropped.
        if (!isClickAllowed()) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        if (v.getId() == R.id.tv_save) {
            // With no changes, the save tap does nothing and shows nothing.
            if (editorManager.hasChanges()) {
                EventTracker.trackEvent(getApplicationContext(), "edit_save_click", editorManager.getParamMap());
                startSave();
            }
        } else if (v.getId() == R.id.iv_close) {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        fullScreen = true;
        SessionInfo.INSTANCE.onActivityCreate(TAG);

        super.onCreate(savedInstanceState);
        EventTracker.trackEvent(getApplicationContext(), "edit_show");
        DebugConfig.setEnabled(false);

        setContentView(R.layout.activity_pic_edit);
        MainConfig.initSDK(this);
        MainConfig.showAdsInterstitial(this);

        // Order matters: bindRenderEditor needs both editorManager and the views from initViews,
        // bindCompareTouch needs compareImage, and the menu listeners need mainMenu.
        editorManager = new EditManager(this);
        editorManager.setListener(this);
        initViews();
        setupMenuListeners();
        bindRenderEditor();
        bindCompareTouch();
        // Runs last, once every view and listener is in place.
        startProcessing();
    }

    @Override
    protected void onDestroy() {
        SessionInfo.INSTANCE.onActivityDestroy(TAG);

        // Feature views and the renderer are released before the menus and the container are
        // cleared.
        virtualFeature.releaseSplite();
        atmosphereFeature.release();

        renderView.destroyRender();
        if (currentMenu != null) {
            currentMenu.releaseSeekBar();
        }
        if (previousMenu != null) {
            previousMenu.releaseSeekBar();
        }
        subMenuContainer.removeAllViews();
        currentMenu = null;
        previousMenu = null;

        // With renderView null, onParamChanged, CompareTouchListener, updateBottomHeight and
        // requestBitmap stop touching the view.
        renderView = null;

        editorManager.release();
        // The listener is detached after release and before the manager reference is dropped.
        editorManager.setListener(null);
        editorManager = null;

        seekBarLayout.setLayoutChangeListener(null);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SessionInfo.INSTANCE.onActivityPause(TAG);
        virtualFeature.onRecycle();
        atmosphereFeature.pause();
        renderView.pauseRender();

        if (currentMenu != null) {
            currentMenu.onPostHide();
        }

        // Edit state is saved last, after the features, the renderer and the current menu have
        // been paused.
        editorManager.saveAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionInfo.INSTANCE.onActivityResume(TAG);
        virtualFeature.onReset();
        atmosphereFeature.resume();

        editorManager.onResume();
        if (currentMenu != null) {
            currentMenu.onEditEnd();
        }
        renderView.resumeRender();
    }

    final void finishWithCode(int code) {
        finishWithResult(code, null);
    }

    void finishWithResult(int code, Intent data) {
        // The working copy is deleted for any result other than RESULT_OK and kept on RESULT_OK.
        if (code != RESULT_OK) {
            deleteTempFile();
        }
        setResult(code, data);
        finish();
    }

    void setTopPanelHidden(boolean hide) {
        if (!hide) {
            topPanel.animate().translationY(0).setDuration(200).start();
        } else {
            // Slides the panel up by its own height over 200 ms.
            topPanel.animate().translationY(-topPanel.getHeight()).setDuration(200).start();
        }
    }

    void setMainMenuHidden(boolean hide) {
        long duration = 200L;
        if (!hide) {
            mainMenu.animate().translationY(0).setDuration(duration).start();
        } else {
            // The duration scales to the share of the sub menu the main menu covers: a 400 px
            // container and a 100 px main menu give 200 × 100 / 400 = 50 ms. A container of zero
            // height, or one no taller than the main menu, keeps 200 ms.
            int height = subMenuContainer.getHeight();
            // Scale the duration to the part of the sub menu the main menu covers
            if (height > 0 && height > mainMenu.getHeight()) {
                duration = (long) (200L * (mainMenu.getHeight() * 1.0f / height));
            }
            mainMenu.animate().translationY(mainMenu.getHeight()).setDuration(duration).start();
        }
    }

    void updateBottomHeight(int menuMode) {
        if (renderView != null) {
            renderView.setMenuMode(menuMode);
        }

        // Mode 3 gets the taller dp_262 bottom area; every other mode gets dp_227.
        int id = (menuMode == 3) ? R.dimen.dp_262 : R.dimen.dp_227;
        bottomLayout.getLayoutParams().height = getResources().getDimensionPixelOffset(id);
        bottomLayout.requestLayout();
    }


    @SuppressLint("ClickableViewAccessibility")
    void switchMenu(int menuMode) {
        if (currentMenu != null) {
            if (currentMenu.getMenuMode() == menuMode) {
                return;
            }
            if (isAnimatedMenuMode(menuMode)) {
                previousMenu = currentMenu;
                previousMenu.onReset();
            } else {
                seekBarLayout.setVisibility(View.INVISIBLE);
                currentMenu.releaseSeekBar();
                subMenuContainer.removeAllViews();
            }
        }

        compareImage.setVisibility(View.VISIBLE);
        // For a mode outside 1, 2, 3, 7 and 8, currentMenu keeps its old value.
        switch (menuMode) {
            case 1:
                currentMenu = new BeautyMenu(this, editorManager);
                break;

            case 2:
                currentMenu = new MakeupMenu(this, editorManager);
                break;

            case 3:
                currentMenu = new FilterMenu(this, editorManager);
                break;

            case 7:
                currentMenu = new CaptureVirtualMenu(this, editorManager);
                compareImage.setOnTouchListener(captureTouchListener);
                break;

            case 8:
                currentMenu = new AtmosphereMenu(this, editorManager);
                compareImage.setOnTouchListener(atmosphereTouchListener);
                break;

            default:
                break;
        }

        if (currentMenu != null) {
            updateBottomHeight(menuMode);

            subMenuContainer.addView(currentMenu);
            currentMenu.setSeekBarLayout(seekBarLayout);
            currentMenu.onPostShow();

            if (isAnimatedMenuMode(menuMode)) {
                setTopPanelHidden(true);
                setMainMenuHidden(true);
                previousMenu.hide(200);
                // Posted after 200 ms to match the hide animation of the previous menu.
                handler.postDelayed(new RemoveMenuViewRunnable(this), 200L);
            }
        }
    }

    private final View.OnTouchListener captureTouchListener = new CaptureTouchListener(this);

    /**
     * Recycled together by recycleBitmaps.
     */
    final HashSet<Bitmap> cachedBitmaps = new HashSet<>();

    /**
     * A bitmap not in the cache causes every cached bitmap to be recycled, while the passed one
     * survives because it is not in the set. A cached bitmap is only removed from the set, so the
     * others stay. On a successful write at quality 100, the old working copy is deleted and
     * imageUri moves to the new file; on failure both stay as they were.
     */
    boolean saveBitmap(Bitmap bitmap) {
        if (!cachedBitmaps.contains(bitmap)) {
            recycleBitmaps();
        } else {
            cachedBitmaps.remove(bitmap);
        }

        String tmpPath = createTempFilePath(this, imageUri);
        boolean success = ImageSaver.saveBitmap(tmpPath, bitmap, 100);
        if (success) {
            deleteTempFile();
            tempFile = new File(tmpPath);
            imageUri = Uri.fromFile(tempFile);
        }
        return success;
    }

    private final View.OnTouchListener atmosphereTouchListener = new AtmosphereTouchListener(this);

    final void checkArea() {
        // Moves the seek bar rect down by bottomLayout's top. For example, (0,10,1080,60) with a
        // top of 1500 becomes (0,1510,1080,1560) before it is compared with imageRect.
        Rect rect = new Rect(seekBarRect);
        rect.offset(0, bottomLayout.getTop());

        Log.e("PicEditActivity", "checkArea. SeekBar=" + rect
                + ", image=" + imageRect + ", anchor=" + seekBarLayout.getAnchorRect());

        // The light style and white compare icon are used only when both the seek bar and its
        // anchor lie fully inside the image; any overlap with the border gives the dark ones.
        if (imageRect.contains(rect) && imageRect.contains(seekBarLayout.getAnchorRect())) {
            seekBarLayout.applyLightStyle(true);
            compareImage.setImageResource(R.drawable.selector_camera_compare_white);
        } else {
            seekBarLayout.applyLightStyle(false);
            compareImage.setImageResource(R.drawable.selector_camera_compare_black);
        }

        int top = renderView.getBottom();
        // Spans from the render view's bottom to the full screen height.
        bottomMenuRect.set(renderView.getLeft(), top, renderView.getRight(), ScreenSizeUtil.getFullScreenHeight());
        Log.e("PicEditActivity", "checkArea. bottom menu rect=" + bottomMenuRect
                + ", dp_159=" + getResources().getDimension(R.dimen.dp_159));

        virtualFeature.setImageArea(imageRect);
        subMenuRect.set(subMenuContainer.getLeft(), subMenuContainer.getTop(),
                subMenuContainer.getRight(), ScreenSizeUtil.getFullScreenHeight());
    }

    /**
     * tempFile is only ever set to a path from createTempFilePath, so this deletes the app's own
     * copy and never the source image.
     */
    final void deleteTempFile() {
        if (tempFile != null) {
            tempFile.delete();
            tempFile = null;
        }
    }

    private void initViews() {
        renderView = findViewById(R.id.view_render_layout);
        mainMenu = findViewById(R.id.view_main_menu);
        subMenuContainer = findViewById(R.id.fl_sub_menu);
        topPanel = findViewById(R.id.rl_top_panel);
        compareImage = findViewById(R.id.iv_compare);

        seekBarLayout = findViewById(R.id.layout_seekbar);
        seekBarLayout.lock();
        seekBarLayout.setAnchor(compareImage);
        seekBarLayout.setSeekBarMargin(R.dimen.dp_66, R.dimen.dp_66);
        bottomLayout = findViewById(R.id.view_bottom_menu);

        virtualFeature = findViewById(R.id.view_virtual);
        virtualFeature.setEditRenderView(renderView);
        atmosphereFeature = findViewById(R.id.view_atmosphere);
        atmosphereFeature.setEditRenderView(renderView);

        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        // Each listener gets its own rect: the image area from the render view and the seek bar
        // area from its layout.
        renderView.setOnImageLayoutChangeListener(createLayoutListener(imageRect));
        seekBarLayout.setLayoutChangeListener(createLayoutListener(seekBarRect));
    }

    private View.OnLayoutChangeListener createLayoutListener(final Rect rect) {
        return new LayoutChangeListener(this, rect);
    }

    void requestBitmap(final BitmapCaptureCallback<Bitmap> captureCallback) {
        // Does nothing when there is no callback, or once onDestroy has cleared the manager or the
        // view.
        if (captureCallback == null || editorManager == null || renderView == null) {
            return;
        }

        if (!editorManager.hasBaseChanges()) {
            // With no base changes, a mutable ARGB_8888 copy of the original goes to the callback
            // at once, on the calling thread.
            Bitmap bitmap = renderView.getOrigin().copy(Bitmap.Config.ARGB_8888, true);
            if (bitmap != null) {
                captureCallback.onResult(bitmap);
                return;
            }
            AppLogger.debug(TAG, "New bitmap failed.");
        }

        // Used when the base params have changes or the copy failed. The bitmap is then rendered
        // in the background.
        BackgroundTasks.startWithOption(this, false, new EditSaveCallback(this, captureCallback));
    }
}
