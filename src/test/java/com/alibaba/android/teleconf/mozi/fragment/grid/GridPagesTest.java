package com.alibaba.android.teleconf.mozi.fragment.grid;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.moziapp.fragment.LargeMemberNodePageManager;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.MemberNodeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The paged grid splits the meeting's member nodes into pages of the grid's size: ten members on
 * the nine-grid make two pages, and a switch to the four-grid makes three and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class GridPagesTest {

    @Test
    public void tenMembersFillTwoNineGridPagesAndThreeFourGridPages() {
        ConfTestEngine.init("g-host");
        IConfSession host = ConfTestEngine.call("grid pages");
        MemberNodeManager manager = MemberNodeManager.fromSession(host);
        for (int i = 1; i <= 9; i++) {
            ConfTestEngine.signIn("g-guest" + i);
            ConfTestEngine.join(host.getConfId());
        }
        // Node edits are applied in batches a moment later.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        List<?> nodes = manager.getMemberNodes();
        assertEquals(10, nodes.size());

        LargeMemberNodePageManager pages = new LargeMemberNodePageManager(host, 9);
        final List<Integer> heard = new ArrayList<>();
        pages.setPageCountListener(new LargeMemberNodePageManager.PageCountListener() {
            @Override
            public void onPageCountChange(int pageCount) {
                heard.add(pageCount);
            }
        });
        assertEquals(2, pages.getPageCount());
        assertEquals(nodes.subList(9, 10), pages.getPage(1).nodes);

        pages.setGridCount(4);
        assertEquals("[3]", heard.toString());
        assertEquals(nodes.subList(4, 8), pages.getPage(1).nodes);
        assertEquals(nodes.subList(8, 10), pages.getPage(2).nodes);
        pages.release();
    }
}
