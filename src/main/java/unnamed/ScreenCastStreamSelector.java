/*
 * Picks the first non-null stream whose video type equals the screen-cast source type. Otherwise
 * it falls back to the list's first element, which may itself be null, and a list that
 * CollectionUtils4 reports empty gives null.
 */
package unnamed;

import com.alibaba.android.mozisdk.mozi.client.RtcStream;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamSelector;

import java.util.List;

import owt.base.Stream;

public class ScreenCastStreamSelector implements StreamSelector {


    @Override
    public RtcStream select(final List<RtcStream> streams) {
        if (CollectionUtils4.isEmpty(streams)) {
            return null;
        }

        for (RtcStream stream : streams) {
            if (stream != null && StringUtils.isEqual(stream.getVideoType(), Stream.StreamSourceInfo.VideoSourceInfo.SCREEN_CAST.type)) {
                return stream;
            }
        }

        return streams.get(0);
    }
}
