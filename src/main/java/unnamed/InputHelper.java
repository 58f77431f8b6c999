package unnamed;

import android.text.InputFilter;
import android.widget.EditText;

/** Sets up the one-line comment box of a live screen. */
public final class InputHelper {

    /** The longest comment a viewer may send. */
    static final int MAX_LENGTH = 100;

    private InputHelper() {
    }

    public static void setupEditText(EditText editText) {
        if (editText != null) {
            editText.setSingleLine(true);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        }
    }
}
