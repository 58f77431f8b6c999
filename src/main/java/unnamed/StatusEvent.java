package unnamed;

/** A projection status change as sent to the status handler (as JSON). */
public final class StatusEvent {
    public String castCode;
    public Detail detail;

    public static final class Detail {
        public String type;
        public String status;
        public Integer audio;
    }
}
