/*
 * Exercises the conversation category API after logging in as user 7. An empty title must fail
 * with an error code. A valid creation must reach the callback, the change listener, the in-memory
 * lookup and the database. A batch insert must replace the cached list. Creation results arrive
 * later, so the test polls with ImTestSupport.waitFor until both the callback and the listener
 * have fired.
 */
package com.alibaba.android.dingtalkim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.wukong.im.CategoryServiceV2;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.category.CategoryObject;
import com.alibaba.wukong.im.categoryv2.CategoryPermissionObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CategoryCache;
import unnamed.CategoryListener;
import unnamed.ImSdk;

/** The conversation categories API as the IM engine hands it out. */
@RunWith(RobolectricTestRunner.class)
public class CategoryServiceTest {

    @Test
    public void createdCategoryIsStoredCachedAndAnnounced() throws Exception {
        ImTestSupport.login(7);
        CategoryServiceV2 service = IMEngine.getIMService(CategoryServiceV2.class);

        ImTestSupport.Result<CategoryObject> empty = new ImTestSupport.Result<>();
        service.createCategory("", empty);
        // An empty title is rejected with error code 101002 in the callback.
        assertEquals("101002", empty.code);

        final List<CategoryObject> inserted = new ArrayList<>();
        service.addCategoryChangeListener(new CategoryListener() {
            @Override
            public void onInserted(CategoryObject category) {
                inserted.add(category);
            }
        });
        final ImTestSupport.Result<CategoryObject> created = new ImTestSupport.Result<>();
        service.createCategory("Projects", created);
        // Both conditions are awaited because the callback and the insert notification may arrive
        // in either order.
        ImTestSupport.waitFor(() -> created.done && !inserted.isEmpty());

        CategoryObject category = created.value;
        assertNotNull(category);
        // Newly created ids are 1000 or above.
        assertTrue(category.id >= 1000);
        assertEquals("Projects", inserted.get(0).title);
        assertEquals("Projects", service.getCategoryFromMemory(category.id).title);
        boolean stored = false;
        // Scans every stored row and passes if any one row has both the new id and the title.
        for (CategoryObject row : service.queryAllFromDb()) {
            stored |= row.id == category.id && "Projects".equals(row.title);
        }
        assertTrue(stored);
    }

    @Test
    public void aServerListReplacesTheCachedCategories() {
        ImTestSupport.login(7);
        CategoryCache cache = ImSdk.getInstance().getCategoryCache();
        cache.insertOrUpdate(new CategoryObject(2001L, 1, new CategoryPermissionObject(true)));
        // batchInsert replaces rather than appends: afterwards only 2002 remains and 2001 is gone.
        cache.batchInsert(Collections.singletonList(new CategoryObject(2002L, 1, new CategoryPermissionObject(true))));
        List<CategoryObject> listed = cache.listCategories();
        assertEquals(1, listed.size());
        assertEquals(2002L, listed.get(0).id);
    }
}
