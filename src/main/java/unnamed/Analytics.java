package unnamed;

/** Records a value of the IM module under a key (in the IM store's conf, which later starts read). */
public final class Analytics {

    private Analytics() {
    }

    public static void track(String key, String value, String group) {
        ImSdk.getInstance().getStore().setConf(key, NumberParser.parseLong(value, 0L));
        Logger.log(group, "Analytics", key + "=" + value);
    }
}
