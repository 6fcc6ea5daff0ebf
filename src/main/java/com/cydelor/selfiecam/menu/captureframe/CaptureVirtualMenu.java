package com.cydelor.selfiecam.menu.captureframe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelor.common.utils.ToastUtil;
import com.cydelor.selfiecam.manager.ParamManager;
import com.cydelor.selfiecam.menu.MenuBase;
import com.cydelor.selfiecam.menu.SelectionChecker;
import com.cydelor.selfiecam.params.mode.ModeConfig;
import com.sweet.selfie.makeuppro1.R;

/**
 * Menu of the virtual background (mode 7): bokeh shapes, the rubber that paints or erases the
 * subject, and the seek bar for the bokeh level or the rubber size. Every request is written into
 * the ModeConfig and announced on its own, since the editor acts on one request per notice.
 */
public class CaptureVirtualMenu extends MenuBase
        implements View.OnClickListener, SelectionChecker, VirtualMenuAdapter.OnItemSelectedListener {
    static final int TYPE_RUBBER = 5;

    private RecyclerView recyclerView;
    VirtualMenuAdapter adapter;

    /** Shape applied to the picture (1 to 4). */
    int bokehGroup;
    /** Item the seek bar drives now: a shape or TYPE_RUBBER. */
    int selectedType;
    /** The rubber paints the subject (true) or erases it (false); tapping it again switches. */
    boolean fill;
    /** Last seek bar positions of the level and of the rubber size. */
    int levelProgress;
    int rubberProgress;

    public CaptureVirtualMenu(@NonNull Context context, ParamManager paramManager) {
        super(context, paramManager);
        // Set after super: MenuBase builds the views before field initialisers would run.
        menuMode = 7;
        bokehGroup = 1;
        selectedType = 1;
        fill = true;
        levelProgress = 50;
        rubberProgress = 50;
        setId(R.id.virtual_menu);
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.menu_capture_virtual, this);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_save).setOnClickListener(this);
        findViewById(R.id.iv_course).setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(null);
        adapter = new VirtualMenuAdapter(context);
        adapter.setSelectionChecker(this);
        adapter.setUseWhiteIcons(false);
        adapter.setOnItemSelectedListener(this);
        adapter.loadItems();
        adapter.selectItem(1);
        recyclerView.setAdapter(adapter);
    }

    private ModeConfig getConfig() {
        return paramManager.getModeParams().getModeConfig();
    }

    /**
     * The seek bar takes the level at its middle when the menu comes in.
     */
    @Override
    public void onPostShow() {
        if (seekBarLayout != null) {
            seekBarLayout.setOnSeekBarChangeListener(new VirtualSeekBarListener(this));
        }
        post(new SeekBarRevealTask(this));
    }

    /**
     * Asks for the first set-up of the picture at the revealed level.
     */
    void requestInit() {
        ModeConfig config = getConfig();
        config.progress = seekBarLayout != null ? seekBarLayout.getProgress() : levelProgress;
        levelProgress = config.progress;
        config.initRequested = true;
        config.levelChanged = true;
        syncParams();
    }

    @Override
    public boolean isUsed(int type) {
        return type == bokehGroup;
    }

    @Override
    public void onItemSelected(int type) {
        if (type == TYPE_RUBBER) {
            if (selectedType == TYPE_RUBBER) {
                fill = !fill;
            }
            selectedType = TYPE_RUBBER;
            requestDaub(true, fill);
            showProgress(rubberProgress);
            return;
        }
        if (selectedType == TYPE_RUBBER) {
            requestDaub(false, false);
        }
        ModeConfig config = getConfig();
        selectedType = type;
        bokehGroup = type;
        config.bokehGroup = type;
        config.progress = levelProgress;
        config.bokehChanged = true;
        syncParams();
        showProgress(levelProgress);
        adapter.notifyDataSetChanged();
    }

    /** Turns painting on (with fill: adding to the subject) or off. */
    private void requestDaub(boolean enabled, boolean fillStrokes) {
        ModeConfig config = getConfig();
        config.edge = enabled;
        config.fill = fillStrokes;
        config.daubChanged = true;
        syncParams();
    }

    private void showProgress(int progress) {
        if (seekBarLayout != null) {
            seekBarLayout.setProgress(progress, false);
        }
    }

    /** The rubber size follows the bar while it moves; the level is applied when it is let go. */
    final void onProgressChanged(int progress) {
        if (selectedType == TYPE_RUBBER) {
            rubberProgress = progress;
            ModeConfig config = getConfig();
            config.progress = progress;
            config.rubberChanged = true;
            syncParams();
        }
    }

    /** While the rubber size is dragged the picture shows the brush size. */
    final void onTrackingChanged(boolean tracking, int progress) {
        ModeConfig config = getConfig();
        if (selectedType == TYPE_RUBBER) {
            config.edge = tracking;
            config.edgeChanged = true;
            syncParams();
        } else if (!tracking) {
            levelProgress = progress;
            config.progress = progress;
            config.initRequested = false;
            config.levelChanged = true;
            syncParams();
        }
    }

    @Override
    public void onClick(View v) {
        if (animating) {
            return;
        }
        if (v.getId() == R.id.iv_back) {
            handleBackPress();
        } else if (v.getId() == R.id.iv_save) {
            getConfig().tmpParam.saveRequested = true;
            syncParams();
        } else if (v.getId() == R.id.iv_course) {
            getConfig().tmpParam.courseRequested = true;
            syncParams();
        }
    }

    /**
     * Back drops the virtual background, then the menu closes.
     */
    @Override
    public boolean handleBackPress() {
        if (!animating) {
            getConfig().tmpParam.cancelRequested = true;
            syncParams();
        }
        return super.handleBackPress();
    }

    /**
     * A saved result closes the menu, keeping what was saved.
     */
    public void onSaveResult(boolean succeed) {
        if (succeed) {
            super.handleBackPress();
        } else {
            ToastUtil.show(getContext(), R.string.file_save_failed);
        }
    }

    @Override
    public void refreshUi() {
        releaseSeekBar();
    }
}
