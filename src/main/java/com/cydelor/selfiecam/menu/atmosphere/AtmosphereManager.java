/*
 * Singleton that builds the flat list the atmosphere menu shows: a None entry, then downloaded
 * categories read from the saved list file, then bundled categories from the asset config.
 * Categories are indexed by description in resourceMap. This lets the menu expand one category,
 * placing its atmospheres right after its tile, and collapse it again, reporting each change to
 * the RecyclerView adapter. loadAsync starts loading on a background thread, and per-category
 * results are posted through a Handler. reset joins that thread before it clears the list, the map
 * and the loaded flag.
 */
package com.cydelor.selfiecam.menu.atmosphere;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cydelor.selfiecam.common.util.FileUtils;
import com.cydelor.selfiecam.download.ResourceListFetcher;
import com.cydelor.selfiecam.download.ResourcePaths;
import com.cydelor.selfiecam.download.net.JsonContent;
import com.cydelor.selfiecam.resource.bean.Atmosphere;
import com.cydelor.selfiecam.resource.model.AtmosphereResource;
import com.cydelor.selfiecam.resource.model.NoneResource;
import com.cydelor.selfiecam.resource.model.Resource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import filter.base.model.FilterItem;

public class AtmosphereManager {

  private static final String TAG = "AtmosphereManager";

  /**
   * Holder idiom: the JVM creates the instance once, on the first getInstance call.
   */
  private static class InstanceHolder {

    private static final AtmosphereManager INSTANCE = new AtmosphereManager();
  }

  public static AtmosphereManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  static final HashSet<String> excludedFieldNames = new HashSet<>();

  static {
    excludedFieldNames.add("mAtmospheres");
    excludedFieldNames.add("mContext");
    excludedFieldNames.add("mInputStream");
    excludedFieldNames.add("mCipherUtil");
    excludedFieldNames.add("mRefThumb");
    excludedFieldNames.add("mLocalizedName");
    excludedFieldNames.add("mDefaultName");
    excludedFieldNames.add("mRoot");
  }

  private Thread loadThread;
  /**
   * Keyed by resource description. Downloaded categories go in first and asset categories after
   * them, so an asset with the same description replaces the downloaded entry.
   */
  private final ArrayMap<String, AtmosphereResource> resourceMap = new ArrayMap<>();

  /**
   * Read by loadAsync: when true, the current list is returned at once with cached set to true.
   * reset clears it.
   */
  boolean loaded = false;

  private final ExclusionStrategy exclusionStrategy = new AtmosphereExclusionStrategy(this);

  /**
   * The list the adapter displays, in the order None, category tiles, and each expanded category's
   * atmospheres right after its tile. loadAsync, removeAtmospheres and insertAtmospheres lock on
   * it.
   */
  List<FilterItem> atmosphereList = new ArrayList<>();

  private AtmosphereManager() {
  }

  /**
   * Returns null when the saved file or its data section is empty. Otherwise it parses data with
   * the filtered Gson and registers each resource by description.
   */
  private List<AtmosphereResource> loadDownloaded(Context context) {
    String listKey = ResourcePaths.getListKey(Resource.RESOURCE_TYPE_ATMOSPHERE);
    String json = FileUtils.readFile(context, ResourcePaths.rootDir + listKey + ".json");
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    JsonContent content = new JsonContent(json);
    String data = content.data;
    if (TextUtils.isEmpty(data)) {
      return null;
    }
    List<AtmosphereResource> list = createGson().fromJson(data, new DownloadedListType(this).getType());
    for (AtmosphereResource resource : list) {
      resourceMap.put(resource.getDescription(), resource);
    }
    return list;
  }

  /**
   * new Handler() binds to the Looper of the thread that first calls getInstance. The posted tasks
   * run on that thread, so that call must come from a thread with a Looper.
   */
  private Handler mainHandler = new Handler();

