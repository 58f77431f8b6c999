/*
 * Looks in the clipboard for a conference room code wrapped in marker characters; when one is
 * found and passes the digit and length checks, it clears the clipboard and opens the conference
 * login with that code. Both feature switches must be on, and each is off by default.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.ConferenceLoginObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConferenceCommandChecker {
    private Activity activity;

    public ConferenceCommandChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * 检查剪贴板中是否是有效的会议口令
     */
    public final void checkConferenceCommand() {
        if (!SwitchConfig.getInstance().getBoolean("enable_video_conf_auto_detect_android", false) || !SwitchConfig.getInstance().getBoolean("video_conf_command_android", false)) {
            ProfileLogger.logFormat("ConferenceLoginController", "checkConferenceCommandFromClipboard not in gray", new Object[0]); // NON-NLS
            return;
        }

        CharSequence text = ClipboardHelper.getText(activity);
        // Extraction accepts letters, but validation then keeps only codes made entirely of
        // digits.
        String potentialRoomCode = extractRoomCode(text);
        if (!isValidRoomCode(potentialRoomCode)) {
            ProfileLogger.logFormat("ConferenceLoginController", "checkConferenceCommandFromClipboard text is invaild", new Object[0]); // NON-NLS
            return;
        }

        ClipboardHelper.clear(activity);

        ConferenceLoginObject object = new ConferenceLoginObject();
        object.roomCode = potentialRoomCode;
        LoginNavigator.openConferenceLogin(activity, object);
    }

    /**
     * 提取口令中的房间码
     */
    private static String extractRoomCode(CharSequence text) {
        try {
            // Finds 9 to 12 letters or digits with 2 to 5 markers, '#' or characters U+2160 to
            // U+216B, right before and after; the markers are lookarounds, so group() returns the
            // code alone, e.g. "##123456789##" gives "123456789". A null text makes matcher throw,
            // and the catch turns any failure into null.
            Pattern roomCodePattern = Pattern.compile("(?<=([#\\u2160-\\u216B]){2,5})[0-9a-zA-z]{9,12}(?=([#\\u2160-\\u216B]){2,5})");
            Matcher matcher = roomCodePattern.matcher(text);
            if (matcher.find()) {
                return matcher.group();
            }
        } catch (Throwable e) {
            // no room code
        }
        return null;
    }

    public static boolean isValidRoomCode(CharSequence text) {
        if (text == null) {
            return false;
        }

        if (!TextUtils.isDigitsOnly(text)) {
            return false;
        }

        // An extracted code is already 9 to 12 characters long, so the bounds here, at least 8 and
        // at most 15 while the limit switch is on, only matter for other callers.
        return text.length() >= 8 && !exceedsCodeLengthLimit(text);
    }

    /**
     * 判断是否超出计数的限制
     *
     * @param text 待判断的口令
     * @return true表示超出限制
     */
    public static boolean exceedsCodeLengthLimit(CharSequence text) {
        if (text == null) {
            return false;
        }

        // The limit switch is on by default; with it off, no length counts as too long.
        return SwitchConfig.getInstance().getBoolean("enable_command_code_form_limit", true) && text.length() > 15;
    }
}
