package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession

/**
 * Whether a video session's float window takes the matched style: a one-on-one video talk shows
 * its own float (MatchedVideoFloatContentView); meetings take the plain video float.
 */
class VideoFloatStyleMatcher {
    companion object {
        fun matches(session: IConfSession?): Boolean = ConfUtils2.isVideoTalk(session)
    }
}
