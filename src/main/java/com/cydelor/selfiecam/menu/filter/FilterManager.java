/*
 * Process-wide holder of the filter list, built from the bundled asset config and then from the
 * downloaded resource list JSON, both parsed with Gson. loadFiltersAsync starts a background
 * FilterLoadTask that refills resources and filterItems and posts each batch to the listener
 * through a handler; after that, calls reply at once with the in-memory list. The selected index
 * is restored from camera settings after a load, moved with wraparound onto filter entries only,
 * and pushed to index listeners on request. groupCounts caches group sizes in first-seen order for
 * group lookups; reset waits for the loader and clears everything.
 */
package com.cydelor.selfiecam.menu.filter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.camera.settings.CameraSettings;
import com.cydelor.selfiecam.common.util.FileUtils;
import com.cydelor.selfiecam.download.ResourceListFetcher;
import com.cydelor.selfiecam.download.ResourcePaths;
import com.cydelor.selfiecam.download.net.JsonContent;
import com.cydelor.selfiecam.resource.bean.FilterWrapper;
import com.cydelor.selfiecam.resource.model.FilterResource;
import com.cydelor.selfiecam.resource.model.Resource;
import filter.base.model.FilterItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads available filters from assets, cache directory.<br/>
 */
public class FilterManager {

    private static final String TAG = "FilterManager";

    /**
     * Field names are added once when the class loads; package visibility lets other classes in
     * this package read the set.
     */
    static final HashSet<String> excludedFieldNames = new HashSet<>();

    /**
     * Set by FilterLoadTask after loadFilters returns and cleared by reset; while true,
     * loadFiltersAsync answers with the current list instead of starting a thread.
     */
    boolean loaded = false;
    private Thread loadThread;
    /**
     * A one-shot flag: markDataChanged sets it and consumeDataChanged reads and clears it.
     */
    private boolean dataChanged = false;

    static {
        excludedFieldNames.add("mFilters");
        excludedFieldNames.add("mContext");
        excludedFieldNames.add("mInputStream");
        excludedFieldNames.add("mCipherUtil");
        excludedFieldNames.add("mRefThumb");
        excludedFieldNames.add("mLocalizedName");
        excludedFieldNames.add("mDefaultName");
        excludedFieldNames.add("mRoot");
    }

    /**
     * Index into filterItems, starting at 0. setCurrentIndex stores any value without a bounds
     * check, so readers such as getCurrentWrapper check the range themselves.
     */
    private int currentIndex = 0;

    /**
     * Key: group name; Value: item count
     */
    private final LinkedHashMap<String, Integer> groupCounts = new LinkedHashMap<>();

    public static FilterManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Blocks the caller until a running load finishes. The reference is cleared only after a
     * successful join; if the wait is interrupted, the thread stays recorded.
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
     * The same strategy covers both serialization and deserialization, and createGson builds a new
     * Gson around it on each call.
     */
    private final ExclusionStrategy exclusionStrategy = new FilterExclusionStrategy(this);

    private Gson createGson() {
        return new GsonBuilder()
                .addDeserializationExclusionStrategy(exclusionStrategy)
                .addSerializationExclusionStrategy(exclusionStrategy)
                .create();
    }

    private List<FilterResource> resources = new ArrayList<>();
    List<FilterItem> filterItems = new ArrayList<>();
    /** Restores the previously selected filter ("path[:strength]") from camera settings. */
    private void restoreSelection() {
        // A stored value like "a/b:0.8" splits into ["a/b", "0.8"]. The first wrapper whose path
        // is "a/b" becomes current and gets strength 0.8. If no wrapper matches, currentIndex
        // keeps its previous value.
        String filterPath = CameraSettings.getInstance().getLastFilterPath();
        if (TextUtils.isEmpty(filterPath)) {
            currentIndex = 0;
        } else {
            String[] paths = filterPath.split(":");
            int len = filterItems.size();
            for (int i = 0; i < len; i++) {
                FilterItem item = filterItems.get(i);
                if (item instanceof FilterWrapper
                        && TextUtils.equals(paths[0], item.getPath())) {
                    FilterWrapper wrapper = (FilterWrapper) item;
                    currentIndex = i;
                    if (paths.length > 1) {
                        // Float.valueOf throws NumberFormatException if the text after the first
                        // colon is not a number.
                        wrapper.setStrength(Float.valueOf(paths[1]));
                    }
                    break;
                }
            }
        }
    }

