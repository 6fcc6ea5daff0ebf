/*
 * Makeup menu with two lists: a horizontal list of makeup types and, behind a back button, a sub
 * list of makeups for the chosen type. switchList fades one list out and hands off to a chain of
 * animation listeners that bring the other list in. The switching flag covers that whole chain,
 * and onClick and MakeupSelectListener ignore input while it is set. Chosen makeups live in the
 * shared makeup params map keyed by type, and the changes made here are followed by syncParams.
 * The preview flag picks the camera layout over the edit layout.
 */
package com.cydelor.selfiecam.menu.makeup.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.selfiecam.common.layoutmanager.FixBugLinearLayoutManager;
import com.cydelor.selfiecam.manager.ParamManager;
import com.cydelor.selfiecam.menu.MenuBase;
import com.cydelor.selfiecam.menu.MenuModes;
import com.cydelor.selfiecam.menu.animation.LayoutAnimationLoader;
import com.cydelor.selfiecam.menu.makeup.adapter.MakeupAdapter;
import com.cydelor.selfiecam.menu.makeup.adapter.MakeupTypeAdapter;
import com.cydelor.selfiecam.resource.bean.Makeup;
import com.cydelor.selfiecam.view.ResetDialog;

public class MakeupMenu extends MenuBase implements View.OnClickListener {
    /**
     * Seekbar progress and visibility captured by onReset and put back by onEditStart; before any
     * onReset both hold 0, which is View.VISIBLE.
     */
    private int savedProgress;
    private int savedVisibility;
    RecyclerView recycler;
    RecyclerView subRecycler;
    TextView clearButton;
    ImageView closeButton;
    MakeupTypeAdapter adapter;
    private ImageView subBackButton;
    private Space topSpace;
    /**
     * Set at the start of switchList and cleared by MainListEnterAnimationListener or
     * SubMenuEnterAnimationListener when the last animation of the switch ends.
     */
    boolean switching;
    LinearLayout subListContainer;
    MakeupAdapter subAdapter;
    /**
     * Dialog from the latest tap on the clear button; ClearDialogListener dismisses it on cancel.
     */
    ResetDialog clearDialog;
    /**
     * Kept so that onEditStart can attach the same strength listener again.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * The type (itemId) clicked in the main list, the key into the makeup params map. It is -1
     * until an item is clicked.
     */
    int selectedType = -1;

