package unnamed;

/**
 * Gives the live module what it reports about the group page it watches.
 */
public interface GroupPageStatisticProvider {
}
