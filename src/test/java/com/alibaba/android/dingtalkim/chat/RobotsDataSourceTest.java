/*
 * Checks that the combined robot data source stores robots and still answers after its memory
 * cache is cleared, and that the memory cache alone drops the first of four conversations.
 */
package com.alibaba.android.dingtalkim.chat;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.chat.robot.RobotsDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import unnamed.CombinedRobotsDataSource;
import unnamed.RobotsMemoryCache;

/** Group robots: kept in the IM database, read through a small memory cache. */
@RunWith(RobolectricTestRunner.class)
public class RobotsDataSourceTest {

    private static BotModelObject bot(long uid, String name) {
        BotModelObject b = new BotModelObject();
        b.uid = uid;
        b.name = name;
        return b;
    }

    @Test
    public void robotsAreStoredAndReadBackAfterTheMemoryForgetsThem() {
        ImTestSupport.login(5);
        RobotsDataSource robots = new CombinedRobotsDataSource();
        // insert, getCount and delete each return 1 here, for the single build bot.
        assertEquals(1, robots.insert("team", Collections.singletonList(bot(900, "build bot"))));
        assertEquals("build bot", robots.query("team").get(0).name);

        // Once the cache is cleared, the count and the uid can only come from storage.
        robots.clearCache();
        assertEquals(1, robots.getCount("team"));
        assertEquals(900, robots.query("team").get(0).uid);
        assertEquals(1, robots.delete("team", Collections.singletonList(900L)));
        assertEquals(0, robots.query("team").size());

        RobotsDataSource memory = new RobotsMemoryCache();
        for (String cid : new String[]{"a", "b", "c", "d"}) {
            memory.insert(cid, Collections.singletonList(bot(1, cid)));
        }
        // After a, b, c and d are inserted in that order, a is gone and d remains.
        assertEquals(0, memory.getCount("a"));
        assertEquals(1, memory.getCount("d"));
    }
}
