/*
 * Keeps an id-keyed map of category objects, filled lazily from CategoryDb and updated after each
 * write. Most write methods change the database first and touch the map only on success.
 * deleteById instead removes from the map before deleting the row. After a change,
 * CategoryNotifier posts the matching event to listeners. loadFromDb merges rows into the map
 * without clearing it, so only batchInsert, which clears first, fully replaces the contents.
 */
package unnamed;

import android.content.ContentValues;

import com.alibaba.wukong.im.category.CategoryObject;
import com.alibaba.wukong.im.categoryv2.CategoryPermissionObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CategoryCache {

    private final CategoryDb database = new CategoryDb();

    /**
     * Keyed by category id. It is read and changed by both synchronized and unsynchronized
     * methods, hence the ConcurrentHashMap.
     */
    final Map<Long, CategoryObject> categories = new ConcurrentHashMap();
    /**
     * Once true it is never reset, so later lazy loads are skipped.
     */
    private boolean loaded = false;
    /**
     * Null until saveHasLoadedFlag first runs.
     */
    Boolean hasLoadedFromServer = null;

    public CategoryCache() {
    }

    /**
     * Returns one past the index of the last category in sorted order: if that index is 7 the
     * result is 8, and an empty cache and table give 0 + 1 = 1.
     */
    public final int nextIndex()
    {
        // loadFromDb(false) does nothing once loaded is true, so an empty but loaded cache stays
        // empty here.
        if ((this.categories.isEmpty()) || (!this.loaded))
            loadFromDb(false);

        List<CategoryObject> sortedList = getSortedList();
        int nextIndex = sortedList.size();

        if (!sortedList.isEmpty())
        {
            CategoryObject lastCategory = sortedList.get(sortedList.size() - 1);
            if (lastCategory != null) {
                nextIndex = lastCategory.index;
            }
        }

        nextIndex++;

        return nextIndex;
    }

    /**
     * Returns true if the cache or the table already had categories. Otherwise it puts fixed
     * defaults into the map only, not the table, and returns false.
     */
    public final boolean ensureCategories()
    {
        if (!this.categories.isEmpty()) {
            return true;
        }
        loadFromDb(true);
        if (this.categories.isEmpty())
        {
            // Nothing stored yet: fill the cache with the built-in default categories.
            List<CategoryObject> defaultCategoryObjects = new ArrayList();

            defaultCategoryObjects.add(new CategoryObject(10L, 1, new CategoryPermissionObject(true)));
            defaultCategoryObjects.add(new CategoryObject(11L, 2, new CategoryPermissionObject(true)));
            defaultCategoryObjects.add(new CategoryObject(12L, 3, new CategoryPermissionObject(true)));
            defaultCategoryObjects.add(new CategoryObject(13L, 4, new CategoryPermissionObject(true)));
            defaultCategoryObjects.add(new CategoryObject(9L, 5, new CategoryPermissionObject(true)));
            defaultCategoryObjects.add(new CategoryObject(2L, 6, new CategoryPermissionObject(true)));
            defaultCategoryObjects.add(new CategoryObject(3L, 7, new CategoryPermissionObject(true)));
            // When enabled there are nine defaults with indexes 1 to 9; when disabled there are
            // ten, with indexes 1 to 10.
            if (RuntimeFlags.isEnabled()) {
                defaultCategoryObjects.add(new CategoryObject(8L, 8, new CategoryPermissionObject(true)));
                defaultCategoryObjects.add(new CategoryObject(6L, 9, new CategoryPermissionObject(true)));
            } else {
                defaultCategoryObjects.add(new CategoryObject(4L, 8, new CategoryPermissionObject(true)));
                defaultCategoryObjects.add(new CategoryObject(5L, 9, new CategoryPermissionObject(true)));
                defaultCategoryObjects.add(new CategoryObject(6L, 10, new CategoryPermissionObject(true)));
            }

            for (CategoryObject categoryObject : defaultCategoryObjects) {
                this.categories.put(categoryObject.id, categoryObject);
            }
            return false;
        }
        this.loaded = true;
        return true;
    }

    public static List<CategoryObject> getAllFromDb()
    {
        return CategoryDb.queryAll();
    }

    /**
     * Rows are put over existing entries without clearing the map, so a cached id whose row is
     * gone survives a reload.
     */
    private void loadFromDb(boolean forceReload)
    {
        if ((!this.loaded) || (forceReload))
        {
            List<CategoryObject> categoryObjects = CategoryDb.queryAll();
            for (CategoryObject categoryObject : categoryObjects) {
                if (null != categoryObject) {
                    this.categories.put(categoryObject.id, categoryObject);
                }
            }
            this.loaded = true;
            LogManager.info("CategoryCacheV2", "[Cache V2] loadFromDB size is " + this.categories.size());
        }
    }

    public final List<CategoryObject> listCategories()
    {
        loadFromDb(false);
        return getSortedList();
    }

    public final synchronized boolean insertOrUpdate(CategoryObject model)
    {
        if (null == model) { LogManager.info("CategoryCacheV2", "[Cache V2] insertOrUpdate model is null");
            return false;
        }

        // A non-positive index means one must be assigned: a cached id keeps its cached index and
        // a new id gets nextIndex(), e.g. 6 after a last sorted index of 5.
        if (model.index <= 0) {
            CategoryObject modelInDb = getById(model.id);
            if (null == modelInDb) {
                int newIndex = nextIndex();
                model.index = newIndex;
            } else {
                model.index = modelInDb.index;
            }
        }
        LogManager.info("CategoryCacheV2", "[Cache] insertOrUpdate set index=", Integer.valueOf(model.index));

        long rowId = CategoryDb.replace2(model);
        if (rowId <= 0L)
        {
            LogManager.error("CategoryCacheV2", "[Cache V2] CategoryCache insertOrUpdate fail: id " + model.id);

            return false;
        }
        // Checked before the put so the event says whether the id was cached, not whether the row
        // existed.
        boolean exist = this.categories.containsKey(model.id);

        this.categories.put(model.id, model);

        if (exist)
        {
            CategoryNotifier.notifyUpdated(model);
        }
        else
        {
            CategoryNotifier.notifyInserted(model);
        }

        return true;
    }

    /**
     * Writes only non-zero, non-empty fields plus status, then re-reads the row so the cache holds
     * the merged stored values. A null re-read still returns true.
     */
    public final synchronized boolean updateCategory(CategoryObject model) {
        if (null == model) {
            LogManager.info("CategoryCacheV2", "[Cache V2] updateContentValues model is null");
            return false;
        }

        int rowId = CategoryDb.update2(model);

        if (rowId <= 0L) {
            LogManager.error("CategoryCacheV2", "[Cache V2] CategoryCache updateContentValues fail: id " + model.id);
            return false;
        }

        model = CategoryDb.queryById(model.id);
        if(null != model )
        {
            this.categories.put(model.id, model);

            CategoryNotifier.notifyUpdated(model);
        }

        return true;
    }

    public final synchronized boolean updateFields(long modelId, ContentValues values, boolean notify)
    {
        // Applies caller-chosen columns, then caches the re-read row; passing notify as false
        // updates the cache silently.
        int rowId = CategoryDb.updateValues(modelId, values);
        if(rowId <= 0L)
        {
            LogManager.error("CategoryCacheV2", "[Cache V2] CategoryCache updateContentValues fail: id " + modelId);
            return false;
        }

        CategoryObject model = CategoryDb.queryById(modelId);
        if (model != null)
        {
            this.categories.put(model.id, model);
            if (notify) {
                CategoryNotifier.notifyUpdated(model);
            }
        }

        return true;
    }

    /**
     * Empties the table and the map first, so a failed insert leaves both empty and posts no
     * reload event.
     */
    public final boolean batchInsert(List<CategoryObject> categoryList) {
        synchronized (this) {
            if ((null == categoryList) || (categoryList.isEmpty())) {
                LogManager.info("CategoryCacheV2", "[Cache V2] batchInsert category list is null");

                return false;
            }
            CategoryDb.deleteAll();
            this.categories.clear();

            // This renumbers the given objects' index to 1..n in list order, so the objects cached
            // below carry the new indexes.
            int rowCount = CategoryDb.batchInsert(categoryList);
            if (rowCount > 0) {
                for (CategoryObject category : categoryList) {
                    if (null != category) {
                        this.categories.put(category.id, category);
                    }
                }
                saveHasLoadedFlag(true);
            }
            // The forced reload swaps in objects read back from the table for every stored id.
            loadFromDb(true);

            if (this.categories.size() > 0)
            {
                CategoryNotifier.notifyReloaded(getSortedList());
            }
            return rowCount > 0;
        }
    }

    /**
     * The entry leaves the cache and listeners are told before the row is deleted. The result
     * reflects only the database delete.
     */
    public final boolean deleteById(long id) {
        if (id <= 0L) {
            LogManager.info("CategoryCacheV2", "[Cache V2] deleteById id must > 0");
            return false;
        }

        CategoryObject category = (CategoryObject)this.categories.remove(Long.valueOf(id));
        if (category != null)
        {
            CategoryNotifier.notifyDeleted(category);
        }
        return CategoryDb.deleteById(id);
    }

    /**
     * Reads only the cache after the one-time load, so a row added to the table without going
     * through this cache is not found.
     */
    public final CategoryObject getById(long id) {
        if (!this.loaded) {
            loadFromDb(false);
        }
        return (CategoryObject)this.categories.get(Long.valueOf(id));
    }

    /**
     * Position in the list becomes the sort index, with the first non-null element getting 1. The
     * reload refreshes cached indexes before the sorted list is posted.
     */
    public final boolean adjustOrder(List<CategoryObject> categoryList) {
        if ((null == categoryList) || (categoryList.isEmpty())) {
            LogManager.info("CategoryCacheV2", "[Cache V2] adjustCategoryOrder list is empty");
            return false;
        }

        int rowCount = CategoryDb.batchUpdateOrder(categoryList);
        if (rowCount > 0) {
            loadFromDb(true);

            CategoryNotifier.notifyDeletedList(getSortedList());
        }
        return rowCount > 0;
    }

    /**
     * Same as adjustOrder but driven by ids; true needs at least one updated row.
     */
    public final boolean adjustOrderByIds(List<Long> ids) {
        if ((null == ids) || (ids.isEmpty())) {
            LogManager.info("CategoryCacheV2", "[Cache V2] adjustCategoryOrder id list is empty");
            return false;
        }

        int rowCount = CategoryDb.batchUpdateOrderByIds(ids);
        if (rowCount > 0) {
            loadFromDb(true);

            CategoryNotifier.notifyDeletedList(getSortedList());
            LogManager.info("CategoryCacheV2", "[Cache V2] adjustCategoryOrder id list succ size:" + this.categories.size());
            return true;
        }
        return false;
    }

    public final boolean updateTooLong2SyncFlag(long id)
    {
        if (id <= 0L) {
            LogManager.info("CategoryCacheV2", "[Cache V2] updateTooLong2SyncFlag id must > 0");

            return false;
        }

        int rowId = CategoryDb.markTooLong2Sync(id);
        if (rowId <= 0L)
        {
            LogManager.info("CategoryCacheV2", "[Cache V2] updateTooLong2SyncFlag fail ret " + rowId);
        }
        else {
            // The cached instance is changed in place, so every holder of it sees the flag.
            CategoryObject model = (CategoryObject)this.categories.get(Long.valueOf(id));
            if (null != model) {
                model.tooLong2Sync = true;
            }
        }

        return rowId > 0L;
    }

    /**
     * Returns a new, modifiable list, which the CategoryNotifier list methods need because they
     * remove invalid entries in place.
     */
    private ArrayList<CategoryObject> getSortedList()
    {
        ArrayList<CategoryObject> sortedList = new ArrayList(this.categories.values());
        Collections.sort(sortedList);
        LogManager.info("[TAG] CategoryCache", "Category sort list " + sortedList);
        return sortedList;
    }

    /**
     * Records whether the categories were loaded from the server, in memory and as the
     * "category_v2_load" value that a later start reads.
     */
    public final void saveHasLoadedFlag(boolean value) {
        this.hasLoadedFromServer = Boolean.valueOf(value);
        Analytics.track("category_v2_load", value ? "1" : "0", "conversation");
        LogManager.info("CategoryCacheV2", "saveHasLoadDataFromServer success=", Boolean.valueOf(value));
    }
}
