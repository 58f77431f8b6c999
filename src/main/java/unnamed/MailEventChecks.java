package unnamed;

import com.alibaba.dingtalk.cmailbase.calendar.EventInstanceObject;

/** What a mail calendar event asks of the user. */
public final class MailEventChecks {
    private MailEventChecks() {
    }

    /** Whether the organiser asked for an answer to the invitation. */
    public static boolean needsResponse(EventInstanceObject instance) {
        return instance != null && instance.responseRequested;
    }
}
