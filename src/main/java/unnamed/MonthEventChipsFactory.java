package unnamed;

/** Makes the chips that the month cells draw from an adapter's events. */
public class MonthEventChipsFactory {
}
