package com.alibaba.android.dingtalk.live.ui.replay;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.LiveLogger;

/** Fetches the playlist at path and hands its frame rate on; only playlists (".m3u8") are read. */
final class M3U8InfoParser$1 implements Runnable {
    final String path;
    final M3U8InfoParser.Callback callback;

    M3U8InfoParser$1(String path, M3U8InfoParser.Callback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (path == null || !path.contains(".m3u8")) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            float frameRate = M3U8InfoParser.parseFrameRate(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            if (frameRate > 0) {
                callback.onParsed(frameRate);
            }
        } catch (Exception e) {
            LiveLogger.log("M3U8InfoParser-parse failed: ", e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
