// Stand-in for the speech-to-text server that turns voice messages into text: it keeps the
// text given for each voice (by its url) and answers from it; a voice it holds no text for fails.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class AudioToTextServer {

    private static final AudioToTextServer INSTANCE = new AudioToTextServer();

    private final Map<String, String> texts = new HashMap<>();

    public interface Listener {
        void onText(String text);

        void onFailure(String code, String reason);
    }

    public static AudioToTextServer getInstance() {
        return INSTANCE;
    }

    /** The text of the voice at url. */
    public synchronized void publish(String url, String text) {
        texts.put(url, text);
    }

    public void transform(String url, Listener listener) {
        String text;
        synchronized (this) {
            text = url == null ? null : texts.get(url);
        }
        if (text == null) {
            listener.onFailure("404", "no text for this voice");
        } else {
            listener.onText(text);
        }
    }
}
