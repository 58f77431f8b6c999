/*
 * Reads from the switch config whether the new registration page is used; if the switch is unset,
 * the answer is yes.
 */
package unnamed;

/** Switches of the registration pages. */
public final class RegisterConfig {

    private RegisterConfig() {
    }

    public static boolean useNewRegisterPage() {
        return SwitchConfig.getInstance().getBoolean("new_register_page_android", true);
    }
}
