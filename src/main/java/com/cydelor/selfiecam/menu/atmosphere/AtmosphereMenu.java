/*
 * Editing menu that shows atmosphere categories and items in a horizontal RecyclerView and writes
 * the chosen effect into the ParamManager's mode state. initViews inflates the layout and
 * initListeners wires up the views. onPostShow then installs this package's listener objects on
 * the adapter. Those listeners share the menu's package-visible fields: openStates for the
 * expanded category, positions for the selected item, and currentResource for the category that
 * item clicks apply to. Back sends a cancel request and save a save request, and onSaveResult
 * reacts to the outcome.
 */
package com.cydelor.selfiecam.menu.atmosphere;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.ToastUtil;
import com.cydelor.selfiecam.common.layoutmanager.FixBugLinearLayoutManager;
import com.cydelor.selfiecam.manager.ParamManager;
import com.cydelor.selfiecam.menu.MenuBase;
import com.cydelor.selfiecam.menu.animation.LayoutAnimationLoader;
import com.cydelor.selfiecam.menu.atmosphere.adapter.AtmosphereAdapter;
import com.cydelor.selfiecam.menu.atmosphere.adapter.AtmosphereItemDecoration;
import com.cydelor.selfiecam.resource.model.AtmosphereResource;

import java.util.Map;

/**
 * Atmosphere Menu Class.
 */
public class AtmosphereMenu extends MenuBase implements View.OnClickListener {

  RecyclerView recyclerView;
  FixBugLinearLayoutManager layoutManager;

  AtmosphereAdapter adapter;

  private ImageView backButton; // back
  private ImageView saveButton; // save
  private TextView titleView; // title view

  private int lastPosition = -1;

  /**
   * Maps a resource description to whether that category is expanded. Opening a category marks the
   * previously open one FALSE, so normally only one entry is TRUE. Identity comparison: an entry
   * counts as open only when its value is the Boolean.TRUE constant.
   */
  final ArrayMap<String, Boolean> openStates = new ArrayMap<>(10);
  /**
   * Holds at most one entry, set by AtmosphereItemClick: the category description mapped to the
   * selected item's index within that category. It is cleared on re-selection and by the None
   * tile.
   */
  ArrayMap<String, Integer> positions = new ArrayMap<>(10);
  /**
   * The category that item clicks apply to. It is null until a category is opened, and item clicks
   * are dropped while it is null.
   */
  AtmosphereResource currentResource;

  public AtmosphereMenu(@NonNull Context context, ParamManager paramManager) {
    super(context, paramManager);
    menuMode = 8;
    setId(R.id.atmosphere_menu);
  }

