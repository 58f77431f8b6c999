package unnamed;

/**
 * Event data of a tab page card.
 */
public class TabPageEventData {
}
