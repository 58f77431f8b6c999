/*
 * Contract of one task's event bus. Every default sender, whatever its name, and both static
 * helpers end in the same notifyEvent, passing null for params and extra where not given, so an
 * implementation defines delivery once and callers may use any of the names with the same effect.
 */
package com.alibaba.dingtalk.flashminutes.offline.event;

import android.content.Intent;

import java.util.Map;

/** One task's event bus: the current code, its listeners and the notifications they get. */
public interface IOfflineFlashMinutesEventService {

    OfflineFlashMinutesEventCode getCurrentEventCode();

    void resetEventCode();

    boolean canStartRecord();

    void subcribeOfflineFlashMinutesEvent(IOfflineFlashMinutesEventListener listener);

    void unSubcribeOfflineFlashMinutesEvent(IOfflineFlashMinutesEventListener listener);

    void publishOfflineFlashMinutesEventToWeb(String eventName, Intent intent);

    void setTaskId(Long taskId);

    /**
     * The single abstract delivery point; params and extra may be null, as the defaults pass them.
     */
    void notifyEvent(OfflineFlashMinutesEventCode eventCode, Map<String, Object> params, String extra);

    void onDestroy();

    /**
     * Same effect as sendEvent(eventCode).
     */
    default void notifyEvent(OfflineFlashMinutesEventCode eventCode) {
        notifyEvent(eventCode, null, null);
    }

    default void sendEvent(OfflineFlashMinutesEventCode eventCode) {
        notifyEvent(eventCode, null, null);
    }

    default void sendEvent(OfflineFlashMinutesEventCode eventCode, Map<String, Object> params) {
        notifyEvent(eventCode, params, null);
    }

    default void sendOfflineFlashMinutesEvent(OfflineFlashMinutesEventCode eventCode) {
        notifyEvent(eventCode, null, null);
    }

    default void sendOfflineFlashMinutesEvent(OfflineFlashMinutesEventCode eventCode, Map<String, Object> params) {
        notifyEvent(eventCode, params, null);
    }

    default void sendOfflineFlashMinutesEvent(OfflineFlashMinutesEventCode eventCode, Map<String, Object> params,
            String extra) {
        notifyEvent(eventCode, params, extra);
    }

    /**
     * Same effect as sendEvent(eventCode).
     */
    default void dispatchEvent(OfflineFlashMinutesEventCode eventCode) {
        notifyEvent(eventCode, null, null);
    }

    /** Sends the code through the service. */
    static void postEvent(IOfflineFlashMinutesEventService service, OfflineFlashMinutesEventCode eventCode) {
        service.sendEvent(eventCode);
    }

    /**
     * Static twin of postEvent; service is dereferenced, so it must not be null.
     */
    static void dispatchEvent(IOfflineFlashMinutesEventService service, OfflineFlashMinutesEventCode eventCode) {
        service.sendEvent(eventCode);
    }
}
