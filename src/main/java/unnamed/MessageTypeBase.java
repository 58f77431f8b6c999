package unnamed;

/** The base of the message-type name tables. */
public class MessageTypeBase {
}
