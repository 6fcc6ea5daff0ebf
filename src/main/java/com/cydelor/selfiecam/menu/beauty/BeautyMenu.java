/*
 * Hosts the beauty menu, made up of a horizontal list of functions, the slider inherited from the
 * base menu, a back button and a reset button. onPostShow wires everything once the menu is shown:
 * it fills the adapter, restores the last selected function and its progress from BeautyParam,
 * then installs the selection and changed-state callbacks. The helper listener classes read the
 * package-private fields and call applyProgress, which writes the selected id and progress to
 * BeautyParam, rebinds the row and refreshes the reset button. The preview flag separates camera
 * preview, with its own styling and reset button, from photo editing.
 */
package com.cydelor.selfiecam.menu.beauty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.DimenUtils;
import com.cydelor.selfiecam.common.layoutmanager.FixBugLinearLayoutManager;
import com.cydelor.selfiecam.manager.ParamManager;
import com.cydelor.selfiecam.menu.MenuBase;
import com.cydelor.selfiecam.menu.MenuModes;
import com.cydelor.selfiecam.menu.animation.LayoutAnimationLoader;
import com.cydelor.selfiecam.params.mode.BeautyParam;
import com.cydelor.selfiecam.view.ResetDialog;
import com.cydelor.selfiecam.widget.SeekBarLayout;

public class BeautyMenu extends MenuBase implements View.OnClickListener {

    private ImageView backButton;
    private ImageView resetIcon;
    private TextView resetText;
    private RecyclerView beautyList;

    /**
     * Created in initListeners, so it exists before onPostShow fills it.
     */
    BeautyAdapter beautyAdapter;

    /**
     * Kept so ResetDialogListener can dismiss it on cancel.
     */
    ResetDialog resetDialog;

    /**
     * 美颜参数管理器
     */
    BeautyParam beautyParam;

    /**
     * Stays -1 until a function is selected; while it is negative, applyProgress ignores slider
     * changes. ProgressTextFormatter also reads it to choose the label format.
     */
    int selectedFunctionId = -1;
    private SeekBarLayout.ProgressTransformer progressTransformer;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * savedProgress and savedVisibility carry the slider state from onReset to onEditStart. Before
     * any onReset both are 0, and 0 equals View.VISIBLE.
     */
    private int savedProgress;
    private int savedVisibility;

    public BeautyMenu(@NonNull Context context, ParamManager params) {
        super(context, params);
        menuMode = MenuModes.MODE_BEAUTY;
    }

