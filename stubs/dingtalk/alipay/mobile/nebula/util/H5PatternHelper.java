// Stands in for the H5 (web/mini-app) container engine: compiles the page patterns that apps
// send (null for a bad pattern).
package dingtalk.alipay.mobile.nebula.util;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class H5PatternHelper {
    private H5PatternHelper() {
    }

    public static Pattern compile(String regex) {
        if (regex == null) {
            return null;
        }
        try {
            return Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            return null;
        }
    }
}
