package unnamed;

/** Launcher badges: the unread number on the app icon, which some makers' launchers show. */
public final class BadgeUtils {

    private BadgeUtils() {
    }

    public static boolean isBadgeNumberSupported() {
        return RomUtils.isPrimaryRom() || RomUtils.isSecondaryRom() || DeviceBrandUtils.isSamsung();
    }
}
