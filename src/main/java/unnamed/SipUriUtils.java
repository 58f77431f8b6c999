/*
 * Extracts a member uid from SIP-style strings and reads PSTN details from a conference's
 * extension data. parseUid chains the steps: containsSipUri decides whether the string is SIP,
 * extractSipUser takes the text between "sip:" and the first following "@", and extractUid takes
 * the value after "uid=" up to whitespace, ";" or "=". The two regex patterns are compiled on
 * first use into static fields and reused after that.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.IConfSession;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SipUriUtils {
    /**
     * Compiled lazily by extractSipUser and extractUid, with no synchronization.
     */
    private static Pattern sipPattern;
    private static Pattern uidPattern;

    public static boolean containsSipUri(String name) {
        // Lowercases first, so "SIP:" also counts.
        return name != null && name.toLowerCase().contains("sip:");
    }

    /**
     * The regex match is case-sensitive and lazy, so "sip:alice;uid=7@host" gives "alice;uid=7".
     * An empty input, or no "@" after "sip:", gives null.
     */
    public static String extractSipUser(String sipUri) {
        String sipUser = null;
        if (StringUtils.isEmpty(sipUri)) {
            return null;
        }
        try {
            if (sipPattern == null) {
                sipPattern = Pattern.compile("(?<=sip:).*?(?=@)");
            }

            Matcher contentMatcher = sipPattern.matcher(sipUri);
            if (contentMatcher.find()) {
                sipUser = contentMatcher.group();
            }
        } catch (Throwable t) {
            // ignored
        }

        return sipUser;
    }

    /**
     * Never returns null: an empty input, no match or any Throwable gives "".
     */
    public static String extractUid(String sipUser) {
        if (StringUtils.isEmpty(sipUser)) {
            return "";
        }

        String uid;
        try {
            if (uidPattern == null) {
                // "name;uid=42;x=1" gives "42", and "uid=" followed directly by ";" gives "".
                uidPattern = Pattern.compile("(?<=uid=)[^\\s;=]*");
            }

            Matcher contentMatcher = uidPattern.matcher(sipUser);
            if (contentMatcher.find()) {
                uid = contentMatcher.group();
            } else {
                uid = "";
            }
        } catch (Throwable t) {
            uid = "";
        }
        return uid == null ? "" : uid;
    }

    public static NamePair getPstnInfo(IConfSession session) {
        if (session == null || session.getConfInfo() == null) {
            return null;
        }
        // Parse pstnNumber and pstnUid from the cloud call data
        Map<String, String> confExt = JsonUtils3.parseJsonToMap(session.getConfInfo().extInfo);
        String cloudCallJson = confExt.get("cloud_call_data");
        if (!TextUtils.isEmpty(cloudCallJson)) {
            Map<String, String> pstnMap = JsonUtils3.parseJsonToMap(cloudCallJson);
            return new NamePair(pstnMap.get("pstnNumber"), pstnMap.get("pstnUid"));
        }
        return null;
    }

    /**
     * The uid of a member given as a SIP uri ("sip:name;uid=42@host" gives "42", or "" when the uri
     * has none); a plain uid is returned as it is.
     */
    public static String parseUid(String uid) {
        // Null and non-SIP strings are returned unchanged, because containsSipUri is false for
        // null.
        if (!containsSipUri(uid)) {
            return uid;
        }
        return extractUid(extractSipUser(uid));
    }
}
