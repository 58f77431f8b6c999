package unnamed;

/** One check of a clock-in event: by Bluetooth beacon, Wi-Fi or location. */
public interface CheckResult {
}
