package unnamed;

/**
 * Controls a live view that the live module put into a caller's container.
 */
public interface LiveViewController {
}
