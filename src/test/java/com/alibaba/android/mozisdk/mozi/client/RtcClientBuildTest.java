/*
 * Checks how a conference's media client config is built from feature switches, session settings,
 * the conference info and the cause. A live call shows the render policy and conference name taken
 * from the switches and the session. Direct builds show the values used when the switch is
 * unreadable or there is no conference info, and the decoder cache size for a single talk.
 */
package com.alibaba.android.mozisdk.mozi.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.mozi.client.render.RtcRender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ConfigRtcSession;
import unnamed.RtcClientConfig;

/** The media client of a conference is built from engine settings and the session's switches. */
@RunWith(RobolectricTestRunner.class)
public class RtcClientBuildTest {

    @Test
    public void theClientConfigFollowsTheSessionSwitchesAndTheConference() {
        ConfTestEngine.init("9001");
        // With this switch set to 99, the built config uses the SurfaceView render policy, as
        // asserted below.
        ConfTestEngine.GRAYS.put("use_surface_render_min_sdk_version", "99");
        IConfSession session = ConfTestEngine.call("client");
        RtcClientConfig config = session.getMcsClient().getClientConfig();
        assertEquals(RtcRender.RenderPolicy.SurfaceView, config.renderPolicy);
        assertEquals(session.getConfInfo().confName, config.confName);

        // An unparsable value leaves the render policy unset.
        ConfTestEngine.GRAYS.put("use_surface_render_min_sdk_version", "x");
        ConfTestEngine.GRAYS.put("enable_video_decoder_cache_pool", "true");
        SessionConfig switches = new SessionConfig();
        // Without conference info the name falls back to "unknown" and multi-process stays off.
        RtcClientConfig unknown = ConfigRtcSession.buildClientConfig(switches, session.getConfBizDelegate(), null,
                IConfSession.ConfCause.Join);
        assertEquals("unknown", unknown.confName);
        assertNull(unknown.renderPolicy);
        assertFalse(unknown.multiProcessEnabled);

        ConfInfo talk = new ConfInfo(ConfType.VideoTalk, "single_talk");
        // The session's biz type is set to match, and with the decoder cache pool on a single-talk
        // call gets a first cache config of size 2.
        session.getConfInfo().bizType = "single_talk";
        assertEquals(2, ConfigRtcSession.buildClientConfig(switches, session.getConfBizDelegate(), talk,
                IConfSession.ConfCause.Call).cacheConfigs.get(0).size);
    }
}
