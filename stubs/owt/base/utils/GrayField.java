// Stand-in for the RTC engine's gray-switch descriptor: a key, the config platform it is read from and its default.
package owt.base.utils;

public final class GrayField {

    public enum Platform {
        Main,
        Gaea
    }

    private final String key;
    private final Platform platform;
    private final boolean defaultValue;

    public GrayField(String key, Platform platform, boolean defaultValue) {
        this.key = key;
        this.platform = platform;
        this.defaultValue = defaultValue;
    }

    public String key() {
        return key;
    }

    public Platform platform() {
        return platform;
    }

    public boolean defaultValue() {
        return defaultValue;
    }
}
