/*
 * Filter picker panel with a horizontal filter list and a group list above it. In preview it
 * follows the shared FilterManager index as an index listener and reads strength from the current
 * wrapper. Otherwise it follows the param manager's filter and intensity. groupNameAt and the
 * manager's group positions keep the group highlight in step with the filters, and the seek bar
 * shows strength as 0 to 100. initListeners creates the adapters and recyclers that onPostShow
 * then wires up, so it must run first.
 */
package com.cydelor.selfiecam.menu.filter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.mediabridgelib.bean.template.GlBaseTempLate;
import com.cydelor.selfiecam.common.layoutmanager.FixBugLinearLayoutManager;
import com.cydelor.selfiecam.manager.ParamManager;
import com.cydelor.selfiecam.menu.MenuBase;
import com.cydelor.selfiecam.menu.MenuModes;
import com.cydelor.selfiecam.menu.animation.LayoutAnimationLoader;
import com.cydelor.selfiecam.menu.filter.adapter.FilterAdapter;
import com.cydelor.selfiecam.menu.filter.adapter.FilterGroupAdapter;
import com.cydelor.selfiecam.resource.bean.FilterWrapper;
import com.cydelor.selfiecam.resource.model.FilterResource;
import filter.base.model.FilterItem;

import java.util.List;

/**
 * Menu for selecting a filter of gallery
 */
public class FilterMenu extends MenuBase implements View.OnClickListener, FilterManager.OnIndexChangedListener {

    private static final String TAG = "FilterMenu";
    private ImageView shrinkButton;

    RecyclerView filterRecycler;
    RecyclerView groupRecycler;
    FilterAdapter filterAdapter;
    FilterGroupAdapter groupAdapter;

    FixBugLinearLayoutManager filterLayoutManager;
    FixBugLinearLayoutManager groupLayoutManager;

    /**
     * savedProgress and savedVisibility are captured in onReset and restored in onEditStart.
     */
    private int savedProgress;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private int savedVisibility;

    /**
     * Filter position used for the seek bar and item refresh. FilterScrollListener stops tracking
     * groups while it is above 0.
     */
    int selectedIndex;

    public FilterMenu(@NonNull Context context, ParamManager pManager) {
        super(context, pManager);
        menuMode = MenuModes.MODE_FILTER;
    }

    @Override
    public void onClick(View view) {
        // Only the shrink button is handled; it reports a close to the listener if one is set.
        switch (view.getId()) {
            case R.id.iv_shrink:
                if (menuCloseListener != null) {
                    menuCloseListener.onMenuClosed();
                }
                break;
        }
    }

    /**
     * Gets the group name of the filter at the position.
     *
     * @param position position.
     * @return group name if possible.
     */
    final String groupNameAt(int position) {
        // Reads from the adapter's items, not from the manager. It gives null for empty lists, for
        // -1 or any out-of-range position, and for items of other types.
        List<FilterItem> items = filterAdapter.getItems();
        if (items == null || items.isEmpty() || position < 0 || position >= items.size()) {
            return null;
        }
        FilterItem item = items.get(position);
        if (item instanceof FilterWrapper) {
            return ((FilterWrapper) item).getParentName();
        } else if (item instanceof FilterResource) {
            return ((FilterResource) item).getName(getContext());
        }
        return null;
    }

    /**
     * Slides the group list into place when not in preview.
     */
    private void showGroupList() {
        // In non-preview, refreshUi pushed the group list down by dp_36; this slides it back to 0.
        // In preview nothing moves.
        if (!preview) {
            groupRecycler.animate().translationY(0).setDuration(200L).start();
        }
    }

