package unnamed;

/** Three values of a chat's state held together and set in place. */
public final class ChatStateHolder<A, B, C> {

    public A first;
    public B second;
    public C third;

    public ChatStateHolder(A first) {
        this.first = first;
    }
}
