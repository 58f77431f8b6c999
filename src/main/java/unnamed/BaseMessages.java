/*
 * Builds a MessageParams for module "base" with code 4000, no tag and the given text, then hands
 * it to MessageSender.
 */
package unnamed;

public final class BaseMessages {
    public static void sendBaseMessage(String message) {
        MessageParams messageParams = new MessageParams();
        messageParams.module = "base";
        messageParams.code = 4000;
        messageParams.tag = null;
        messageParams.message = message;
        MessageSender.get().send(messageParams);
    }

    public static void sendBaseMessageNow(String message) {
        MessageParams messageParams = new MessageParams();
        messageParams.module = "base";
        messageParams.code = 4000;
        messageParams.tag = null;
        messageParams.message = message;
        // Differs from sendBaseMessage only in calling sendNow instead of send on the same sender.
        MessageSender.get().sendNow(messageParams);
    }
}
