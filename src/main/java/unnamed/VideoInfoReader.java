/*
 * Fills a VideoInfo from a local file's metadata through MediaMetadataRetriever, turning the
 * duration into whole seconds. A runtime failure is logged with the path, and the partly filled
 * object is still returned.
 */
package unnamed;

import android.media.MediaMetadataRetriever;

import com.alibaba.android.dingtalkbase.video.VideoInfo;

/** Reads a video file's length (s) and size; unreadable fields stay 0. */
public final class VideoInfoReader {
    private VideoInfoReader() {
    }

    public static VideoInfo read(String path) {
        VideoInfo info = new VideoInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Metadata duration is in milliseconds, and integer division truncates it, e.g. 65400
            // ms becomes 65 s.
            info.duration = NumberParser.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), 0L) / 1000;
            info.width = NumberParser.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), 0);
            info.height = NumberParser.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), 0);
        } catch (RuntimeException e) {
            // Fields read before the failure keep their values, and the later ones stay at their
            // defaults.
            MiniAppLogger.error("VideoInfoReader", "read failed", path);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
        return info;
    }
}
