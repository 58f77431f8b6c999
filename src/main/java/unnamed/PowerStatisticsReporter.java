/*
 * Sends power statistics as an alarm message. reportPowerStatistic drops empty input, adds the
 * video players playing at that moment to traffic reports, attaches a fixed list of modules, and
 * passes the message to MainModuleInterface with a sample rate read from remote config.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.videokit.base.VideoKitInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

import java.util.List;
import java.util.Map;

public final class PowerStatisticsReporter {

    private static final String[] MONITORED_MODULES = new String[]{"PowerStatistics", "videokit",
            "Circle", "live", "doraemon", "cspace", "im", "networkStats", "holmes", "mini_app_trace",
            "base", "sync_v2"};

    /**
     * Reads either the black-list or the debug sample rate from config, with defaults of 50 and
     * 10. An empty or non-numeric value such as abc yields 1.
     */
    private static int getSampleRate(boolean isBlack) {
        String sampleRateString;
        if (isBlack) {
            sampleRateString = GaeaConfigInterface.b().a("general",
                    "power_robot_black_sample_android", "50", true);
        } else {
            sampleRateString = GaeaConfigInterface.b().a("general",
                    "power_robot_debug_v1_sample_android", "10", true);
        }
        if (TextUtils.isEmpty(sampleRateString)) {
            return 1;
        }

        try {
            return Integer.parseInt(sampleRateString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static void reportPowerStatistic(
            String type, Map<String, String> map, boolean isBlack) {
        if (TextUtils.isEmpty(type) || map == null || map.isEmpty()) {
            return;
        }
        // Only maps whose type is Traffic are enriched, and only while both VideoKitInterface
        // checks return true.
        if (map != null && "Traffic".equals(map.get("type")) &&
                VideoKitInterface.a().b()) {
            if (VideoKitInterface.a().c()) {
                List<TrafficPlayerInfo> playerInfos = VideoKitInterface
                        .a().e();
                if (playerInfos != null && playerInfos.size() > 0) {
                    map.put("hasPlayerPlaying", "true");
                    // Puts each player's type, mapped to its host, into the caller's own map,
                    // using the type itself when the host is empty. Players with an empty type are
                    // skipped, and a repeated type keeps the last host.
                    for (TrafficPlayerInfo player : playerInfos) {
                        if (player != null) {
                            String playerType = player.type;
                            String playerhost = player.host;
                            if (!TextUtils.isEmpty(player.type)) {
                                if (TextUtils.isEmpty(playerhost)) {
                                    playerhost = playerType;
                                }
                                map.put(playerType, playerhost);
                            }
                        }
                    }
                }
            }
        }
        AlarmMessage alarmMsg = new AlarmMessage("power", 2021080627);
        alarmMsg.params = map;
        alarmMsg.statModules = AlarmMessage.StatisticRequestHelper.toModuleList(MONITORED_MODULES);
        alarmMsg.text = "";
        int sampleRate = getSampleRate(isBlack);
        MainModuleInterface.x().a(alarmMsg, type, sampleRate);
    }
}
