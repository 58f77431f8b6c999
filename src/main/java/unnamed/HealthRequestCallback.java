package unnamed;

/** The answer to one request sent to the health app. */
public interface HealthRequestCallback extends HealthResultCallback {
}
