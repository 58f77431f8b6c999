/*
 * One shared instance answers feature checks. Each call asks FeatureSwitch2 for the "do_later"
 * key, and nothing is cached here.
 */
package unnamed;

/** The chat's switchable features. */
public final class ChatFeatureSwitches {

    private static final ChatFeatureSwitches INSTANCE = new ChatFeatureSwitches();

    private ChatFeatureSwitches() {
    }

    public static ChatFeatureSwitches getInstance() {
        return INSTANCE;
    }

    public boolean isDoLaterEnabled() {
        return FeatureSwitch2.isEnabled("do_later");
    }
}
