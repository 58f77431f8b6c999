/*
 * Pushes log-collect commands through the sync service and checks the outcome: every push is
 * acknowledged, an expired one uploads nothing, and a fresh one produces one report to
 * EndpointLogServer whose URL points at a zip that holds today's .holmes file. A log file for the
 * day is written into Holmes's work directory first, and the privacy-agreed flag is set before any
 * push.
 */
package com.alibaba.android.rimet.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.alibaba.android.holmes.loghub.models.EndpointLogCollectCmdModel;
import com.alibaba.android.holmes.loghub.models.EndpointLogRequest;
import com.alibaba.dingtalk.holmesinterface.HolmesInterface;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;
import com.selrovel.protocol.android.LWP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.EndpointLogServer;

/** A pushed log-collect command: the day's logs are zipped, uploaded and their URL sent to the log server. */
@RunWith(RobolectricTestRunner.class)
public class LogPullTest {

    /**
     * Builds one command of biz type log with the given cmdTime, an expireTime of 3600000 ms (one
     * hour) and uploadOnlyWifi false, and pushes it as SYNC_A with the identifiers "52" and 52001.
     */
    private static List<SyncAck> push(long cmdTime) {
        Map<String, String> conditions = new HashMap<>();
        conditions.put("cmdTime", String.valueOf(cmdTime));
        conditions.put("expireTime", "3600000");
        conditions.put("uploadOnlyWifi", "false");
        EndpointLogCollectCmdModel command = new EndpointLogCollectCmdModel();
        command.bizType = "log";
        command.conditions = conditions;
        return SyncService.getInstance().push(SyncType.SYNC_A, "52", 52001, Collections.singletonList(command));
    }

    @Test
    public void pushedCommandUploadsTheLogsUnlessExpired() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("login_privacy", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
        // The file name uses the default locale's yyyyMMdd date, the same string the zip entry
        // name is checked against.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        try (FileWriter out = new FileWriter(new File(HolmesInterface.getInterfaceImpl().getWorkDirectory(), day + ".holmes"))) {
            out.write("a line of the day's log\n");
        }
        int before = EndpointLogServer.REPORTS.size();

        // expired: acknowledged, nothing uploaded
        List<SyncAck> acks = push(LWP.currentServerTime() - 3600000);
        assertEquals(SyncAck.State.SUCCESS, acks.get(0).getState());

        acks = push(LWP.currentServerTime());
        assertEquals(SyncAck.State.SUCCESS, acks.get(0).getState());
        // Polls about 5 s for a new report; the extra 200 ms afterwards gives any second report
        // time to arrive, so the exact count of one is meaningful.
        for (int i = 0; i < 100 && EndpointLogServer.REPORTS.size() == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200);
        assertEquals(before + 1, EndpointLogServer.REPORTS.size());
        EndpointLogRequest report = EndpointLogServer.REPORTS.get(before);
        boolean hasDayLog = false;
        // The report URL is a file URI and is opened directly as a zip.
        try (ZipFile zip = new ZipFile(new File(URI.create(report.url)))) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                hasDayLog |= entry.getName().endsWith(day + ".holmes");
            }
        }
        assertTrue(hasDayLog);
        assertEquals("false", report.context.get("uploadOnlyWifi"));
        // The temporary zip in the files directory must be gone once the report has been made.
        assertTrue(!new File(app.getFilesDir(), "temp_holmes.zip").exists());
    }
}
