package com.alibaba.android.rimet.notification.push.model;

/**
 * A pushed notification taken back by the server: the notification's uuid, the kind of recall
 * (1 the recall is withdrawn, 2 the notification is recalled) and what shows in its place.
 */
public class NotificationRecallModel {
    public String uuid;
    public Integer recallType;
    public String recallInfo;
}
