/*
 * Base view for camera-screen menus. Showing animates translationY to 0, hiding slides the view
 * down by its own height, and the animating and hidden flags drive back-press handling. Subclasses
 * build their views and listeners from the constructor and supply refreshUi. The class also offers
 * layout helpers for edit panels, a top margin derived from screen height, seek bar release and
 * parameter sync through ParamManager.
 */
package com.cydelor.selfiecam.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.camera.CameraControls;
import com.cydelor.selfiecam.manager.ParamManager;
import com.cydelor.selfiecam.widget.SeekBarLayout;

/**
 * Base for sliding menus that are shown and hidden by vertical translation. The hidden and
 * animating flags let back presses be handled even mid-animation.
 */
public abstract class MenuBase extends FrameLayout implements RecordCallback {

    /** 菜单关闭之后通知上层 */
    public interface OnMenuCloseListener {
        void onMenuClosed();
    }

    protected View contentView = null;
    /**
     * Stays -1 until a subclass sets it; syncParams sends this value to the param manager.
     */
    protected int menuMode = -1;
    protected Context context = null;
    public SeekBarLayout seekBarLayout;
    public ParamManager paramManager;
    /**
     * Set only when the context itself implements CameraControls; otherwise it stays null.
     */
    protected CameraControls camera = null;
    public boolean hidden;
    /** 动画状态：true表示正播放动画，false表示无动画 */
    public boolean animating;
    protected OnMenuCloseListener menuCloseListener;
    public boolean preview;

    public MenuBase(@NonNull Context context, ParamManager paramManager) {
        super(context);
        this.context = context;
        this.paramManager = paramManager;
        if (context instanceof CameraControls) {
            camera = (CameraControls) context;
        }
        // initViews and initListeners run inside this superclass constructor, before subclass
        // field initializers and constructor bodies, so they can rely only on what this
        // constructor has already set.
        initViews();
        initListeners();
    }

    public MenuBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    /**
     * 动态设置联合编辑Layout的LayoutParams
     *
     * @param view 要设置的View
     */
    protected final void setUnionEditLayoutParams(View view) {
        applyEditLayout(view, R.dimen.dp_66);
    }

    /**
     * 动态设置编辑Layout的LayoutParams
     *
     * @param view      要设置的View
     * @param marginTop 设置的Top Margin
     */
    protected final void applyEditLayout(View view, @DimenRes int marginTop) {
        view.setBackgroundColor(getResources().getColor(R.color.color_fffafafa));
        // The cast needs the view to already carry MarginLayoutParams from its parent; a view with
        // no params, or with non-margin params, throws here.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = getResources().getDimensionPixelOffset(marginTop);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.requestLayout();
    }

    protected final int computeTopMarginPx(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        float scale = dm.density;
        // (px/dp+0.5)
        int heightDp = Math.round(dm.heightPixels / scale);
        int base = 640;
        int found = heightDp - base;
        // Heights under 640 dp map to found = height - 480, so 592 dp gives -48 + 160 = 112 and
        // the dp_112 dimen is used. Heights of 640 dp or more, or 480 dp or less, fall through to
        // dp_160.
        if (found < 0) {
            found += 160;
            if (found > 0) {
                int resourceId = context.getResources()
                        .getIdentifier("dp_" + found, "dimen", context.getPackageName());
                int px = context.getResources().getDimensionPixelOffset(resourceId);
                AppLogger.debug("MenuBase", "found=" + found);
                return px;
            }
        }
        return context.getResources().getDimensionPixelOffset(R.dimen.dp_160);
    }

    /**
     * 显示菜单析构函数
     */
    public void onPostShow() {
        // Empty implementation.
    }

    /**
     * 隐藏菜单析构函数
     */
    public void onPostHide() {
        // Empty implementation.
    }

    /**
     * 开始编辑
     */
    public void onEditStart() {
        // Empty implementation.
    }

    /**
     * 结束编辑
     */
    public void onEditEnd() {
        // Empty implementation.
    }

    /**
     * 重置当前选中项
     */
    public void onReset() {
        // Empty implementation.
    }

    /**
     * 显示菜单
     *
     * @param duration 单位毫秒
     */
    public void showAnimated(int duration) {
        // Both flags are set before the animation starts, so a back press during the slide is
        // swallowed. hidden clears at once, while MenuShowEndListener clears animating when the
        // slide ends.
        animating = true;
        hidden = false;
        animate().translationY(0).setDuration(duration)
                .setListener(new MenuShowEndListener(this)).start();
    }

    /**
     * 隐藏菜单
     *
     * @param duration 单位毫秒
     */
    public void hide(int duration) {
        hideAnimated(duration, null);
    }

    /**
     * 隐藏菜单
     *
     * @param duration 单位毫秒
     * @param endRun   结束后执行的Runnable
     */
    public void hideAnimated(int duration, Runnable endRun) {
        // Unlike showAnimated, this does not change hidden; endRun is handed to
        // MenuHideEndListener together with this menu.
        animating = true;
        animate().translationY(getHeight()).setDuration(duration)
                .setListener(new MenuHideEndListener(this, endRun))
                .start();
    }

    public void refreshUiDelayed(int duration) {
        // A non-positive duration refreshes synchronously, on the caller's thread.
        if (duration <= 0) {
            refreshUi();
        } else {
            postDelayed(new RefreshUiTask(this), 400);
        }
    }

    /**
     * 按当前画幅刷新菜单界面
     */
    public abstract void refreshUi();

    /**
     * 重新加载参数
     */
    public void syncParams() {
        if (paramManager != null) {
            // The listener is told about this menu's mode alone, wrapped in a one-element array.
            paramManager.notifyListener(new int[]{menuMode});
        }
    }

    /**
     * 处理返回按键
     *
     * @return true: 消费返回请求; false: 返回请求未消费
     */
    public boolean handleBackPress() {
        // Back is swallowed while animating. When not hidden, the close listener is notified and
        // back is still consumed. Only a hidden, idle menu leaves back unconsumed.
        if (animating) {
            // 动画中，消费返回请求
            return true;
        } else if (!hidden) {
            // 显示中，通知上层关闭
            if (menuCloseListener != null) {
                menuCloseListener.onMenuClosed();
            }
            return true;
        }
        return false;
    }

    public boolean isHidden() {
        return hidden;
    }

    public int getMenuMode() {
        return menuMode;
    }

    public void releaseSeekBar() {
        // Detaches the listener, hides the bar and releases its anchor before dropping the
        // reference, so a second call finds null and does nothing.
        if (seekBarLayout != null) {
            seekBarLayout.setOnSeekBarChangeListener(null);
            seekBarLayout.setVisibility(INVISIBLE);
            seekBarLayout.releaseAnchor();
            seekBarLayout = null;
        }
    }

    /**
     * 上层监听抽屉关闭动作
     *
     * @param listener OnMenuCloseListener签名
     */
    public void setOnMenuCloseListener(OnMenuCloseListener listener) {
        this.menuCloseListener = listener;
    }

    public void setParamManager(ParamManager manager) {
        this.paramManager = manager;
    }

    public void setPreview(boolean flag) {
        this.preview = flag;
    }

    public void setSeekBarLayout(SeekBarLayout seekBarLayout) {
        this.seekBarLayout = seekBarLayout;
    }
}
