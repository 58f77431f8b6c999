package unnamed;

/** A handler of the chat's named events (from a card, a plugin...): answers whether it took the event. */
public abstract class ChatEventBase {
    public abstract boolean onHandEvent(String event, Object[] args);
}
