package unnamed;

/** The health SDK's helper that the client keeps once it is set up. */
public final class HealthHelper {
}
