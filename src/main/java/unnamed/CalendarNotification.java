package unnamed;

import com.alibaba.android.calendar.data.object.InstanceShowObject;
import com.alibaba.android.calendar.data.protocol.impl.VideoConferenceObject;
import com.alibaba.android.dingtalkbase.widgets.popup.PopupDisplayAsyncObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A pushed calendar notification that a floating window shows: the event, its sender, its time
 * and place, the user's answer and scope, and the actions the window offers.
 */
public class CalendarNotification {
    /** The notification's type (create, update, cancel, remind...) as its EnumCalendarNotificationType value. */
    public String type;
    public long notificationId;
    public long instanceId;
    public String calendarId;
    public String title;
    public long senderId;
    public long startTime;
    public long endTime;
    public boolean isAllDay;
    public String location;
    public String repeatRule;
    public String detailUrl;
    public String scope;
    public boolean sendNotice;
    public int responseStatus;
    public boolean isWaiting;
    public boolean useFormattedTitle;
    /** Whether the time and the location may be shown (a secret event hides them). */
    public boolean timeVisible = true;
    public boolean displayLocation = true;
    public VideoConferenceObject videoConference;
    public List<InstanceShowObject> conflictEvents;
    /** Which fields an update changed, by EnumNotificationUpdateFieldType value. */
    public Map<String, String> updateFields = new HashMap<>();
    public PopupDisplayAsyncObject.ContentAction primaryAction;
    public List<PopupDisplayAsyncObject.ButtonAction> buttons;
    /** A reminder of the app's own alert or of a device calendar event, not a push. */
    public boolean fromAlert;
    public long eventId;
    public String eventIdText;
    public long remindTime;
    public Object avatarInfo;
    public PopupDisplayAsyncObject.DetailData detailInfo;

    public long getNotificationId() {
        return notificationId;
    }

    public String getCalendarId() {
        return calendarId;
    }

    /** One key per event occurrence and type, so the same push shows one window. */
    public String getUniqueKey() {
        return StringUtils.concat(type, "_", calendarId, "_", String.valueOf(instanceId), "_", String.valueOf(startTime));
    }

    public boolean isVideoMeeting() {
        return videoConference != null;
    }

    public boolean isTimeVisible() {
        return timeVisible;
    }

    public boolean isDisplayLocation() {
        return displayLocation;
    }

    /** False for an alert's notification: it can't be changed from the window. */
    public boolean editable = true;
}
