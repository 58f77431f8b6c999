/*
 * One Robolectric test opens ChatManageSettingActivity and finds the toggle inside each of two
 * setting rows. It checks their starting states, then clicks each toggle and checks that both the
 * toggle and its stored preference flip.
 */
package com.alibaba.android.user.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import com.alibaba.android.user.settings.activity.ChatManageSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferenceHelper;
import unnamed.R;

/** The chat settings: voice-to-text (app-wide, on by default) and one-line input (per user, off). */
@RunWith(RobolectricTestRunner.class)
public class ChatManageSettingActivityTest {

    @Test
    public void togglesStartFromTheirDefaultsAndFlipTheStoredValue() {
        ChatManageSettingActivity activity = Robolectric.buildActivity(ChatManageSettingActivity.class).setup().get();
        // Both rows reuse the same inner toggle id, so each toggle is looked up inside its own row
        // rather than from the activity root.
        ToggleButton voice = (ToggleButton) activity.findViewById(R.id.setting_chat_manage).findViewById(R.id.uidic_forms_item_toggle);
        ToggleButton oneLine = (ToggleButton) activity.findViewById(R.id.setting_one_line).findViewById(R.id.uidic_forms_item_toggle);
        assertTrue(voice.isChecked());
        assertFalse(oneLine.isChecked());

        voice.performClick();
        assertFalse(voice.isChecked());
        // The defaults passed to these reads are the opposite of the expected values, so each
        // assertion passes only if a value was actually written. Voice-to-text is stored under an
        // app-wide key, while one-line input is read per user with the activity as context.
        assertFalse(PreferenceHelper.getBoolean("im_auto_audio_to_text_mode", true));
        oneLine.performClick();
        assertTrue(oneLine.isChecked());
        assertTrue(PreferenceHelper.getUserBoolean(activity, "im_input_one_line_mode", false));
    }
}
