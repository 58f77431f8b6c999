/*
 * Supplies a ding popup window's text from the popup object's content field, read at each
 * getContent call.
 */
package unnamed;

import com.alibaba.android.ding.data.object.DingPopupWindowObject;
import com.alibaba.android.ding.widget.floatingwindow.util.FloatingViewUtil;

/** A ding popup's window shows the popup's content. */
final class DingPopupViewProvider implements FloatingViewUtil.ContentProvider {
    private final DingPopupWindowObject popup;

    DingPopupViewProvider(DingPopupWindowObject popup) {
        this.popup = popup;
    }

    @Override
    public CharSequence getContent() {
        // A null content is shown as an empty text.
        return popup.content == null ? "" : popup.content;
    }
}
