/*
 * Turns two tri-state auth codes into stored flags. For each code, 1 stores true, 2 stores false
 * and any other value leaves the stored value as it is; the contact code goes to ContactAuthStore
 * and the phone-contact code to a preference key.
 */
package unnamed;

public final class ContactAuthSettings {
    public int contactAuthValue;
    public int phoneAuthValue;

    public static void applyAuthSettings(int contactAuth, int phoneContactAuth) {
        if (1 == contactAuth) {
            ContactAuthStore.setAuthorized(true);
        } else if (2 == contactAuth) {
            ContactAuthStore.setAuthorized(false);
        }
        if (1 == phoneContactAuth) {
            PreferenceStore.putBoolean(null, "pref_phone_contact_auth_last", true);
        } else if (2 == phoneContactAuth) {
            PreferenceStore.putBoolean(null, "pref_phone_contact_auth_last", false);
        }
    }
}
