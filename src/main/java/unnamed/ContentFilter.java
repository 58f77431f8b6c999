package unnamed;

import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;

/** Posts a feed page does not show: missing ones and those without a body. */
public final class ContentFilter {

    private ContentFilter() {
    }

    public static boolean isFiltered(ContentObject post) {
        return post == null || post.contentDetail == null;
    }
}
