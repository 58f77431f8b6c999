/*
 * Drives document badges through the sync channel with the header_doc_badge switch on and then
 * off. It watches what reaches a listener on the shared badge registry, and what the document
 * badge provider keeps under the imheader_doc slot. A reported badge is checked straight away, and
 * a too-long notice is followed by waiting for a refetched badge. With the switches cleared, a
 * push is checked only for its acknowledgement, and the main looper is drained to show that
 * nothing new was told.
 */
package com.alibaba.android.dingtalkim.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.badge.rpc.idl.model.BadgeModel;
import com.alibaba.android.dingtalkim.badge.rpc.idl.service.BadgeServer;
import com.alibaba.android.dingtalkim.base.badge.notify.IBadgeUpdateListener;
import com.alibaba.android.dingtalkim.base.badge.obj.BadgeBaseObject;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BadgeUpdateRegistry;
import unnamed.DocBadgeProvider;

/** Document badges pushed through the sync channel, kept in tb_badge and told to the entrances. */
@RunWith(RobolectricTestRunner.class)
public class BadgeSyncTest {

    /**
     * Builds a badge for the single slot imheader_doc, the slot the provider is later queried
     * with; only the source and the number change between calls.
     */
    private static BadgeModel badge(String source, int number) {
        BadgeModel m = new BadgeModel();
        m.sourceKey = source;
        m.slotKeys = Collections.singletonList("imheader_doc");
        m.number = number;
        m.style = 1;
        return m;
    }

    /**
     * Held so tearDown can take it off the registry singleton, which outlives each test.
     */
    private IBadgeUpdateListener listener;

    @After
    public void tearDown() {
        if (listener != null) {
            BadgeUpdateRegistry.INSTANCE.removeListener(listener);
        }
        // Clears the header_doc_badge switch set in the test so it does not carry into later
        // tests.
        ImTestSupport.setSwitches(null);
    }

    @Test
    public void pushedBadgesAreKeptAndToldTooLongIsRefetchedAndWithTheFlagOffTheyAreOnlyAcked() throws Exception {
        ImTestSupport.login(3);
        final List<BadgeBaseObject> told = new ArrayList<>();
        BadgeUpdateRegistry.INSTANCE.addListener(listener = new IBadgeUpdateListener() {
            @Override
            public void onUpdate(List<? extends BadgeBaseObject> badges) {
                told.addAll(badges);
            }
        });
        ImTestSupport.setSwitches(GaeaSwitches.on("header_doc_badge"));

        // No wait follows the report, so the next assertions need the listener to be told before
        // the call returns.
        BadgeServer.report(badge("doc_person", 3), false);
        assertEquals(1, told.size());
        assertEquals(3, told.get(0).getNumber());
        final ImTestSupport.Result<List<BadgeBaseObject>> kept = new ImTestSupport.Result<>();
        DocBadgeProvider.INSTANCE.getBadgesBySlotKey("imheader_doc", kept);
        assertEquals(3, kept.value.get(0).getNumber());

        // The refetch-on-too-long listener is added by a handler made while the flag is on (the one
        // made at app start saw it off); its data side is dropped so pushes are not handled twice.
        SyncService.getInstance().unregisterSyncDataHandler(new unnamed.BadgeSyncHandler());
        // The server now holds 5 without pushing it, so a told badge of 5 can only come from the
        // refetch that the too-long notice triggers; told grows from 1 to 2.
        BadgeServer.keep(badge("doc_person", 5));
        SyncService.getInstance().pushTooLong(SyncType.SYNC_A, "doc.badge");
        ImTestSupport.waitFor(() -> told.size() == 2);
        assertEquals(5, told.get(1).getNumber());

        ImTestSupport.setSwitches(null);
        // With the switches cleared, the push is still acknowledged as SUCCESS, even with an empty
        // payload.
        List<SyncAck> acks = SyncService.getInstance().push(SyncType.SYNC_A, "doc.badge", 105000, Collections.emptyList());
        assertEquals(SyncAck.State.SUCCESS, acks.get(0).getState());
        BadgeServer.report(badge("doc_person", 9), false);
        // Idling the main looper runs any posted update, so told staying at 2 shows the badge of 9
        // was not told.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, told.size());
    }
}
