package unnamed;

/** A live forecast (and the ads that point at the live) changed. */
public class ForecastUpdateEvent {
    public final String liveUuid;

    public ForecastUpdateEvent(String liveUuid) {
        this.liveUuid = liveUuid;
    }
}
