package unnamed;

import com.alibaba.wukong.im.Message;

/**
 * Voice messages whose sender asked to know when they are played (attribute bit 1): their read
 * state is the click of the play, not the read mark.
 */
public final class AudioMessageUtils {

    private AudioMessageUtils() {
    }

    public static boolean isClickMessage(Message message) {
        return message != null && (NumberParser.parseInt(message.extension("attributes"), 0) & 1) != 0;
    }

    /** A click message not played yet: its first play is logged. */
    public static boolean isClickLoggable(Message message) {
        return isClickMessage(message) && !message.isClicked();
    }
}
