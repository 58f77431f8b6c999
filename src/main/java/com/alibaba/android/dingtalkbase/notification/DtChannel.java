/*
 * The app's four notification channels; each lowercased name forms its system id, e.g. dt_mute.
 */
package com.alibaba.android.dingtalkbase.notification;

public enum DtChannel {
    Mute, Message, Download, Telephone;

}
