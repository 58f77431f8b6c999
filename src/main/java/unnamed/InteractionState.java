package unnamed;

/** The state an interaction row under a message bubble is refreshed to. */
public class InteractionState {
}
