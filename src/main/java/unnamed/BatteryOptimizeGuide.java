package unnamed;

/**
 * A system battery optimize guide controller.
 */
public final class BatteryOptimizeGuide {

}
