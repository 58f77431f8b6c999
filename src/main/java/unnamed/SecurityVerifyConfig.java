package unnamed;

/** How a forgotten password's account is secured afterwards. */
public final class SecurityVerifyConfig {

    private SecurityVerifyConfig() {
    }

    /** The account safety check by face verification. */
    public static boolean isFaceVerifyEnabled() {
        return SwitchConfig.getInstance().getBoolean("security_verify_by_face_android", false);
    }
}
