/*
 * Supplies the permission list that recording audio asks for: a new array holding only
 * RECORD_AUDIO.
 */
package unnamed;

import android.Manifest;

/** The permissions recording audio needs. */
public final class AudioPermissions {

    private AudioPermissions() {
    }

    public static String[] recordPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }
}
