/*
 * Supplies the text a ding's floating window displays, read from the ding's "content" extension on
 * each getContent call.
 */
package unnamed;

import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.android.ding.widget.floatingwindow.util.FloatingViewUtil;

/** A ding's float window shows its "content" extension. */
final class DingFloatViewProvider implements FloatingViewUtil.ContentProvider {
    private final ObjectDing ding;

    DingFloatViewProvider(ObjectDing ding) {
        this.ding = ding;
    }

    @Override
    public CharSequence getContent() {
        String content = ding.getExtension("content");
        // A ding without that extension shows an empty text rather than null.
        return content == null ? "" : content;
    }
}
