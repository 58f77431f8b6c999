/*
 * Caps text input at 30 characters and shows the tag as a toast whenever an edit gets truncated,
 * provided the tag is non-empty.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

public final class LengthLimitFilter extends InputFilter.LengthFilter {
    final String tag;

    public LengthLimitFilter(String tag) {
        super(30);
        this.tag = tag;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        // A null result means the input was accepted unchanged. A shorter result, such as 5 pasted
        // characters cut to 2, means it was truncated.
        if (result != null && source != null && result.length() < source.length() && !StringUtils.isEmpty(tag)) {
            ActivityUtils.showToast(tag);
        }
        return result;
    }
}