    /**
     * Gives every item the same left and right offset, which can be negative.
     */
    class SpaceDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }

    @Override
    protected void initViews() {
        // Inflates into this view, so initListeners can then find the children by id.
        inflate(getContext(), R.layout.menu_beauty_menus, this);
    }

    @Override
    protected void initListeners() {
        resetText = findViewById(R.id.tv_reset);
        resetIcon = findViewById(R.id.iv_reset);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        findViewById(R.id.ll_reset).setOnClickListener(this);
        // Hidden at first; in preview, updateResetVisibility shows it once a beauty value differs
        // from its default.
        findViewById(R.id.ll_reset).setVisibility(View.INVISIBLE);

        beautyList = findViewById(R.id.rv_beauty_list);
        beautyList.setLayoutAnimation(LayoutAnimationLoader.loadEnterAltAnimation(getContext()));
        beautyList.setLayoutManager(new FixBugLinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        // RecyclerView sums the offsets of all decorations per side, so this negative -4dp spacing
        // is combined with the ItemSpacingDecoration added in onPostShow.
        beautyList.addItemDecoration(new SpaceDecoration(DimenUtils.dpToPx(getContext(), -4.0F)));
        beautyAdapter = new BeautyAdapter(getContext());
        beautyList.setAdapter(beautyAdapter);

    }

    @Override
    public void showAnimated(int duration) {
        animating = true;
        hidden = false;
        findViewById(R.id.view_menu)
                .animate()
                .translationY(0f)
                .setDuration(duration)
                .setListener(new ShowAnimatorListener(this))
                .start();
    }

    @Override
    public void hide(int duration) {
        // The slider is hidden at once rather than animated with the panel.
        seekBarLayout.setVisibility(GONE);
        animating = true;
        // Moves the panel down by its own measured height, out of view below its resting position.
        float height = findViewById(R.id.view_menu).getHeight();
        findViewById(R.id.view_menu)
                .animate()
                .translationY(height)
                .setDuration(duration)
                .setListener(new HideAnimatorListener(this))
                .start();
    }

    @Override
    public void onPostShow() {
        // In preview the panel starts dp_170 lower; showAnimated brings translationY back to 0.
        if (preview) {
            final float downHeight = getContext().getResources().getDimension(R.dimen.dp_170);
            findViewById(R.id.view_menu).setTranslationY(downHeight);
        }

        progressTransformer = new ProgressTextFormatter(this);
        seekBarLayout.setProgressTransformer(progressTransformer);

        // Must run before the selectFunction call below, which returns early while the item list
        // is null.
        beautyAdapter.initItems();
        // This spacing reads getItemCount, so it is added after the items exist.
        beautyList.addItemDecoration(new ItemSpacingDecoration(getContext(), beautyAdapter));
        beautyList.scheduleLayoutAnimation();

        beautyParam = paramManager.getModeParams().getBeautyParam();

        // A stored id of 0 or below counts as no selection and leaves selectedFunctionId at -1.
        int functionId = beautyParam.getFunctionId();
        Log.e("BeautyMenu", "function id=" + functionId);
        if (functionId > 0) {
            selectedFunctionId = functionId;
            beautyAdapter.selectFunction(selectedFunctionId);
        }

        // Applies the mode-specific styling, which also sets the adapter's style and redraws its
        // rows.
        refreshUi();

        seekBarListener = new BeautyProgressListener(this);
        seekBarLayout.setOnSeekBarChangeListener(seekBarListener);

        // Nonnegative only when the stored id matched a list item. In that case the slider shows
        // the stored progress and the list scrolls to that row.
        int selectedPosition = beautyAdapter.getSelectedPosition();
        Log.e("BeautyMenu", "Selected Position =" + selectedPosition);
        if (selectedPosition >= 0) {
            int progress = beautyParam.getProgress();
            seekBarLayout.setProgress(progress, false);
            beautyList.scrollToPosition(selectedPosition);
        }

        // The selection-based visibility is posted only outside preview.
        if (!preview) {
            applySelectedPosition();
        }
        // These two callbacks are installed last, after the selection has been restored.
        beautyAdapter.setSelectListener(new FunctionSelectListener(this));
        beautyAdapter.setMenuItemChecker(new ModifiedChecker(this));
    }

    @Override
    public void refreshUi() {
        // Nothing can be styled before a ParamManager is available.
        if (paramManager == null) {
            return;
        }

        if (preview) {
            this.backButton.setVisibility(VISIBLE);
            findViewById(R.id.beauty_space).getLayoutParams().height =
                    getContext().getResources().getDimensionPixelOffset(R.dimen.dp_30);

            // Exact float comparison: only a preview aspect equal to 1.7777778f gets the
            // translucent background, white icons and light adapter style. Any other aspect gets
            // the white background and black assets.
            if (paramManager.getPreviewAspect() == 1.7777778f) {
                View viewMenu = findViewById(R.id.view_menu);
                viewMenu.setBackgroundColor(getContext().getResources()
                        .getColor(R.color.color_77000000));
                backButton.setImageResource(R.drawable.selector_camera_menu_shrink_white);
                resetIcon.setImageResource(R.drawable.selector_menu_reset_white);
                resetText.setTextColor(context.getResources().getColorStateList(R.color.selector_color_menu_white));

                beautyAdapter.setDarkStyle(false);
            } else {
                View viewMenu = findViewById(R.id.view_menu);
                viewMenu.setBackgroundColor(Color.WHITE);
                backButton.setImageResource(R.drawable.selector_camera_menu_shrink_black);
                resetIcon.setImageResource(R.drawable.selector_menu_reset_black);
                resetText.setTextColor(context.getResources().getColorStateList(R.color.selector_color_menu_black));
                beautyAdapter.setDarkStyle(true);
            }

            seekBarLayout.setUIStyle(true);
        } else {
            // Editing mode has no back or reset button and uses a smaller spacer.
            findViewById(R.id.beauty_space).getLayoutParams().height =
                    getContext().getResources().getDimensionPixelOffset(R.dimen.dp_24);
            this.backButton.setVisibility(GONE);
            findViewById(R.id.ll_reset).setVisibility(GONE);

            View view = findViewById(R.id.view_menu);
            setUnionEditLayoutParams(view);
            ((LinearLayout) view).setGravity(Gravity.TOP);

            beautyAdapter.setDarkStyle(true);
            seekBarLayout.setUIStyle(true);
        }
    }

    /**
     * Passes VISIBLE when a row is selected and INVISIBLE otherwise, so position -1 gives
     * INVISIBLE. The runnable goes through post, so it runs later on the view's message queue
     * rather than immediately.
     */
    final void applySelectedPosition() {
        int selectedPosition = beautyAdapter.getSelectedPosition();
        Log.e("BeautyMenu", "Selected Position =" + selectedPosition);

        int visibility = selectedPosition >= 0 ? View.VISIBLE : View.INVISIBLE;
        post(new VisibilityRunnable(this, visibility));
    }

    /**
     * Handles every slider change and every newly picked function. It writes nothing while no
     * function is selected. Re-selecting the same id in the adapter rebinds its row, so the
     * changed dot matches the new value.
     */
    final void applyProgress(int progress) {
        if (selectedFunctionId < 0) {
            return;
        }
        Log.e("BeautyMenu", "handleProgress. progress=" + progress);

        beautyParam.setFunctionId(selectedFunctionId);
        beautyParam.setProgress(progress);

        beautyAdapter.selectFunction(selectedFunctionId);

        updateResetVisibility();
    }

    /**
     * Listeners are notified for beauty mode on every call. The reset button is toggled only in
     * preview, because refreshUi hides it in editing mode.
     */
    final void updateResetVisibility() {
        paramManager.notifyListener(new int[]{MenuModes.MODE_BEAUTY});
        if (preview) {
            if (paramManager.isBeautyChanged()) {
                findViewById(R.id.ll_reset).setVisibility(VISIBLE);
            } else {
                findViewById(R.id.ll_reset).setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            if (menuCloseListener != null) {
                menuCloseListener.onMenuClosed();
            }
        } else if (v.getId() == R.id.ll_reset) {
            showResetDialog();
        }
    }

    private void showResetDialog() {
        // Casts the context to FragmentActivity, so this menu must be hosted by one.
        resetDialog = ResetDialog.newInstance((FragmentActivity) context,
                getResources().getString(R.string.str_menu_beauty_reset_dialog));
        resetDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "reset");
        // The click listener is attached after show, to the same instance stored in resetDialog.
        resetDialog.setDialogClickListener(new ResetDialogListener(this));
    }

    @Override
    public void onEditStart() {
        super.onEditStart();
        this.seekBarLayout.setProgressTransformer(progressTransformer);
        this.seekBarLayout.setOnSeekBarChangeListener(seekBarListener);
        this.seekBarLayout.setProgress(savedProgress, false);
        this.seekBarLayout.setVisibility(savedVisibility);
    }

    @Override
    public void onReset() {
        super.onReset();
        this.seekBarLayout.setDefaultProgressTransformer();
        this.savedProgress = seekBarLayout.getProgress();
        this.savedVisibility = seekBarLayout.getVisibility();
    }
}
