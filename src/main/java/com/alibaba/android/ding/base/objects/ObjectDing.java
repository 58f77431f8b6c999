package com.alibaba.android.ding.base.objects;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.Observable;

/**
 * A DING (an urgent reminder): its id and extension values, its confirmation status and its
 * alert switch. Observers hear each change of status (a ConfirmationStatus) and of the alert
 * switch (a Boolean).
 */
public class ObjectDing {
    public enum ConfirmationStatus {
        Unconfirmed,
        Confirmed
    }

    private static volatile String currentDingId;

    private String dingId;
    private final Map<String, String> extension = new HashMap<>();
    private ConfirmationStatus confirmationStatus = ConfirmationStatus.Unconfirmed;
    private final List<Observable.DataChangeCallback> confirmationObservers = new CopyOnWriteArrayList<>();
    private final List<Observable.DataChangeCallback> booleanObservers = new CopyOnWriteArrayList<>();

    /** Id of the DING whose page is open now, null when none is. */
    public static String getCurrentDingId() {
        return currentDingId;
    }

    public static void setCurrentDingId(String dingId) {
        currentDingId = dingId;
    }

    public String getDingId() {
        return dingId;
    }

    public void setDingId(String dingId) {
        this.dingId = dingId;
    }

    /** Extension value, e.g. "dingType" or "isSilent"; null when unset. */
    public String getExtension(String key) {
        return extension.get(key);
    }

    public void putExtension(String key, String value) {
        extension.put(key, value);
    }

    public ConfirmationStatus getConfirmationStatus() {
        return confirmationStatus;
    }

    public void setConfirmationStatus(ConfirmationStatus status) {
        this.confirmationStatus = status;
        for (Observable.DataChangeCallback observer : confirmationObservers) {
            observer.onDataChanged(status);
        }
    }

    /** Tells the alert-switch observers the switch is now enabled or not. */
    public void setAlertEnabled(boolean enabled) {
        for (Observable.DataChangeCallback observer : booleanObservers) {
            observer.onDataChanged(Boolean.valueOf(enabled));
        }
    }

    public void addConfirmationObserver(Observable.DataChangeCallback observer) {
        confirmationObservers.add(observer);
    }

    public void removeConfirmationObserver(Observable.DataChangeCallback observer) {
        confirmationObservers.remove(observer);
    }

    public void addBooleanObserver(Observable.DataChangeCallback observer) {
        booleanObservers.add(observer);
    }

    public void removeBooleanObserver(Observable.DataChangeCallback observer) {
        booleanObservers.remove(observer);
    }
}