  /**
   * Rebuilds atmosphereList from scratch and posts one task per category, so the listener receives
   * the categories one at a time. A Handler runs posts in order, so LoadFinishedTask runs after
   * every category task posted here. getAtmospheres is called before each post, and its result is
   * discarded.
   */
  final void loadAtmospheres(Context context, AtmosphereLoadListener listener) {
    atmosphereList.clear();
    // First none resource
    atmosphereList.add(new NoneResource(context));

    List<AtmosphereResource> lastCacheResources = loadDownloaded(context);
    if (lastCacheResources != null && !lastCacheResources.isEmpty()) {
      atmosphereList.addAll(lastCacheResources);
      for (AtmosphereResource resource : lastCacheResources) {
        resource.getAtmospheres(context);
        List wrapped = new ArrayList();
        wrapped.add(resource);
        mainHandler.post(new AtmosphereLoadTask(this, listener, wrapped));
      }
    }

    // Bundled categories are appended after the downloaded ones.
    List<AtmosphereResource> assetList = loadAssetList(context);
    if (assetList != null) {
      atmosphereList.addAll(assetList);
      for (AtmosphereResource resource : assetList) {
        resource.getAtmospheres(context);
        List wrapped = new ArrayList();
        wrapped.add(resource);
        mainHandler.post(new AssetAtmosphereLoadTask(this, listener, wrapped));
      }
    }

    if (listener != null) {
      mainHandler.post(new LoadFinishedTask(this, listener));
    }
  }

  /**
   * Returns -1 for null or an unknown resource. AtmosphereMenu.insertAtmosphere scrolls only when
   * the index is above 0, so the None entry never triggers a scroll.
   */
  public int indexOfResource(AtmosphereResource resource) {
    if (resource == null) {
      return -1;
    }
    return atmosphereList.indexOf(resource);
  }

  /**
   * Collapses a category by removing its atmospheres from the flat list. It does nothing for an
   * empty key, an unknown description or a category with no items. A null adapter skips the
   * notifications, as when AtmosphereMenu releases its seek bar.
   */
  public void removeAtmospheres(Context context, RecyclerView.Adapter adapter, String openKey) {
    if (TextUtils.isEmpty(openKey)) {
      return;
    }
    AtmosphereResource resource = resourceMap.get(openKey);
    if (resource == null) {
      return;
    }
    List<Atmosphere> removed = resource.getAtmospheres(context);
    if (removed == null || removed.isEmpty()) {
      return;
    }
    int startPosition;
    synchronized (atmosphereList) {
      // The index is read before removeAll, while the items are still in the list. Example: a tile
      // at 3 with 4 items at 4..7 gives startPosition 4 and a removed range of 4.
      startPosition = atmosphereList.indexOf(removed.get(0));
      atmosphereList.removeAll(removed);
      if (adapter != null) {
        adapter.notifyItemRangeRemoved(startPosition, removed.size());
        adapter.notifyItemRangeChanged(startPosition, removed.size());
      }
    }
  }

  /**
   * Waits for a running load thread to end before it clears the list, the map and the loaded flag.
   */
  public void reset() {
    joinLoadThread();
    loaded = false;
    if (atmosphereList != null) {
      atmosphereList.clear();
    }
    resourceMap.clear();
  }

