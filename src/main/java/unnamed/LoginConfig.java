package unnamed;

import com.alibaba.android.user.login.widget.LoginPrivacyDialog;

/** Switches of the login page. */
public final class LoginConfig {

    private LoginConfig() {
    }

    /** The student account entry. */
    public static boolean isStudentLoginEnabled() {
        return SwitchConfig.getInstance().getBoolean("login_student_entry_android", false);
    }

    /** Whether the privacy agreement must be confirmed before a login or registration starts. */
    public static boolean needPrivacyConfirm() {
        return !LoginPrivacyDialog.isAgreed();
    }
}
