package unnamed;

/** A player that used traffic: its type and the host it played from. */
public class TrafficPlayerInfo {
    public String type;
    public String host;
}
