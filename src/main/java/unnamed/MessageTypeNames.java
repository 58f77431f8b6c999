/*
 * Maps the fixed type codes 1000, 2000, 3000, 4000, 5000 and 6000 to short labels; any other code
 * becomes "unknown:" plus the number, so 7 gives "unknown:7".
 */
package unnamed;

public final class MessageTypeNames extends MessageTypeBase {

    public static String typeToName(int messageType) {
        switch (messageType) {
            case 1000: return "use";
            case 2000: return "conversation";
            case 3000: return "file";
            case 4000: return "pic_video";
            case 5000: return "link";
            case 6000: return "summary";
        }
        return "unknown:" + messageType;
    }
}
