// Stand-in for the screen-projection client SDK's failure type.
package ali.mmpc.interfaces;

public class ConferenceException extends Exception {
    public ConferenceException(String message) {
        super(message);
    }
}
