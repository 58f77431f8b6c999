package unnamed;

/** The parsed parameter of a card update: local data only, or an action to send to the server. */
public final class CardActionParam {
    public long cardInstanceId;
    public String localData;
    public String requestStatusKey;
    public long actionType;
    public String actionId;
    public String actionData;
    public String beginActionText;
    public String successActionText;
}