    final void refreshFilterList() {
        // The && short-circuits, so outside preview the manager's flag is left unconsumed.
        if (preview && FilterManager.getInstance().consumeDataChanged()) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    final void syncSeekBar() {
        // Example: strength 0.75 gives progress 75. Preview with no filter uses 0.5, giving 50.
        // The cast truncates, so 0.555 gives 55.
        int position = preview ? FilterManager.getInstance().getCurrentIndex() : filterAdapter.getSelectedPosition();
        FilterWrapper wrapper = paramManager.getModeParams().getFilterParam().getFilter();
        float value = preview ? (wrapper == null ? 0.5f : wrapper.getStrength())
                : paramManager.getModeParams().getFilterParam().getIntensity(0.5f);
        // A negative position is clamped to 0 here, so no item refresh happens, but the runnable
        // still receives the raw position.
        selectedIndex = position > 0 ? position : 0;
        int progress = (int) (value * 100);
        if (seekBarLayout != null) {
            seekBarLayout.setProgress(progress, false);
        }
        if (selectedIndex > 0) {
            filterAdapter.notifyItemChanged(selectedIndex, progress);
        }
        post(new SyncSeekBarRunnable(this, position));
    }

    final void restoreSelectedItem() {
        String groupName = null;
        // Preview selects by the manager's index and clamps the scroll target to 0 for negative
        // values. Otherwise the adapter selects by the template, and its position is read back for
        // scrolling.
        if (preview) {
            int index = FilterManager.getInstance().getCurrentIndex();
            AppLogger.debug(TAG, "restoreSelectedItem index " + index);
            filterAdapter.setSelectedPosition(index);
            filterRecycler.scrollToPosition(index >= 0 ? index : 0);
            groupName = groupNameAt(index);
        } else {
            Crashlytics.log("m=" + (paramManager != null) + ", a=" + (filterAdapter != null) + ", r=" + (filterRecycler != null));
            GlBaseTempLate template = paramManager.getModeParams().getFilterParam().getFilter();
            if (template != null) {
                filterAdapter.setSelectedFilter(template);
                groupName = template.getParentName();
                int index = filterAdapter.getSelectedPosition();
                filterRecycler.scrollToPosition(index < 0 ? 0 : index);
            }
        }
        // The group list follows only when a group name was found.
        if (!TextUtils.isEmpty(groupName)) {
            int groupPosition = FilterManager.getInstance().getGroupPosition(groupName);
            groupAdapter.setSelectedGroup(groupPosition);
            groupRecycler.scrollToPosition(groupAdapter.getSelectedGroup());
        }
    }

    @Override
    public void hide(int duration) {
        // The seek bar goes away at once; the panel then slides down by its own height.
        seekBarLayout.setVisibility(GONE);
        animating = true;
        findViewById(R.id.view_menu).animate().translationY(findViewById(R.id.view_menu).getHeight())
                .setDuration(duration)
                .setListener(new HideAnimatorListener(this))
                .start();
    }


    @Override
    public void releaseSeekBar() {
        super.releaseSeekBar();
        // Only preview registered with the manager in onPostShow, so only preview unregisters
        // here.
        if (preview) {
            FilterManager.getInstance().removeIndexListener(this);
        }
    }

    @Override
    public void onEditStart() {
        super.onEditStart();
        seekBarLayout.setOnSeekBarChangeListener(seekBarListener);
        seekBarLayout.setProgress(savedProgress, false);
        // If onReset never ran, savedProgress is 0 and savedVisibility is 0, which equals
        // View.VISIBLE.
        seekBarLayout.setVisibility(savedVisibility);
    }

    @Override
    public void onReset() {
        super.onReset();
        // The transformer is reset before progress is read, so the saved value matches the default
        // transformer.
        seekBarLayout.setDefaultProgressTransformer();
        savedProgress = seekBarLayout.getProgress();
        savedVisibility = seekBarLayout.getVisibility();
    }

    @Override
    protected void initListeners() {
        shrinkButton = contentView.findViewById(R.id.iv_shrink);
        shrinkButton.setOnClickListener(this);
        filterRecycler = contentView.findViewById(R.id.filters);
        // With no item animator, payload updates from notifyItemChanged are applied without
        // RecyclerView's default change animations.
        filterRecycler.setItemAnimator(null);
        filterLayoutManager = new FixBugLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        filterLayoutManager.attachRecyclerView(filterRecycler);
        filterRecycler.setLayoutManager(filterLayoutManager);
        filterAdapter = new FilterAdapter(getContext());
        // The decoration receives the adapter so it can read item data while computing offsets.
        filterRecycler.addItemDecoration(new FilterItemDecoration(getContext(), filterAdapter));
        filterRecycler.setAdapter(filterAdapter);
        filterRecycler.setLayoutAnimation(LayoutAnimationLoader.loadEnterAltAnimation(getContext()));
        filterRecycler.addOnScrollListener(new FilterScrollListener(this));
        groupRecycler = contentView.findViewById(R.id.filter_groups);
        groupRecycler.setItemAnimator(null);
        groupLayoutManager = new FixBugLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        groupLayoutManager.attachRecyclerView(groupRecycler);
        groupRecycler.setLayoutManager(groupLayoutManager);
        groupAdapter = new FilterGroupAdapter(getContext());
        groupRecycler.addItemDecoration(new GroupSpacingDecoration(getContext(), groupAdapter));
        groupRecycler.setAdapter(groupAdapter);
        groupRecycler.setLayoutAnimation(LayoutAnimationLoader.loadEnterAltAnimation(getContext()));
    }

    @Override
    public void refreshUi() {
        // Nothing is styled until a param manager exists.
        if (paramManager == null) {
            return;
        }
        if (preview) {
            contentView.findViewById(R.id.space).setVisibility(GONE);
            float camRatio = paramManager.getPreviewAspect();
            shrinkButton.setVisibility(View.VISIBLE);
            // 16:9
            if (camRatio == 1.7777778F) {
                findViewById(R.id.view_menu).setBackgroundColor(getContext().getResources().getColor(R.color.color_77000000));
                shrinkButton.setImageResource(R.drawable.selector_camera_menu_shrink_white);
                filterAdapter.setLightStyle(false);
                groupAdapter.setLightStyle(false);
            } else {
                findViewById(R.id.view_menu).setBackgroundColor(Color.WHITE);
                shrinkButton.setImageResource(R.drawable.selector_camera_menu_shrink_black);
                filterAdapter.setLightStyle(true);
                groupAdapter.setLightStyle(true);
            }
            seekBarLayout.setUIStyle(true);
        } else {
            shrinkButton.setVisibility(View.GONE);
            filterAdapter.setLightStyle(true);
            groupAdapter.setLightStyle(true);
            seekBarLayout.setUIStyle(true);
            groupRecycler.setBackgroundColor(getResources().getColor(R.color.color_fffafafa));
            View bottom = findViewById(R.id.filters_bottom);
            // Non-preview: the group list gets a dp_36 top margin and an equal downward offset,
            // which showGroupList later animates back to 0.
            setUnionEditLayoutParams(bottom);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) groupRecycler.getLayoutParams();
            lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_36);
            groupRecycler.setTranslationY(getResources().getDimension(R.dimen.dp_36));
            bottom.requestLayout();
        }
    }

    @Override
    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        contentView = inflater.inflate(R.layout.menu_filter_menus, this);
    }

    @Override
    public void onPostShow() {
        if (preview) {
            // Preview starts the panel dp_170 below its rest position so that showAnimated can
            // slide it up to 0.
            findViewById(R.id.view_menu).setTranslationY(getContext().getResources().getDimension(R.dimen.dp_170));
        }
        // Group data is handed to the filter adapter before the selection listeners are attached.
        filterAdapter.setGroupData(groupAdapter.getGroupData());
        filterAdapter.setOnFilterSelectedListener(new FilterSelectionListener(this));
        refreshUi();
        if (!preview) {
            post(new PostLayoutRunnable(this));
        }
        filterRecycler.setLayoutAnimationListener(new LayoutAnimationListener(this));
        seekBarListener = new SeekBarChangeListener(this);
        seekBarLayout.setOnSeekBarChangeListener(seekBarListener);
        groupAdapter.setOnGroupSelectedListener(new GroupSelectionListener(this));
        filterAdapter.setOnFilterChangeListener(new FilterChangeListener(this));
        filterAdapter.setOnFilterUpdateListener(new FilterUpdateListener(this));
        // Preview listens to manager index changes; otherwise the adapter's data listener is used
        // instead.
        if (preview) {
            FilterManager.getInstance().addIndexListener(this);
        } else {
            filterAdapter.setOnFilterDataListener(new FilterDataListener(this));
        }
        // The enter layout animation runs on the next layout pass.
        filterRecycler.scheduleLayoutAnimation();
        showGroupList();
    }

    @Override
    public void showAnimated(int duration) {
        animating = true;
        // hidden stays false while the show animation runs.
        hidden = false;
        findViewById(R.id.view_menu).animate().translationY(0)
                .setDuration(duration)
                .setListener(new ShowAnimatorListener(this))
                .start();
    }

    @Override
    public void onIndexChanged(int index) {
        AppLogger.debug(TAG, "onIndexChanged index " + index);
        // Called through FilterManager.notifyIndexListeners. Filters jump straight to the index,
        // while the group list scrolls smoothly.
        selectedIndex = index;
        filterAdapter.setSelectedPosition(index);
        filterRecycler.scrollToPosition(index);
        String groupName = groupNameAt(index);
        if (!TextUtils.isEmpty(groupName)) {
            int groupPosition = FilterManager.getInstance().getGroupPosition(groupName);
            groupAdapter.setSelectedGroup(groupPosition);
            groupRecycler.smoothScrollToPosition(groupAdapter.getSelectedGroup());
        }
        // Hidden while hidden is true or when index is 0 or less.
        seekBarLayout.setVisibility(hidden || index <= 0 ? INVISIBLE : VISIBLE);
        FilterWrapper wrapper = paramManager.getModeParams().getFilterParam().getFilter();
        if (wrapper != null) {
            // Progress is strength times 100, truncated; the item refresh is limited to positions
            // above 0.
            int progress = (int) (wrapper.getStrength() * 100);
            seekBarLayout.setProgress(progress, false);
            if (selectedIndex > 0) {
                filterAdapter.notifyItemChanged(selectedIndex, progress);
            }
        }
    }
}
