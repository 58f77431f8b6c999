/*
 * Saves the config as JSON under the key "config" in the private "login_config" preferences and
 * reads it back from the same key.
 */
package unnamed;

import android.content.Context;

/** Keeps the last login config the server gave, across starts. */
public final class LoginConfigStore {

    private static final LoginConfigStore INSTANCE = new LoginConfigStore();

    private LoginConfigStore() {
    }

    public static LoginConfigStore getInstance() {
        return INSTANCE;
    }

    public void save(LoginConfigModel config) {
        Context context = AppContextHolder.getContext();
        if (context != null && config != null) {
            // apply writes in the background, so save returns before the value reaches disk.
            context.getSharedPreferences("login_config", Context.MODE_PRIVATE).edit()
                    .putString("config", JsonUtils.toJson(config)).apply();
        }
    }

    public LoginConfigModel get() {
        Context context = AppContextHolder.getContext();
        // Without a context, or with nothing stored yet, get returns null.
        String json = context == null ? null : context.getSharedPreferences("login_config", Context.MODE_PRIVATE).getString("config", null);
        return json == null ? null : JsonUtils.fromJson(json, LoginConfigModel.class);
    }
}
