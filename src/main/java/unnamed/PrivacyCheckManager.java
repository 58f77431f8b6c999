/*
 * Drives an agreement checkbox gate behind a remote switch that is read once into a static field.
 * With the switch on and all three views given, the constructor sets the button text and shows the
 * checkbox. hasUncheckedAgreement then reports whether the box still needs ticking, and shakeHint
 * shakes the hint view sideways.
 */
package unnamed;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.android.dingtalkui.widget.button.AbstractButton;

public final class PrivacyCheckManager {
    /**
     * Read when the class loads, defaulting to true; this class never reads the switch again.
     */
    private static boolean isPrivacyCheckEnabled = SwitchConfig.getInstance().getBoolean("enable_check_privacy_android", true);
    private AbstractButton checkButton;
    private CheckBox agreeCheckBox;
    private View hintView;

    public PrivacyCheckManager(AbstractButton button, CheckBox checkBox, View hintView, String checkText) {
        this.checkButton = button;
        this.agreeCheckBox = checkBox;
        this.hintView = hintView;
        if (isPrivacyCheckEnabled && this.checkButton != null && this.agreeCheckBox != null && this.hintView != null) {
            this.checkButton.setText(checkText);
            this.agreeCheckBox.setVisibility(View.VISIBLE);
        }
    }

    public final boolean hasUncheckedAgreement() {
        if (!isPrivacyCheckEnabled) {
            return false;
        }
        CheckBox checkBox = this.agreeCheckBox;
        // With the switch on, a missing checkbox counts as agreed.
        return checkBox != null && !checkBox.isChecked();
    }

    public final void shakeHint() {
        View view = this.hintView;
        if (view != null) {
            createShakeAnimator(view).start();
        }
    }

    private static ObjectAnimator createShakeAnimator(View view) {
        // Keyframes swing translationX between -20 and 20 pixels over 1000 ms, starting and ending
        // at 0.
        return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, Keyframe.ofFloat(0.0f, 0.0f), Keyframe.ofFloat(0.1f, -20.0f), Keyframe.ofFloat(0.2f, 20.0f), Keyframe.ofFloat(0.3f, -20.0f), Keyframe.ofFloat(0.5f, 20.0f), Keyframe.ofFloat(0.7f, -20.0f), Keyframe.ofFloat(0.9f, 20.0f), Keyframe.ofFloat(1.0f, 0.0f))).setDuration(1000);
    }
}
