package unnamed;

/**
 * Reports a config key read once as constant and once as not constant, with both call stacks.
 */
public final class ConfigErrorReporter {

    private ConfigErrorReporter() {
    }

    public static void report(String model, String key, boolean isConstant, String preStack, String curStack) {
        AuthLogger.report("config_constant_mismatch", "module:" + model + ",key:" + key + " isConstant:" + isConstant
                + " not equal before,\npre stack:\n" + preStack + "\ncurrent stack:\n" + curStack, "base");
    }
}