  /**
   * Expands the category whose tile is at startPosition by inserting its items right after the
   * tile. If another category named by openKey is open, its items are removed in the same locked
   * step. The adapter is dereferenced without a check on every path that changes the list. Both
   * paths end with notifyDataSetChanged after the range notifications.
   */
  public void insertAtmospheres(Context context, RecyclerView.Adapter adapter, AtmosphereResource resource,
      int startPosition, String openKey) {
    Log.e(TAG, "Insert atmosphere. position=" + startPosition + ", open resource=" + openKey
        + ", total=" + atmosphereList.size());
    List<Atmosphere> insertList = resource.getAtmospheres(context);
    if (insertList == null || insertList.size() == 0) {
      return;
    }

    boolean nothingOpen = TextUtils.isEmpty(openKey);
    if (!nothingOpen) {
      AtmosphereResource toClose = resourceMap.get(openKey);
      if (toClose != null) {
        List<Atmosphere> closeList = toClose.getAtmospheres(context);
        if (closeList != null && !closeList.isEmpty()) {
          synchronized (atmosphereList) {
            int index = atmosphereList.indexOf(closeList.get(0));
            // The tile shifts left only when the closed items came before it. Example: the open
            // items start at index 3, there are 3 of them, and the clicked tile is at 7. Since 7 >
            // 3, the real start is 4 and the new items go in at 5. With the tile at 1, it stays at
            // 1 and the items go in at 2.
            int realStartPosition =
                startPosition > index ? startPosition - closeList.size() : startPosition;
            Log.e(TAG, "remove. position=" + startPosition
                + ", index=" + index
                + ", size=" + closeList.size());
            atmosphereList.removeAll(closeList);
            adapter.notifyItemRangeRemoved(index, closeList.size());
            adapter.notifyItemRangeChanged(index, closeList.size());
            atmosphereList.addAll(realStartPosition + 1, insertList);
            adapter.notifyItemRangeInserted(realStartPosition + 1, insertList.size());
            adapter.notifyItemRangeChanged(realStartPosition + 1, insertList.size());
            adapter.notifyDataSetChanged();
            return;
          }
        }
      }
    }

    // No other category is open, or it had no items, so the items are simply inserted after the
    // tile.
    Log.e(TAG, "add. startPosition=" + startPosition + ", size=" + insertList.size());
    synchronized (atmosphereList) {
      atmosphereList.addAll(startPosition + 1, insertList);
      adapter.notifyItemRangeInserted(startPosition + 1, insertList.size());
      adapter.notifyItemRangeChanged(startPosition + 1, insertList.size());
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * If interrupted, the stack trace is printed and loadThread keeps its reference.
   */
  private void joinLoadThread() {
    if (loadThread != null && loadThread.isAlive()) {
      try {
        loadThread.join();
        loadThread = null;
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Builds a new Gson on each call, with the same exclusion strategy for reading and writing.
   */
  private Gson createGson() {
    return new GsonBuilder()
        .addDeserializationExclusionStrategy(exclusionStrategy)
        .addSerializationExclusionStrategy(exclusionStrategy)
        .create();
  }

  /**
   * Bundled categories come from the fetcher's cached asset config. Returns null when that config
   * is empty. Each entry is flagged as an asset resource, so CategoryClickListener opens it
   * without a download.
   */
  private List<AtmosphereResource> loadAssetList(Context context) {
    String json = ResourceListFetcher.getInstance().readCache(context, "atmosphere/config.json");
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    List<AtmosphereResource> fromJson = createGson().fromJson(json, new AssetListType(this).getType());
    for (AtmosphereResource resource : fromJson) {
      resource.setAssetResource(true);
      resourceMap.put(resource.getDescription(), resource);
    }
    return fromJson;
  }

  /**
   * cached is true when loadAsync returns the existing list, and false from per-category tasks.
   */
  public interface AtmosphereLoadListener {

    void onLoaded(List<FilterItem> list, boolean cached);
  }

  /**
   * Holds the atmosphereList lock while joining any earlier load thread, so calls run one after
   * another. When loaded is set, the listener is called on this thread with cached set to true.
   * Otherwise a new load thread is started.
   */
  public void loadAsync(Context context, AtmosphereLoadListener listener) {
    synchronized (atmosphereList) {
      joinLoadThread();
      if (loaded) {
        if (listener != null) {
          listener.onLoaded(atmosphereList, true);
        }
      } else {
        loadThread = new Thread(
            new AtmosphereLoadRunnable(this,
                context,
                listener));
        loadThread.start();
      }
    }
  }

  /**
   * Asks the shared fetcher to refresh the atmosphere list, with no callback.
   */
  public void fetchList(Context context) {
    ResourceListFetcher.getInstance().fetchList(context, Resource.RESOURCE_TYPE_ATMOSPHERE, null);
  }
}
