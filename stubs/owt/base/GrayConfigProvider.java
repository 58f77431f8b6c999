// Stand-in for the RTC engine's gray-config source: the app answers the engine's switch look-ups.
package owt.base;

import owt.base.utils.GrayField;

public interface GrayConfigProvider {
    String getString(String key, GrayField.Platform platform, String defaultValue);

    boolean getBoolean(String key, GrayField.Platform platform, boolean defaultValue);

    boolean getBoolean(GrayField field);
}
