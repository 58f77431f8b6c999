package unnamed;

/** The labels a session row puts before its last message: @me, special attention, red packet. */
public final class ConversationStatusTexts {
    public String atMeText;
    public String specialAttentionText;
    public String redPacketText;
}
