/*
 * Pulls the frame rate out of an HLS playlist. parseFrameRate scans the text line by line for the
 * first FRAME-RATE attribute. FrameRateFetcher is a Runnable that downloads a playlist over HTTP
 * with blocking I/O, parses it and passes a positive rate to its callback.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.LiveLogger;

/** Reads the frame rate ("FRAME-RATE=25.000") from an HLS playlist. */
public class M3U8InfoParser {

    /** Gets the frame rate found, on the parsing thread. */
    public interface Callback {
        void onParsed(float frameRate);
    }

    /**
     * Captures the digits and dots after FRAME-RATE=; a line such as
     * RESOLUTION=1280x720,FRAME-RATE=29.970 yields 29.97.
     */
    private static final Pattern FRAME_RATE = Pattern.compile("FRAME-RATE=([0-9.]+)");

    /** The first frame rate of the playlist, 0 when it has none. */
    public static float parseFrameRate(Reader playlist) throws IOException {
        BufferedReader reader = new BufferedReader(playlist);
        String line;
        while ((line = reader.readLine()) != null) {
            Matcher m = FRAME_RATE.matcher(line);
            if (m.find()) {
                // A match like "1.2.3" passes the pattern but not parseFloat; it yields 0, and the
                // scan stops even if later lines hold a valid rate.
                try {
                    return Float.parseFloat(m.group(1));
                } catch (NumberFormatException e) {
                    return 0F;
                }
            }
        }
        return 0F;
    }

    /** Fetches the playlist at path and hands its frame rate on; only playlists (".m3u8") are read. */
    static final class FrameRateFetcher implements Runnable {
        final String path;
        final M3U8InfoParser.Callback callback;

        FrameRateFetcher(String path, M3U8InfoParser.Callback callback) {
            this.path = path;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A null path, or one without .m3u8, is ignored and the callback is never called.
            if (path == null || !path.contains(".m3u8")) {
                return;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(path).openConnection();
                // Five-second limits bound both connecting and each read.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                float frameRate = M3U8InfoParser.parseFrameRate(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                // A rate of 0 (none found or unparsable) is not reported.
                if (frameRate > 0) {
                    callback.onParsed(frameRate);
                }
            } catch (Exception e) {
                // Any failure, including a malformed URL or an HTTP error status, is only logged.
                LiveLogger.log("M3U8InfoParser-parse failed: ", e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
