/*
 * Agreement checkbox gate with no remote switch. The constructor renders the agreement text from
 * the given infos into a text view and shows the checkbox; hasUncheckedAgreement and shakeHint
 * work as in PrivacyCheckManager.
 */
package unnamed;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public final class PrivacyCheckManagerV2 {
    private CheckBox agreeCheckBox;
    private View hintView;

    public PrivacyCheckManagerV2(TextView textView, CheckBox checkBox, View view, AgreementTextBuilder.AgreementInfo[] registerUserAgreementInfos) {
        this.agreeCheckBox = checkBox;
        this.hintView = view;
        // Needs all three views and at least one agreement; registerUserAgreementInfos itself must
        // be non-null, or reading its length throws.
        if (textView != null && this.agreeCheckBox != null && this.hintView != null && registerUserAgreementInfos.length > 0) {
            // The builder returns a pair: first is set as spannable text with a link movement
            // method when present, and second serves as the plain-text fallback.
            Pair p = AgreementTextBuilder.build(ResourceUtils.getString(ResourceIds4.StringResources.dt_user_read_and_agree), ", ", registerUserAgreementInfos);
            try {
                if (p.first != null) {
                    textView.setText((CharSequence) p.first, TextView.BufferType.SPANNABLE);
                    textView.setMovementMethod(LinkMovementHelper.getInstance());
                } else {
                    textView.setText((CharSequence) p.second);
                }
            } catch (Exception e) {
                textView.setText((CharSequence) p.second);
                ProfileLogger.log("PrivacyCheckManagerV2", StringUtils.concat(new String[]{"get privacy exception: ", e.getMessage()}), new Object[0]);
            }
            this.agreeCheckBox.setVisibility(View.VISIBLE);
        }
    }

    public final boolean hasUncheckedAgreement() {
        // Without a switch, a missing checkbox counts as agreed and a present unticked one always
        // blocks.
        CheckBox checkBox = this.agreeCheckBox;
        return checkBox != null && !checkBox.isChecked();
    }

    public final void shakeHint() {
        View view = this.hintView;
        if (view != null) {
            createShakeAnimator(view).start();
        }
    }

    private static ObjectAnimator createShakeAnimator(View view) {
        return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, Keyframe.ofFloat(0.0f, 0.0f), Keyframe.ofFloat(0.1f, -20.0f), Keyframe.ofFloat(0.2f, 20.0f), Keyframe.ofFloat(0.3f, -20.0f), Keyframe.ofFloat(0.5f, 20.0f), Keyframe.ofFloat(0.7f, -20.0f), Keyframe.ofFloat(0.9f, 20.0f), Keyframe.ofFloat(1.0f, 0.0f))).setDuration(1000);
    }
}
