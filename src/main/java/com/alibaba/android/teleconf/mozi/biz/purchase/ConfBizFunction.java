package com.alibaba.android.teleconf.mozi.biz.purchase;

/**
 * Paid or switchable conference functions: the function key the business service knows them by,
 * and the channel reported when the user is guided to get one.
 */
public enum ConfBizFunction {
    CloudRecord("enable_conf_to_cloudrecording", "cloud_record"),
    Cohost("enable_conf_to_cohost", "cohost"),
    ConfLive("enable_conf_to_broadcast", "conf_live"),
    DialIn("dial_in", "dial_in"),
    GroupPhoto("enable_conf_group_photo", "group_photo"),
    Translation("enable_conf_to_translation", "translation"),
    Watermark("enable_conf_to_watermark", "watermark");

    private final String key;
    private final String channel;

    ConfBizFunction(String key, String channel) {
        this.key = key;
        this.channel = channel;
    }

    public String getKey() {
        return key;
    }

    public String getChannel() {
        return channel;
    }
}
