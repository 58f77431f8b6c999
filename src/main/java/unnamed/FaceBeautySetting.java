package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey;

/**
 * The beauty switch of a meeting. Until switched in the meeting it reads as the user's last choice
 * (setting "conf_face_beauty", on by default), and every switch is remembered as that choice.
 */
public class FaceBeautySetting extends ValueTeleSetting<Boolean> {

    static final String KEY = "conf_face_beauty";

    private final IConfSession session;

    public FaceBeautySetting(IConfSession session) {
        super(TeleSettingKey.FaceBeauty);
        this.session = session;
    }

    public IConfSession getSession() {
        return session;
    }

    /** The user's last choice (on when never chosen). */
    public static boolean isDefault() {
        return SettingPreferences.getBoolean(KEY, true);
    }

    public static void setDefault(boolean on) {
        SettingPreferences.putBoolean(KEY, on);
    }

    public boolean isEnabled() {
        return isEnabled(isDefault());
    }

    public boolean isEnabled(boolean defValue) {
        Boolean value = getValue();
        return value == null ? defValue : value;
    }

    public void setEnabled(boolean enabled) {
        setValue(enabled);
        setDefault(enabled);
    }
}