    public MakeupMenu(@NonNull Context context, ParamManager paramManager) {
        super(context, paramManager);
        menuMode = MenuModes.MODE_MAKEUP;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.menu_makeup_menus, this);
    }

    public MakeupMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        menuMode = MenuModes.MODE_MAKEUP;
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListeners() {
        // Binds the views, gives both lists horizontal layout managers and their adapters, sets
        // their first layout animations, and routes the three buttons to onClick.
        clearButton = findViewById(R.id.tv_clear);
        closeButton = findViewById(R.id.iv_close);
        subBackButton = findViewById(R.id.iv_sub_back);
        topSpace = findViewById(R.id.view_top_margin);
        subListContainer = findViewById(R.id.ll_sub_list);
        recycler = findViewById(R.id.rv_list);
        subRecycler = findViewById(R.id.rv_sub_list);

        recycler.setLayoutManager(new FixBugLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new MakeupTypeAdapter(getContext());
        recycler.setAdapter(adapter);

        subRecycler.setLayoutManager(new FixBugLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The sub list starts with no item animator; SubMenuEnterAnimationListener installs one
        // after the sub list's first enter animation.
        subRecycler.setItemAnimator(null);
        subAdapter = new MakeupAdapter(getContext());
        subRecycler.setAdapter(subAdapter);

        subRecycler.setLayoutAnimation(LayoutAnimationLoader.loadEnterAnimation(getContext()));
        // The main list uses the alternate enter animation, which SubMenuExitListener sets again
        // each time the main list comes back.
        recycler.setLayoutAnimation(LayoutAnimationLoader.loadEnterAltAnimation(getContext()));

        closeButton.setOnClickListener(this);
        subBackButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void hide(int duration) {
        // The seekbar is hidden at once, then the panel slides down by its own height;
        // HideAnimationListener runs when the slide ends.
        seekBarLayout.setVisibility(GONE);
        animating = true;
        float translationY = findViewById(R.id.view_menu).getHeight();
        ViewPropertyAnimator animator = findViewById(R.id.view_menu).animate();
        animator.translationY(translationY).setDuration(duration).setListener(new HideAnimationListener(MakeupMenu.this)).start();
    }

    @Override
    public void onPostShow() {
        if (preview) {
            // In preview the panel starts offset down by the dp_170 dimension; showAnimated later
            // moves it back to translation 0.
            findViewById(R.id.view_menu).setTranslationY(getContext().getResources().getDimension(R.dimen.dp_170));

            // The clear button is shown only when the param manager reports that makeup is set.
            if (paramManager.hasMakeup()) {
                clearButton.setVisibility(VISIBLE);
            }
        }

        // Items are loaded and the layout animation scheduled before refreshUi applies colours and
        // icons.
        adapter.loadItems();
        recycler.scheduleLayoutAnimation();
        refreshUi();

        // New listeners are made on each show; the strength listener is also stored in
        // seekBarListener for onEditStart.
        seekBarListener = new StrengthChangeListener(this);
        seekBarLayout.setOnSeekBarChangeListener(seekBarListener);
        adapter.setItemClickCallback(new MakeupItemClickListener(MakeupMenu.this));
        adapter.setSelectionChecker(new ItemExistsChecker(this));

        subAdapter.setListener(new MakeupSelectListener(this));
    }

    @Override
    public void refreshUi() {
        // Nothing is styled without a param manager, because the preview branch reads its preview
        // aspect.
        if (paramManager == null) {
            return;
        }

        if (preview) {
            closeButton.setVisibility(VISIBLE);
            topSpace.getLayoutParams().height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_22);
            // The aspect must equal 1.7777778F exactly, the float nearest to 16/9. That picks the
            // translucent dark panel with white icons and setDarkTheme(false); any other aspect
            // gets a white panel, black icons and setDarkTheme(true).
            if (paramManager.getPreviewAspect() == 1.7777778F) {
                findViewById(R.id.view_menu).setBackgroundColor(getContext().getResources().getColor(R.color.color_77000000));
                closeButton.setImageResource(R.drawable.selector_camera_menu_shrink_white);
                subBackButton.setImageResource(R.drawable.selector_menu_back_left_white);

                clearButton.setTextColor(context.getResources().getColorStateList(R.color.selector_color_menu_white));
                clearButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_menu_reset_white, 0, 0, 0);
                adapter.setDarkTheme(false);
                subAdapter.setDarkTheme(false);
            } else {
                findViewById(R.id.view_menu).setBackgroundColor(Color.WHITE);
                closeButton.setImageResource(R.drawable.selector_camera_menu_shrink_black);
                subBackButton.setImageResource(R.drawable.selector_menu_back_left_black);

                clearButton.setTextColor(context.getResources().getColorStateList(R.color.selector_color_menu_black));
                clearButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_menu_reset_black, 0, 0, 0);
                adapter.setDarkTheme(true);
                subAdapter.setDarkTheme(true);
            }

            seekBarLayout.setUIStyle(true);
        } else {
            // Edit mode: no top gap, no close or clear button, and the panel takes the layout
            // params from setUnionEditLayoutParams.
            topSpace.getLayoutParams().height = 0;
            closeButton.setVisibility(GONE);
            clearButton.setVisibility(GONE);
            subBackButton.setImageResource(R.drawable.selector_menu_back_left_black);

            setUnionEditLayoutParams(findViewById(R.id.view_menu));

            adapter.setDarkTheme(true);
            subAdapter.setDarkTheme(true);
            seekBarLayout.setUIStyle(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while a list switch runs, so a second switch cannot start on top of one
        // that is still animating.
        if (switching) {
            return;
        }

        if (v.getId() == R.id.iv_close) {
            if (menuCloseListener != null) {
                menuCloseListener.onMenuClosed();
            }
        } else if (v.getId() == R.id.iv_sub_back) {
            switchList(false);
        } else if (v.getId() == R.id.tv_clear) {
            showClearDialog();
        }
    }

    private void showClearDialog() {
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        FragmentActivity fragmentActivity = (FragmentActivity) context;
        clearDialog = ResetDialog.newInstance(fragmentActivity, getResources().getString(R.string.str_menu_makeup_clear_dialog));
        clearDialog.show(fragmentActivity.getSupportFragmentManager(), "clear");
        // Each tap creates a new dialog and replaces clearDialog; the click listener is attached
        // after show is called.
        clearDialog.setDialogClickListener(new ClearDialogListener(this));
    }

    @Override
    public void onEditStart() {
        // Reattaches the stored strength listener and restores the seekbar progress and visibility
        // that the last onReset captured.
        super.onEditStart();
        seekBarLayout.setOnSeekBarChangeListener(seekBarListener);
        seekBarLayout.setProgress(savedProgress, false);
        seekBarLayout.setVisibility(savedVisibility);
    }

    @Override
    public void onReset() {
        super.onReset();
        // The state is captured after the superclass reset and the default progress transformer
        // have been applied, so onEditStart puts back the reset values.
        seekBarLayout.setDefaultProgressTransformer();
        savedProgress = seekBarLayout.getProgress();
        savedVisibility = seekBarLayout.getVisibility();
    }

    @Override
    public void showAnimated(int duration) {
        // Slides the panel back to translation 0, which undoes hide or the preview offset;
        // ShowAnimationListener clears animating when the slide ends.
        animating = true;
        hidden = false;
        ViewPropertyAnimator animator = findViewById(R.id.view_menu).animate();
        animator.translationY(0).setDuration(duration).setListener(new ShowAnimationListener(MakeupMenu.this)).start();
    }

    final void selectMakeup(int type) {
        // Loads the type's makeups into the sub list, highlights the stored choice by its path,
        // then scrolls to the selected position.
        subAdapter.loadMakeups(type);

        Makeup makeup = paramManager.getModeParams().getMakeupParam().getParams().get(type);
        // A type with no stored makeup passes an empty path.
        String path = makeup == null ? "" : makeup.getPath();
        subAdapter.selectByPath(path);
        subRecycler.scrollToPosition(subAdapter.getSelectedPosition());
    }

    /**
     * 更新选中妆容的强度seekbar
     *
     * @param makeup 妆容参数，为空时隐藏seekbar
     */
    void updateSeekBar(Makeup makeup) {
        // Nothing happens when there is no seekbar layout.
        if (seekBarLayout == null) {
            return;
        }
        if (makeup == null) {
            seekBarLayout.setVisibility(GONE);
            seekBarLayout.setProgress(0, false);
        } else {
            seekBarLayout.setVisibility(VISIBLE);
            // Strength is stored as 0 to 1 and shown as 0 to 100, and the int cast truncates: 0.35
            // gives progress 35 and 0.999 gives 99.
            seekBarLayout.setProgress((int) (makeup.getStrength() * 100), false);
        }
    }

    void switchList(boolean mainToSubList) {
        // Only one branch builds the animator, and in both branches it fades a view's alpha from 1
        // to 0 over 200 ms.
        switching = true;
        ObjectAnimator countAnimator = null;

        if (mainToSubList) {
            recycler.setVisibility(VISIBLE);
            subListContainer.setVisibility(INVISIBLE);
            // The container's alpha is reset to 1 because the reverse switch faded it to 0, and
            // MainMenuExitListener only changes its visibility.
            subListContainer.setAlpha(1);
            ObjectAnimator animator = ObjectAnimator.ofFloat(recycler, "alpha", 1f, 0f);
            // setDuration returns the same animator, so countAnimator and animator are one object.
            countAnimator = animator.setDuration(200);
            // The fade starts 50 ms later than the exit layout animation, which is scheduled on
            // the main list's items just below.
            animator.setStartDelay(50);
            // MainMenuExitListener carries on with the switch when the fade ends.
            animator.addListener(new MainMenuExitListener(this));
            recycler.setLayoutAnimation(LayoutAnimationLoader.loadExitAltAnimation(getContext()));
            adapter.notifyDataSetChanged();
            recycler.scheduleLayoutAnimation();

        } else {
            subListContainer.setVisibility(VISIBLE);
            recycler.setVisibility(INVISIBLE);
            // The main list's alpha is reset to 1 because the forward switch faded it to 0.
            recycler.setAlpha(1);

            ObjectAnimator animator = ObjectAnimator.ofFloat(subListContainer, "alpha", 1f, 0f);
            countAnimator = animator.setDuration(200);
            // SubMenuExitListener brings the main list back when the fade ends; this direction has
            // no start delay.
            animator.addListener(new SubMenuExitListener(this));

            subRecycler.setLayoutAnimation(LayoutAnimationLoader.loadExitAnimation(getContext()));
            subAdapter.notifyDataSetChanged();
            subRecycler.scheduleLayoutAnimation();
        }

        // The clear button follows the same fade, out when entering the sub list and back in when
        // leaving it.
        countAnimator.addUpdateListener(new ClearButtonAlphaListener(this, mainToSubList));
        countAnimator.start();
    }
}
