package com.alibaba.android.dingtalk.live.ui.replay;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads the frame rate ("FRAME-RATE=25.000") from an HLS playlist. */
public class M3U8InfoParser {

    /** Gets the frame rate found, on the parsing thread. */
    public interface Callback {
        void onParsed(float frameRate);
    }

    private static final Pattern FRAME_RATE = Pattern.compile("FRAME-RATE=([0-9.]+)");

    /** The first frame rate of the playlist, 0 when it has none. */
    public static float parseFrameRate(Reader playlist) throws IOException {
        BufferedReader reader = new BufferedReader(playlist);
        String line;
        while ((line = reader.readLine()) != null) {
            Matcher m = FRAME_RATE.matcher(line);
            if (m.find()) {
                try {
                    return Float.parseFloat(m.group(1));
                } catch (NumberFormatException e) {
                    return 0F;
                }
            }
        }
        return 0F;
    }
}
