/*
 * Checks the order of the host's member nodes under a member-node comparator. The host comes
 * first, and a member who starts speaking moves ahead of silent guests. Guests join by switching
 * the signed-in account before each join. Main-looper time is advanced after each change because
 * node edits are applied in delayed batches. Guest uids are read from the current order rather
 * than assumed, since the tests do not fix the order of silent guests.
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.MemberNodeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.MemberNode;
import unnamed.MemberNodeComparator;

/** The meeting page orders the member nodes: self first, then by role and attendance; a speaker off screen moves forward. */
@RunWith(RobolectricTestRunner.class)
public class MemberOrderTest {

    @Test
    public void selfComesFirstAndAnOffScreenSpeakerMovesAheadOfASilentMember() {
        ConfTestEngine.init("o-host");
        // This is set after init, which clears the switches, and before the session is made.
        ConfTestEngine.GRAYS.put("is_voice_active_detect_enable", "true");
        IConfSession host = ConfTestEngine.call("order");
        ConfTestEngine.signIn("o-guest1");
        ConfTestEngine.join(host.getConfId());
        ConfTestEngine.signIn("o-guest2");
        ConfTestEngine.join(host.getConfId());
        ConfTestEngine.idle();

        // As the running meeting page does.
        MemberNodeManager nodes = MemberNodeManager.fromSession(host);
        nodes.setMemberNodeComparator(new MemberNodeComparator());
        // Two seconds of fake time let the batched node edits apply before the order is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        List<String> order = uids(nodes);
        assertEquals("o-host", order.get(0));
        assertEquals(3, order.size());

        // Whichever guests land at positions 1 and 2 are used, so the test does not depend on how
        // silent guests are ordered.
        String silent = order.get(1);
        ConfMember speaker = host.getMember(order.get(2));
        // The member at the end starts speaking and should move to position 1, ahead of the silent
        // one.
        speaker.setSpeaking(true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("[o-host, " + speaker.getUid() + ", " + silent + "]", uids(nodes).toString());
    }

    @Test
    public void withNodeBucketsTwoSpeakersMoveAheadAndTheSilentMemberStaysListed() {
        ConfTestEngine.init("b-host");
        ConfTestEngine.GRAYS.put("is_voice_active_detect_enable", "true");
        // This switch turns on node buckets in addition to voice activity detection.
        ConfTestEngine.GRAYS.put("enable_member_node_bucket", "true");
        IConfSession host = ConfTestEngine.call("buckets");
        for (String guest : new String[] {"b-guest1", "b-guest2", "b-guest3"}) {
            ConfTestEngine.signIn(guest);
            ConfTestEngine.join(host.getConfId());
        }
        ConfTestEngine.idle();
        MemberNodeManager nodes = MemberNodeManager.fromSession(host);
        nodes.setMemberNodeComparator(new MemberNodeComparator());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // The member at the end, position 3, starts speaking first.
        ConfMember first = host.getMember(uids(nodes).get(3));
        first.setSpeaking(true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        List<String> order = uids(nodes);
        // After the first speaker moves up, the new last member becomes the second speaker, and
        // the one at position 2 is the silent member.
        ConfMember second = host.getMember(order.get(3));
        String silent = order.get(2);
        second.setSpeaking(true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Both speakers are expected ahead of the silent member, in the order they started
        // speaking, with the silent member still listed last.
        assertEquals("[b-host, " + first.getUid() + ", " + second.getUid() + ", " + silent + "]",
                uids(nodes).toString());
    }

    /**
     * Maps the manager's current node list to member uids in the same order.
     */
    private static List<String> uids(MemberNodeManager manager) {
        List<String> uids = new ArrayList<>();
        for (MemberNode node : manager.getMemberNodes()) {
            uids.add(node.member.getUid());
        }
        return uids;
    }
}
