package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** A device token the login server sees with face logins: random, made once and kept. */
public final class UmidUtils {

    private UmidUtils() {
    }

    public static String getUmidToken(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("umid", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            sp.edit().putString("token", token).apply();
        }
        return token;
    }
}
