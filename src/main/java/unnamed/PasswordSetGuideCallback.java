package unnamed;

/** The user's choice in the guide shown after a password was set. */
public interface PasswordSetGuideCallback {
    void onSkip();

    void onContinue();
}
