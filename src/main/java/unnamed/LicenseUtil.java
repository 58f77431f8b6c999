package unnamed;

/**
 * The licence a new meeting is created under: the meeting room's ("room:" and its number), or
 * none.
 */
public final class LicenseUtil {

    private LicenseUtil() {
    }

    public static String fromRoom(String room) {
        return room == null || room.isEmpty() ? null : "room:" + room;
    }
}
