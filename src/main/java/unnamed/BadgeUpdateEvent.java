package unnamed;

/** A badge source changed on the server; its badges are to be fetched again. */
public class BadgeUpdateEvent {
    public String sourceKey;

    public BadgeUpdateEvent(String sourceKey) {
        this.sourceKey = sourceKey;
    }
}