    private List<OnIndexChangedListener> indexListeners;
    public void removeIndexListener(OnIndexChangedListener listener) {
        if (indexListeners != null) {
            indexListeners.remove(listener);
        }
    }

    /**
     * Gets current selected position.
     * @return current selected position of the filter.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    public boolean consumeDataChanged() {
        // The local copy is taken before the field is cleared, so a second call returns false
        // until markDataChanged runs again.
        boolean dataChanged = this.dataChanged;
        this.dataChanged = false;
        return dataChanged;
    }

    public void markDataChanged() {
        this.dataChanged = true;
    }

    /**
     * Listeners are told the current index as it stands; moveSelection and setCurrentIndex do not
     * call this themselves.
     */
    public void notifyIndexListeners() {
        if (indexListeners != null) {
            for (OnIndexChangedListener listener : indexListeners) {
                listener.onIndexChanged(currentIndex);
            }
        }
    }

    /**
     * Lazy holder: the JVM creates the instance once, when getInstance first touches this class.
     */
    private static class SingletonHolder {
        static final FilterManager instance = new FilterManager();
    }

    private FilterManager() {
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the singleton, so
     * posted batches run on that thread and not on the load thread.
     */
    private Handler handler = new Handler();

    /**
     * Reads the file at rootDir + list key + ".json", unwraps the data payload through JsonContent
     * and parses it as a resource list. It returns null when the file or the payload text is
     * empty.
     */
    private List<FilterResource> loadDownloadedResources(Context context) {
        String rootKey = ResourcePaths.getListKey(Resource.RESOURCE_TYPE_FILTER);
        final String configFile = ResourcePaths.rootDir + rootKey + ".json";
        String json = FileUtils.readFile(context, configFile);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        json = new JsonContent(json).data;
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return createGson().fromJson(json, new FilterResourceTypeToken(this).getType());
    }

    /**
     * Reads the cached "filters/config.json" through the list fetcher and flags every parsed entry
     * as an asset, which is what loadFilters checks before expanding it. It returns null when the
     * text is empty.
     */
    private List<FilterResource> loadAssetResources(Context context) {
        String configJson = ResourceListFetcher.getInstance().readCache(context, "filters/config.json");
        if (TextUtils.isEmpty(configJson)) {
            return null;
        }
        List<FilterResource> list = createGson().fromJson(configJson, new FilterListTypeToken(this).getType());
        for (FilterResource resource : list) {
            resource.setAssetResource(true);
        }
        return list;
    }

    /**
     * Asynchronously load filters
     *
     * @param context  current context
     * @param listener listener to receive data
     */
    public void loadFiltersAsync(Context context, OnFiltersLoadedListener listener) {
        // Joining first means a new load thread never overlaps one that is still running.
        joinLoadThread();
        synchronized (filterItems) {
            // When already loaded, the listener is called synchronously on this thread with the
            // live filterItems list and finished = true. Otherwise batches arrive later through
            // the handler.
            if (loaded) {
                if (listener != null) {
                    listener.onFiltersLoaded(filterItems, true);
                }
            } else {
                loadThread = new Thread(new FilterLoadTask(this, context, listener));
                loadThread.start();
            }
        }
    }

    /**
     * Runs on the load thread. Rebuilds resources and filterItems, assets first, then downloads.
     * Each batch reaches the listener as a copy posted to handler, so later changes to filterItems
     * do not reach it. Readers that share the lock wait for the whole list.
     */
    final synchronized void loadFilters(Context context, OnFiltersLoadedListener listener) {
        // Both lists are rebuilt from scratch on each run; groupCounts is not touched here, so
        // cached group sizes survive until reset.
        resources.clear();
        filterItems.clear();
        List<FilterResource> assetResources = loadAssetResources(context);
        if (assetResources != null) {
            resources.addAll(assetResources);
            // resources holds only the asset entries at this point, each one flagged as an asset
            // by loadAssetResources.
            for (FilterResource item : resources) {
                if (item.isAssetResource()) {
                    List<FilterWrapper> filters = item.getFilters(context);
                    filterItems.addAll(filters);
                    if (listener != null) {
                        List<FilterItem> list = new ArrayList<>();
                        list.addAll(filters);
                        // One posted batch for each asset resource, holding a separate copy of
                        // that resource's filters.
                        handler.post(new FilterLoadedRunnable(this, listener, list));
                    }
                }
            }
        }
        List<FilterResource> list = loadDownloadedResources(context);
        // With no downloaded list, the selection is restored against the asset items alone, and an
        // empty-result runnable is posted instead of a final batch.
        if (list == null || list.size() == 0) {
            restoreSelection();
            if (listener != null) {
                handler.post(new FilterEmptyRunnable(this, listener));
            }
            return;
        }
        resources.addAll(list);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            FilterResource item = list.get(i);
            // A downloaded resource adds its filters. One not yet downloaded adds itself as a
            // single placeholder item, which findNextWrapperIndex skips.
            if (item.isDownloaded()) {
                filterItems.addAll(item.getFilters(context));
            } else {
                filterItems.add(item);
            }
            // finished is true only for the last entry: with 3 entries, only i = 2.
            // restoreSelection therefore runs once, after every item is in, and before the last
            // batch is posted.
            boolean finished = i == size - 1;
            if (finished) {
                restoreSelection();
            }
            if (listener != null) {
                List<FilterItem> items = new ArrayList<>();
                if (item.isDownloaded()) {
                    // The listener's batch comes from a second getFilters call, apart from the
                    // entries already added to filterItems.
                    items.addAll(item.getFilters(context));
                } else {
                    items.add(item);
                }
                handler.post(new FilterResourceRunnable(this, listener, finished, items));
            }
        }
    }

