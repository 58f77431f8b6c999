package com.alibaba.alimei.appwidget.data;

/** Kinds of data a home-screen mail widget shows. */
public enum DataProviderType {
    MailList
}