  public AtmosphereMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    menuMode = 8;
    setId(R.id.atmosphere_menu);
  }

  /**
   * Returns the key of the first entry whose value is the Boolean.TRUE constant, or null when no
   * category is open.
   */
  final String getOpenResource() {
    for (Map.Entry<String, Boolean> entry : openStates.entrySet()) {
      if (entry.getValue() == Boolean.TRUE) {
        return entry.getKey();
      }
    }
    return null;
  }

  /**
   * Both requests only set a flag on the mode state's tmpParam and push it with syncParams.
   */
  private void requestCancel() {
    paramManager.getModeParams().getModeParamState().tmpParam.cancelRequested = true;
    syncParams();
  }

  private void requestSave() {
    paramManager.getModeParams().getModeParamState().tmpParam.saveRequested = true;
    syncParams();
  }

  private long lastClickTime = -1;

  // Accepts at most one click per second
  @Override
  public synchronized boolean isClickable() {
    long time = System.currentTimeMillis();
    if (time - lastClickTime > 1000) {
      lastClickTime = time;
      return true;
    }
    return false;
  }

  @Override
  public void onClick(View v) {
    // The rate check runs first, so a click dropped for animating still starts a new one-second
    // window.
    if (!isClickable()) {
      return;
    }
    if (animating) {
      return;
    }

    if (v.getId() == R.id.iv_back) {
      handleBackPress();
    } else if (v.getId() == R.id.iv_save) {
      requestSave();
    }
  }

  @Override
  public void hide(int duration) {
    if (seekBarLayout != null) {
      seekBarLayout.setVisibility(GONE);
    }
    animating = true;

    // Hides the seek bar, then slides the menu panel down by its own height. HideAnimatorListener
    // handles the end of the animation.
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
    // Each show installs new listener instances on the adapter, and each one holds this menu.
    adapter.refresh();

    recyclerView.scheduleLayoutAnimation();

    refreshUi();
    // INVISIBLE keeps the seek bar's layout space, unlike the GONE used in hide.
    seekBarLayout.setVisibility(INVISIBLE);
    adapter.setOnItemClickListener(new AtmosphereItemClick(this));


    adapter.setOnCategoryClickListener(new CategoryClickListener(this));
    adapter.setOpenStateChecker(new CategoryOpenChecker(this));

    adapter.setItemChecker(new AtmosphereItemChecker(this));
    adapter.setOnNoneClickListener(new AtmosphereResetCallback(this));
  }

  @Override
  public boolean handleBackPress() {
    // Asks the editor to drop the effect before the base class leaves the menu.
    requestCancel();
    return super.handleBackPress();
  }

  @Override
  public void releaseSeekBar() {
    // Collapses any expanded category in the manager's list without adapter notifications.
    // openStates is not changed here.
    super.releaseSeekBar();

    AtmosphereManager.getInstance().removeAtmospheres(getContext(), null, getOpenResource());
  }

  @Override
  protected void initListeners() {
    backButton = findViewById(R.id.iv_back);
    saveButton = findViewById(R.id.iv_save);
    titleView = findViewById(R.id.tv_title);
    titleView.setText(getResources().getString(R.string.str_edit_atmosphere));

    recyclerView = findViewById(R.id.rv_list);
    layoutManager = new FixBugLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
        false);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new AtmosphereAdapter(getContext());
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(
        new AtmosphereItemDecoration(getContext(), adapter));
    recyclerView.setLayoutAnimation(LayoutAnimationLoader.loadEnterAltAnimation(getContext()));
    // With no item animator, the manager's range notifications take effect without animation.
    recyclerView.setItemAnimator(null);
    recyclerView.setHasFixedSize(true);
    layoutManager.attachRecyclerView(recyclerView);

    backButton.setOnClickListener(this);
    saveButton.setOnClickListener(this);
  }

  @Override
  protected void initViews() {
    LayoutInflater.from(context).inflate(R.layout.menu_atmosphere_menus, this);
  }

  @Override
  public void refreshUi() {
    if (paramManager == null) {
      return;
    }
    backButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_camera_virtual_cancel_black));
    saveButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_camera_virtual_save_black));
    titleView.setTextColor(Color.BLACK);
    seekBarLayout.setUIStyle(false);

    adapter.setBlackStyle(true);
  }

  /**
   * Called after a category click and after a successful download. The caller has already marked
   * the clicked category open. After the manager inserts the items, the previously open category
   * is marked FALSE. If the clicked tile is found past index 0, ScrollToResourceTask runs on the
   * next animation frame with the tile index and item count.
   */
  final void insertAtmosphere(AtmosphereResource resource, int startPosition, String openId) {
    AtmosphereManager.getInstance()
        .insertAtmospheres(context, adapter, resource, startPosition, openId);
    if (!TextUtils.isEmpty(openId)) {
      openStates.put(openId, Boolean.FALSE);
    }
    int index = AtmosphereManager.getInstance().indexOfResource(resource);
    if (index > 0) {
      int size = resource.getAtmospheres(getContext()).size();
      recyclerView.postOnAnimation(new ScrollToResourceTask(this, index, size, resource));
    }
  }

  /**
   * Returns the stored index for this category, or -1 when it is missing or negative. Because
   * positions has at most one entry, every other category gets -1.
   */
  final int getPosition(AtmosphereResource resource) {
    Integer position = positions.get(resource.getDescription());
    if (position == null || position < 0) {
      return -1;
    }
    return position;
  }

  @Override
  public void showAnimated(int duration) {
    // hidden is cleared before the slide starts. Translating back to 0 undoes the offset set by
    // hide.
    animating = true;
    hidden = false;
    findViewById(R.id.view_menu)
        .animate()
        .translationY(0)
        .setDuration(duration)
        .setListener(new ShowAnimatorListener(this))
        .start();
  }

  /**
   * On success the menu leaves by the same path as back, which also sends a cancel request.
   */
  public void onSaveResult(boolean succeed) {
    if (succeed) {
      handleBackPress();
    } else {
      ToastUtil.show(getContext(), "Save image failed!");
    }
  }
}
