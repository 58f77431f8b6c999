/*
 * Mail calendar plugin, obtained through the PluginManager. A preference flag under
 * "mail_calendar" / "alimei_enabled" says whether mail calendar events join the calendar:
 * enableAlimei and disableAlimei write it, and isAlimeiEnabled reads it, giving false until it is
 * first enabled. The class also holds a set of account change listeners, each registered at most
 * once.
 */
package com.alibaba.dingtalk.cmailbase.calendar;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import com.alibaba.wukong.Callback;

public class MailCalendarInterface {

    public enum DELETE_MODE {
        SINGLE, ALL;
    }

    public static MailCalendarInterface getInstance() {
        // The instance is whatever the plugin manager has registered for this class; the class
        // creates none itself.
        return PluginManager.getInstance().getPlugin(MailCalendarInterface.class);
    }

    /** Whether the mail calendar's events join the calendar: as last turned on or off here. */
    public boolean isAlimeiEnabled() {
        return unnamed.PreferenceStore.getBoolean("mail_calendar", "alimei_enabled", false);
    }

    public boolean enableNotice() {
        return false;
    }

    public void disableNotice() {
        
    }

    /**
     * Reports true once the flag is written.
     */
    public boolean enableAlimei() {
        unnamed.PreferenceStore.putBoolean("mail_calendar", "alimei_enabled", true);
        return true;
    }

    public void disableAlimei() {
        unnamed.PreferenceStore.putBoolean("mail_calendar", "alimei_enabled", false);
    }

    public void deleteEvent(String account, long eventId, Callback<Void> callback) {
        
    }

    public void deleteEventOccurrences(String account, long eventId, long startMillis, long endMillis,
            DELETE_MODE mode, Callback<Void> callback) {
        
    }

    /**
     * A copy-on-write list, so listeners can be added or removed while another thread iterates it
     * without a ConcurrentModificationException.
     */
    private final java.util.List<unnamed.AccountChangeListener> accountListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addAccountListener(unnamed.AccountChangeListener listener) {
        // Null and already registered listeners are ignored.
        if (listener != null && !accountListeners.contains(listener)) {
            accountListeners.add(listener);
        }
    }

    public void removeAccountListener(unnamed.AccountChangeListener listener) {
        accountListeners.remove(listener);
    }

    /** Opens the mail calendar event's detail page; the mail module does it (none here). */
    public void navToEventDetail(android.app.Activity activity, EventInstanceObject eventInstance) {

    }
}
