/*
 * Chat settings screen with two preference-backed toggles: automatic audio-to-text, stored as a
 * general preference that defaults to on, and one-line input mode, stored per user and off by
 * default. Each click reads the stored value again, writes its inverse and sets the toggle to
 * match, so the stored value rather than the toggle's own state decides the result.
 */
package com.alibaba.android.user.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.alibaba.android.user.UserBaseActivity;

import unnamed.FeatureSwitches;
import unnamed.PreferenceHelper;
import unnamed.ResourceIds4;

public class ChatManageSettingActivity extends UserBaseActivity {
    private ToggleButton oneLineToggle;
    private ToggleButton audioToTextToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds4.LayoutResources.activity_chat_manage_setting);

        // The toggle is found inside the setting_chat_manage row by the shared form-item toggle
        // id.
        audioToTextToggle = (ToggleButton) findViewById(ResourceIds4.IdResources.setting_chat_manage).findViewById(ResourceIds4.IdResources.uidic_forms_item_toggle);
        boolean enabled = PreferenceHelper.getBoolean("im_auto_audio_to_text_mode", true);
        audioToTextToggle.setChecked(enabled);
        audioToTextToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enabled = PreferenceHelper.getBoolean("im_auto_audio_to_text_mode", true);
                PreferenceHelper.putBoolean("im_auto_audio_to_text_mode", !enabled);
                audioToTextToggle.setChecked(!enabled);
            }
        });
        audioToTextToggle.setContentDescription(getString(ResourceIds4.StringResources.audio_to_text));
        // When the feature switch hides the setting, the row and its tip (if present) are hidden,
        // though the listener has already been attached.
        if (FeatureSwitches.isAudioToTextSettingHidden()) {
            findViewById(ResourceIds4.IdResources.setting_chat_manage).setVisibility(View.GONE);
            View tipView = findViewById(ResourceIds4.IdResources.setting_chat_manage_tip);
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
        }

        // Uses the user-scoped preference helpers with this activity as context, unlike the
        // audio-to-text toggle.
        oneLineToggle = (ToggleButton) findViewById(ResourceIds4.IdResources.setting_one_line).findViewById(ResourceIds4.IdResources.uidic_forms_item_toggle);
        boolean oneLine = PreferenceHelper.getUserBoolean(this, "im_input_one_line_mode", false);
        oneLineToggle.setChecked(oneLine);
        oneLineToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean oneLine = PreferenceHelper.getUserBoolean(ChatManageSettingActivity.this, "im_input_one_line_mode", false);
                PreferenceHelper.putUserBoolean(ChatManageSettingActivity.this, "im_input_one_line_mode", !oneLine);
                oneLineToggle.setChecked(!oneLine);
            }
        });
        oneLineToggle.setContentDescription(getString(ResourceIds4.StringResources.setting_one_line_mode));
    }
}
