/*
 * Pairs call-state listener registration with conference audio focus and holds two small helpers.
 * Adding a listener registers it against the app context and requests focus under the key
 * teleconf_focus. Removing one unregisters it, abandons focus under the same key and then notifies
 * the focus helper. The other helpers detect an x86 primary ABI and build an incoming or outgoing
 * description for a call record.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.audio.AudioFocusManager;
import com.alibaba.android.teleconf.data.ConfRecordItem;

public final class TeleconfFocusUtils {
    public static void addFocusListener(CallStateObserver.Listener listener) {
        CallStateObserver.register(AppContextHolder.getInstance().getContext(), listener);
        requestFocus();
    }

    public static void requestFocus() {
        AudioFocusManager.AudioFocusLoseListener mAudioFocusLoseListener = ConfAudioFocusHelper.getInstance().focusLoseListener;
        // Focus is requested only when the manager allows a request of type 2, and it reuses the
        // helper's shared focus-loss listener.
        if (AudioFocusManager.getInstance().canRequest(2)) {
            AudioFocusManager.FocusRequest focusRequest = new AudioFocusManager.FocusRequest("teleconf_focus", 2, mAudioFocusLoseListener);
            AudioFocusManager.getInstance().requestFocus(focusRequest);
        }
    }

    public static void removeFocusListener(CallStateObserver.Listener listener) {
        CallStateObserver.unregister(AppContextHolder.getInstance().getContext(), listener);
        abandonFocus();
    }

    public static void abandonFocus() {
        AudioFocusManager.getInstance().abandonFocus("teleconf_focus");
        ConfAudioFocusHelper.onFocusAbandoned();
    }

    private static String getPrimaryAbi() {
        String abi = null;
        // Before Lollipop only CPU_ABI exists. After that, the first supported ABI is the
        // preferred one, and an empty array yields null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            abi = Build.CPU_ABI;
        } else if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
            abi = Build.SUPPORTED_ABIS[0];
        }
        return abi;
    }

    public static boolean isX86() {
        String abi = getPrimaryAbi();
        // Both x86 and x86_64 start with x86, so both match; a null or empty ABI gives false.
        return !TextUtils.isEmpty(abi) && abi.startsWith("x86");
    }

    public static String describeRecord(ConfRecordItem itemRecord) {
        if (itemRecord == null) {
            return "";
        }
        // A record counts as incoming when its caller is not the current user.
        boolean incoming = itemRecord.callerId != UserEngine.getInstance().getCurrentUid();
        boolean connected = itemRecord.recordStatus != 0;
        // A status of 0 gives the direction plus the no-connect text. Any other status gives the
        // formatted last time, or an empty string when lastTime is 0 or less.
        String timeString = itemRecord.lastTime > 0 ? TimeFormatUtils.formatTime(itemRecord.lastTime) : "";
        String s = incoming ? ResourceUtils.getString(ResourceIds
                .Strings.dt_tele_call_incoming) : ResourceUtils.getString(ResourceIds.Strings.dt_tele_call_outgoing);
        return StringUtils.concat(s, " ", connected ? timeString : ResourceUtils.getString(ResourceIds.Strings.conf_txt_status_no_connect));
    }

}
