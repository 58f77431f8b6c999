package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/** Where a voice message is played from. */
public final class AudioUrlUtils {

    private AudioUrlUtils() {
    }

    public static String getPlayUrl(MessageContent.AudioContent content, Message message) {
        return content == null ? null : content.url();
    }

    /** The play url carrying the voice's auth code, so that the download needs no second request for it. */
    public static String getPlayUrlWithAuthOpt(MessageContent.AudioContent content, Message message) {
        String url = getPlayUrl(content, message);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(content.getAuthCode())) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("authCode", content.getAuthCode()).build().toString();
    }
}
