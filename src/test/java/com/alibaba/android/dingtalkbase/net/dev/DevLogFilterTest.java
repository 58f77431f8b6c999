/*
 * Checks that the developer log filter, fed through its TextWatcher, narrows the adapter to the
 * recorded RPC entries whose URL matches the typed words. Three details are added to the shared
 * NetRpcDetailCache singleton first. The watcher gets a main-looper Handler, so each text change
 * is followed by idling the looper 200 ms before the adapter count is read.
 */
package com.alibaba.android.dingtalkbase.net.dev;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;

import com.alibaba.android.dingtalkbase.net.dev.model.NetRpcDetailDO;
import com.alibaba.android.dingtalkbase.net.dev.view.DevLogRecycleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.FilterLogRunnable;
import unnamed.FilterTextWatcher;
import unnamed.NetRpcDetailCache;

/** The developer log's filter box keeps the recorded RPCs whose URL holds one of the words. */
@RunWith(RobolectricTestRunner.class)
public class DevLogFilterTest {

    @Test
    public void filterTextKeepsUrlsWithAnyOfItsWords() {
        for (String url : new String[]{"https://a.example/Login", "https://a.example/order/list", "https://a.example/other"}) {
            NetRpcDetailDO detail = new NetRpcDetailDO();
            detail.url = url;
            NetRpcDetailCache.getInstance().getAll().add(detail);
        }
        DevLogRecycleAdapter adapter = new DevLogRecycleAdapter();
        FilterTextWatcher watcher = new FilterTextWatcher(new Handler(Looper.getMainLooper()), new FilterLogRunnable(adapter));

        // Words are split on '|' and matched ignoring case: "login" finds /Login and "ORDER" finds
        // /order/list, which leaves 2 of the 3 entries.
        watcher.afterTextChanged(new SpannableStringBuilder("login|ORDER"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, adapter.getItemCount());
        // an emptied box shows every recorded RPC again
        watcher.afterTextChanged(new SpannableStringBuilder(""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(3, adapter.getItemCount());
    }
}
