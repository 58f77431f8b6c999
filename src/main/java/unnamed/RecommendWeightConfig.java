package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/**
 * How recommended contacts are weighed: a contact's score fades with the time since the user last
 * dealt with them; weights under the minimum are not recommended, and a lone recommendation needs
 * a higher one. Values from the "search" config group.
 */
public final class RecommendWeightConfig {

    private static final double DEFAULT_DECAY_PERIOD = 30.0 * 24 * 3600 * 1000;

    private RecommendWeightConfig() {
    }

    private static double value(String key, double defValue) {
        String text = GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), "search", key, "");
        try {
            return text == null ? defValue : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** Milliseconds over which a score falls to about a third (1/e). */
    public static long getDecayPeriod() {
        return (long) value("rec_decay_period", DEFAULT_DECAY_PERIOD);
    }

    public static double getMinWeight() {
        return value("rec_min_weight", 1.0);
    }

    public static double getSingleResultMinWeight() {
        return value("rec_single_min_weight", 5.0);
    }
}
