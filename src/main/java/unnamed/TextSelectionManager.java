package unnamed;

import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import com.alibaba.wukong.im.Message;

/** Selects a bubble's text for copying, the selection drawn in the given colour. */
public final class TextSelectionManager {
    private static final TextSelectionManager INSTANCE = new TextSelectionManager();

    private Message selectedMessage;

    public static TextSelectionManager getInstance() {
        return INSTANCE;
    }

    /** Selects all of view's text; false when it holds none that can be selected. */
    public boolean createSelection(TextView view, Message message, int highlightColor) {
        if (!(view.getText() instanceof Spannable) || view.getText().length() == 0) {
            return false;
        }
        view.setHighlightColor(highlightColor);
        Selection.setSelection((Spannable) view.getText(), 0, view.getText().length());
        selectedMessage = message;
        return true;
    }

    public Message getSelectedMessage() {
        return selectedMessage;
    }
}
