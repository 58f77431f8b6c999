package unnamed;

import com.alibaba.wukong.im.Message;

/** Counts taps on the links that a shown link card stands for. */
public final class LinkCardStatistics {

    private LinkCardStatistics() {
    }

    public static void trackLinkClick(Message message) {
        MessageActionTracker.track(message, "LinkCardClick");
    }
}
