package unnamed;

import com.alibaba.android.calendar.data.object.InstanceShowObject;

/** What kind of event an occurrence is, from its source, kind and calendar. */
public final class CalendarEventChecks {
    private CalendarEventChecks() {
    }

    public static boolean isOwnCalendarEvent(InstanceShowObject instance) {
        return instance != null && instance.ownCalendar;
    }

    public static boolean isSingleOccurrence(InstanceShowObject instance) {
        return instance != null && instance.singleOccurrence;
    }

    public static boolean isDingSourced(InstanceShowObject instance) {
        return instance != null && "ding".equals(instance.source);
    }

    public static boolean isDingMeeting(InstanceShowObject instance) {
        return isDingSourced(instance) && "meeting".equals(instance.bizType);
    }

    public static boolean isDingSchedule(InstanceShowObject instance) {
        return isDingSourced(instance) && "schedule".equals(instance.bizType);
    }

    public static boolean isDingCalendarEvent(InstanceShowObject instance) {
        return isDingSourced(instance) && "calendar".equals(instance.bizType);
    }

    public static boolean isConferenceEvent(InstanceShowObject instance) {
        return instance != null && "conference".equals(instance.bizType);
    }

    public static boolean isLiveEvent(InstanceShowObject instance) {
        return instance != null && "live".equals(instance.bizType);
    }

    public static boolean isVideoConferenceEvent(InstanceShowObject instance) {
        return instance != null && "video_conference".equals(instance.bizType);
    }

    public static boolean isScheduleEvent(InstanceShowObject instance) {
        return instance != null && "schedule".equals(instance.bizType);
    }
}