    /**
     * Gets the index of the group.
     *
     * @param group group name.
     * @return index of the group if it exists, otherwise the number of groups.
     */
    public int getGroupPosition(String group) {
        // The result is the group's position in first-seen order. With groups A, B and C, "B"
        // gives 1 and an unknown "D" gives 3. The map is empty, and the result 0, until
        // getGroupNames has run.
        int selection = 0;
        for (Map.Entry<String, Integer> entry : groupCounts.entrySet()) {
            String key = entry.getKey();
            if (key.equals(group)) {
                return selection;
            }
            selection++;
        }
        return selection;
    }

    /**
     * Moves the selection to the next or previous filter, wrapping around.
     *
     * @param index positive to move forward, negative to move back
     */
    public synchronized void moveSelection(int index) {
        // Only the sign of index matters, and 0 does nothing. Example with 4 items at index 3:
        // moving forward wraps to 0, then scans forward for a wrapper. At index 0, moving back
        // wraps to 3, then scans backward.
        if (filterItems.size() == 0) {
            return;
        }
        if (index > 0) {
            currentIndex++;
            if (currentIndex > filterItems.size() - 1) {
                currentIndex = 0;
            }
            currentIndex = findNextWrapperIndex(false);
        } else if (index < 0) {
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = filterItems.size() - 1;
            }
            currentIndex = findNextWrapperIndex(true);
        }
    }

    /**
     * The list is created on first use. Duplicates are not filtered, so a listener added twice is
     * notified twice.
     */
    public void addIndexListener(OnIndexChangedListener listener) {
        if (indexListeners == null) {
            indexListeners = new ArrayList<>();
        }
        indexListeners.add(listener);
    }

    /**
     * Gets group start position
     * @param group group name.
     * @return start position of the group.
     */
    public int getGroupStartIndex(String group) {
        // Sums the counts of the groups before the match. With A = 3, B = 5 and C = 2, C starts at
        // 8; an unknown group returns the total, 10.
        int index = 0;
        for (Map.Entry<String, Integer> entry : groupCounts.entrySet()) {
            String key = entry.getKey();
            if (key.equals(group)) {
                break;
            }
            index += entry.getValue();
        }
        return index;
    }

    public synchronized List<String> getGroupNames(Context context) {
        // Counts are built only once, while the map is empty, and are reused until reset clears
        // them or replaceFilters overwrites one group.
        if (groupCounts.isEmpty()) {
            String currentGroup = null;
            for (FilterItem item : filterItems) {
                if (item instanceof FilterWrapper) {
                    currentGroup = ((FilterWrapper) item).getParentName();
                } else if (item instanceof FilterResource) {
                    currentGroup = ((FilterResource) item).getName(context);
                }
                if (!groupCounts.containsKey(currentGroup)) {
                    groupCounts.put(currentGroup, 1);
                } else {
                    int groupCount = groupCounts.get(currentGroup);
                    groupCounts.put(currentGroup, groupCount + 1);
                }
            }
        }
        List<String> names = new ArrayList<>(groupCounts.size());
        for (Map.Entry<String, Integer> entry : groupCounts.entrySet()) {
            names.add(entry.getKey());
        }
        AppLogger.debug(TAG, "Group size=" + names.size());
        return names;
    }

    public FilterWrapper getCurrentWrapper() {
        // Returns null for an out-of-range index and for a placeholder resource at that index.
        if (filterItems.size() == 0 || currentIndex > filterItems.size() - 1 || currentIndex < 0) {
            return null;
        }
        FilterItem item = filterItems.get(currentIndex);
        if (item instanceof FilterWrapper) {
            return (FilterWrapper) item;
        }
        return null;
    }

    public void replaceFilters(RecyclerView.Adapter adapter, List<FilterWrapper> filters,
                               int selectedIndex) {
        // An empty list fills the items and notifies the adapter of the inserted range. Otherwise
        // the single item at selectedIndex is replaced.
        if (filters == null || filters.size() == 0) {
            return;
        }
        synchronized (filterItems) {
            if (filterItems.size() == 0) {
                filterItems.addAll(filters);
                adapter.notifyItemRangeInserted(0, filters.size());
                adapter.notifyItemRangeChanged(0, filters.size());
            } else {
                // Example: a placeholder at 5 replaced by 4 filters now fills 5 to 8, and later
                // items shift by 3. selectedIndex must be in range or remove throws. The group
                // count keyed by the first filter's parent name becomes 4.
                filterItems.remove(selectedIndex);
                adapter.notifyItemRemoved(selectedIndex);
                adapter.notifyItemChanged(selectedIndex);
                filterItems.addAll(selectedIndex, filters);
                adapter.notifyItemRangeInserted(selectedIndex, filters.size());
                adapter.notifyItemRangeChanged(selectedIndex, filters.size());
                String groupName = filters.get(0).getParentName();
                groupCounts.put(groupName, filters.size());
            }
        }
    }

    /**
     * Scans at most size positions from currentIndex, wrapping around, and returns the first
     * wrapper found, or currentIndex if there is none. Forward with 5 items from 3: 3, 4, 0, 1, 2.
     * Backward from 1: 1, 0, 4, 3, 2.
     */
    private int findNextWrapperIndex(boolean reverse) {
        if (filterItems.size() == 0) {
            return -1;
        }
        int index = currentIndex;
        if (reverse) {
            for (int i = index; i > index - filterItems.size(); i--) {
                int realPosition = i < 0 ? filterItems.size() + i : i;
                FilterItem item = filterItems.get(realPosition);
                if (item instanceof FilterWrapper) {
                    index = realPosition;
                    break;
                }
            }
        } else {
            for (int i = index; i < index + filterItems.size(); i++) {
                int realPosition = i;
                if (i >= filterItems.size()) {
                    realPosition = i - filterItems.size();
                }
                FilterItem item = filterItems.get(realPosition);
                if (item instanceof FilterWrapper) {
                    index = realPosition;
                    break;
                }
            }
        }
        AppLogger.debug(TAG, "index " + index);
        return index;
    }

    /**
     * Asks the server for the filter list (the cache the next load reads) and loads the filters for
     * the listener.
     */
    public void addCallback(Context context, OnFiltersLoadedListener listener) {
        preloadConfig(context);
        loadFiltersAsync(context, listener);
    }

    /**
     * Requests the filter resource list.
     * @param context context.
     */
    public void preloadConfig(Context context) {
        ResourceListFetcher.getInstance().fetchList(context, Resource.RESOURCE_TYPE_FILTER, null);
    }

    public void reset() {
        // Waiting first means an in-flight load completes before the lists are cleared. Clearing
        // loaded makes the next loadFiltersAsync reload; currentIndex is left as it is.
        joinLoadThread();
        loaded = false;
        if (resources != null) {
            resources.clear();
        }
        if (filterItems != null) {
            filterItems.clear();
        }
        groupCounts.clear();
    }

    /**
     * Set current selected index
     *
     * @param index current index
     */
    public void setCurrentIndex(int index) {
        // No range check and no listener notification happen here.
        currentIndex = index;
    }

    public interface OnIndexChangedListener {
        void onIndexChanged(int position);
    }

    public interface OnFiltersLoadedListener {

        /**
         * Callback when filters were loaded
         * @param filters loaded filters
         * @param finished <code>true</code> if all valid resources were loaded
         */
        void onFiltersLoaded(List<FilterItem> filters, boolean finished);
    }
}
