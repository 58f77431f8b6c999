/*
 * Takes SessionSettings for a test session and checks the setting type behind several
 * TeleSettingKey values. Asking twice for the same key returns the same object.
 * HideNotJoinedMember returns the caller's default until it is set, and setting it calls the
 * listener with the key and the new value. The noise setting applies its updated config when it
 * resolves a fresh one. FaceBeautySetting starts enabled, and its last choice is kept as the
 * class-wide default.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A meeting's settings: one per key and session, unset values read as the caller's default, and
 * every change reaches the listeners with its key.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingSettingsTest {

    @Test
    public void settingsOfASessionHoldTheirValues() {
        // init with "1001" and call("weekly") give the session whose settings are read.
        ConfTestEngine.init("1001");
        IConfSession session = ConfTestEngine.call("weekly");
        SessionSettings settings = SessionSettings.forSession(session);

        BaseTeleSetting<?> hide = settings.getSetting(session, TeleSettingKey.HideNotJoinedMember);
        assertTrue(hide instanceof HideNotJoinedMemberSetting);
        // assertSame shows that the second lookup returns the cached instance, not a new one.
        assertSame(hide, settings.getSetting(session, TeleSettingKey.HideNotJoinedMember));
        HideNotJoinedMemberSetting hideSetting = (HideNotJoinedMemberSetting) hide;
        // unset: the reader's default
        assertTrue(hideSetting.getValue(true));

        List<Object> changes = new ArrayList<>();
        hideSetting.addListener((key, value) -> changes.add(key + "=" + value));
        hideSetting.setValue(false);
        assertFalse(hideSetting.getValue(true));
        // The listener gets the key and the new value, shown as HideNotJoinedMember=false; a
        // single entry shows it ran once.
        assertEquals("[HideNotJoinedMember=false]", changes.toString());

        BaseTeleSetting<?> danmaku = settings.getSetting(session, TeleSettingKey.ChatDanmaku);
        assertTrue(danmaku instanceof BooleanSetting);
        // ChatDanmaku is a plain BooleanSetting; since it was never set, it reads as the given
        // default, true.
        assertTrue(((BooleanSetting) danmaku).getValueOrDefault(true));

        NoiseSuppressionSetting noise = (NoiseSuppressionSetting) settings.getSetting(session, TeleSettingKey.NoiseSuppression);
        NoiseSuppressionConfig off = new NoiseSuppressionConfig();
        off.noiseSuppressEnabled = false;
        noise.updateConfig(off);
        // Resolving a fresh config yields noiseSuppressEnabled false, taken from the update.
        assertFalse(noise.resolveConfig(new NoiseSuppressionConfig()).noiseSuppressEnabled);

        assertNotNull(settings.getSetting(session, TeleSettingKey.PageLayoutMode));
    }

    @Test
    public void beautyFollowsTheLastChoice() {
        ConfTestEngine.init("1001");
        IConfSession session = ConfTestEngine.call("weekly");
        FaceBeautySetting beauty = (FaceBeautySetting) SessionSettings.forSession(session)
                .getSetting(session, TeleSettingKey.FaceBeauty);
        assertTrue(beauty.isEnabled());
        beauty.setEnabled(false);
        assertFalse(beauty.isEnabled());
        // remembered for the next meeting
        assertFalse(FaceBeautySetting.isDefault());
    }
}
