package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

/** Reads the result bundle of an Alipay authorisation: result code "200" and the auth code. */
public final class AlipayResultParser {

    private AlipayResultParser() {
    }

    public static boolean isAuthSuccess(Bundle result) {
        return result != null && "200".equals(result.getString("result_code")) && !TextUtils.isEmpty(result.getString("auth_code"));
    }

    public static String getAuthCode(Bundle result) {
        return result == null ? null : result.getString("auth_code");
    }
}
