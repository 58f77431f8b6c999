/*
 * Starts and ends performance recorder events for a card, naming each event as the card type id
 * joined to the event name with '~', e.g. typeA~render, and passing the item along; nothing is
 * recorded unless the recorder reports it was initialised by config.
 */
package unnamed;

import com.belrovia.wealth.ls.core.container.card.LSCardContainer;
import com.belrovia.wealth.stockcommon.perf.RecorderHelper;

public final class PerfRecorderUtil {
    public static void startCardEvent(LSCardContainer cardContainer, String eventName, String item) {
        if (RecorderHelper.getIns().isInitedByConfig()) {
            StringBuilder builder = new StringBuilder(cardContainer.getCardTypeId())
                    .append('~')
                    .append(eventName);
            RecorderHelper.getIns().eventStart(builder.toString(), item);
        }
    }

    public static void endCardEvent(LSCardContainer cardContainer, String eventName, String item) {
        if (RecorderHelper.getIns().isInitedByConfig()) {
            StringBuilder builder = new StringBuilder(cardContainer.getCardTypeId())
                    .append('~')
                    .append(eventName);
            RecorderHelper.getIns().eventEnd(builder.toString(), item);
        }
    }
}
