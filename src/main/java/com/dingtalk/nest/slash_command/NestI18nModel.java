package com.dingtalk.nest.slash_command;

import java.io.Serializable;

/** A text in Chinese and English. */
public class NestI18nModel implements Serializable {
    public String zhCn;
    public String enUs;

    public String getZhCn() {
        return zhCn;
    }

    public String getEnUs() {
        return enUs;
    }
}
