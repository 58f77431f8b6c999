/*
 * Builds a fake proc tree for pid 42 in a temporary folder and points the process sampler at it,
 * then feeds the resulting sample to a row view. The folder holds a stat line, a status file with
 * VmRSS, two fd entries and two task threads, one of them named WebRtcVolume.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The performance overlay's sampling: CPU comes from /proc stat (user + system jiffies), the
 * resident size of another process from its status, open files and WebRTC threads from its
 * directories; a row shows one sample.
 */
@RunWith(RobolectricTestRunner.class)
public class PerformanceOverlayTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void samplesAnotherProcessFromProc() throws Exception {
        File proc = tmp.getRoot();
        // pid 42: the name holds a space; utime 100 + stime 50
        write(new File(proc, "42/stat"), "42 (mcs proc) S 1 1 1 0 -1 0 0 0 0 0 100 50 0 0 20 0 3 0");
        write(new File(proc, "42/status"), "Name:\tmcs\nVmRSS:\t  20480 kB\n");
        write(new File(proc, "42/fd/0"), "");
        write(new File(proc, "42/fd/1"), "");
        write(new File(proc, "42/task/43/comm"), "WebRtcVolume\n");
        write(new File(proc, "42/task/43/stat"), "43 (WebRtcVolume) S 1 1 1 0 -1 0 0 0 0 0 10 5 0 0");
        write(new File(proc, "42/task/44/comm"), "main\n");

        // 150 is utime 100 plus stime 50, the 14th and 15th stat fields. Because the parenthesised
        // name contains a space, splitting the whole line on spaces would shift these fields by
        // one.
        assertEquals(150, ProcessSampler.readJiffies(new File(proc, "42/stat")));
        ProcessSampler sampler = new ProcessSampler(42, "Mcs", true, false, proc);
        PerformanceInfo info = sampler.sampleOnce();
        // Two fd entries and two task directories give counts of 2, and only task 43 is named
        // WebRtcVolume, so one WebRTC thread. VmRSS 20480 kB divided by 1024 gives the 20.0 MB
        // read back from getNativeMb.
        assertEquals(2, info.getFdCount());
        assertEquals(Integer.valueOf(2), info.getThreadCount());
        assertEquals(1, info.getWebrtcUsage().getThreadCount());
        assertEquals(20.0, info.getMemoryUsage().getNativeMb(), 0.001);

        PerformanceRowView row = new PerformanceRowView(RuntimeEnvironment.getApplication(), null);
        row.update(info);
        String text = row.getText().toString();
        // For this single sample the row shows cpu 0.0/s and a dash before the 20.0 MB resident
        // size. A null sample turns the whole text into "-".
        assertTrue(text, text.startsWith("Mcs cpu 0.0/s mem -/20.0MB thr 2 fd 2 rtc 1"));
        row.update(null);
        assertEquals("-", row.getText().toString());
    }
}
