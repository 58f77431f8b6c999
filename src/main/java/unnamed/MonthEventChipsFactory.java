package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Makes the chips that the month cells draw from an adapter's events. */
public class MonthEventChipsFactory {

    /** A chip an event, the event struck through once it has ended. */
    public List<MonthEventChip> createChips(List<MonthEvent> events) {
        List<MonthEventChip> chips = new ArrayList<>(events.size());
        for (MonthEvent event : events) {
            event.updateState();
            chips.add(new MonthEventChip(event, event));
        }
        return chips;
    }
}
