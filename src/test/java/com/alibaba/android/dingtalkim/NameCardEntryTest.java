/*
 * Builds a discovery item through NameCardEntry with a widget id, then checks the URL's query
 * parameters, the ads code and the refresh interval read back from the builder.
 */
package com.alibaba.android.dingtalkim;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DiscoveryItemBuilder;
import unnamed.NameCardEntry;

/** The "my name card" discovery entry: the name-card mini app, refreshed every 3 minutes. */
@RunWith(RobolectricTestRunner.class)
public class NameCardEntryTest {

    @Test
    public void entryOpensTheNameCardMiniAppForItsWidget() {
        DiscoveryItemBuilder item = new DiscoveryItemBuilder();
        new NameCardEntry("widget-7").invoke(item);
        Uri url = Uri.parse(item.getUrl());
        assertEquals("NAME_CARD_MINI_APP_ID", url.getQueryParameter("miniAppId"));
        assertEquals("pages/home/home", url.getQueryParameter("page"));
        assertEquals("widget-7", item.getAdsCode());
        // 180_000 ms = 3 × 60 × 1000, the three minutes of the class comment.
        assertEquals(180_000L, item.getRefreshIntervalMs());
    }
}
