/*
 * Writes a small file to app storage, registers it with MediaIdManager to get a media id, and
 * downloads it by three addresses. A helper wires up the segment listener and a progress listener
 * and waits on a latch for a finish or error event. With an lwp address the whole content arrives
 * in one segment, followed by progress 100 and a total length of 10. A segment listener that
 * refuses the data gives error -3, and an id that was never registered gives 404.
 */
package com.selrovel.protocol.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.selrovel.protocol.file.download.Downloader;
import com.selrovel.protocol.file.download.FileItem;
import com.selrovel.protocol.file.download.FileSegment;
import com.selrovel.protocol.media.MediaIdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A stored file fetched over the long link: its bytes reach the segment listener, its progress the listeners. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    /**
     * The segment listener records each segment's bytes and returns keep. The events list is a
     * CopyOnWriteArrayList because callbacks may come from another thread. A finish or an
     * exception releases the latch; if neither arrives within five seconds, the events gathered so
     * far are returned and the caller's assertions fail.
     */
    private static List<String> download(String uri, final List<byte[]> segments, boolean keep) throws Exception {
        final List<String> events = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        FileDownloader downloader = new FileDownloader(RuntimeEnvironment.getApplication(), new DownloaderSegmentListener() {
            public boolean onSegment(FileSegment segment) {
                segments.add(segment.getData());
                return keep;
            }

            // The segment listener's onFinish always returns true; only onSegment's answer changes
            // between calls.
            public boolean onFinish(FileSegment segment) {
                return true;
            }

            public void onError(String code, String reason) {
            }
        });
        downloader.addListener(new Downloader.DownloadListener() {
            public void onProgress(FileSegment segment, int percent) {
                events.add("progress " + percent);
            }

            public void onFinish(FileSegment segment) {
                events.add("finish " + segment.getTotalLength());
                done.countDown();
            }

            public void onException(String code, String reason) {
                events.add("error " + code + " " + reason);
                done.countDown();
            }
        });
        downloader.startDownload(new FileItem(uri, "im", null, 0, 0, false));
        done.await(5, TimeUnit.SECONDS);
        return events;
    }

    @Test
    public void storedFileArrivesWithProgressAndErrorsReachTheListeners() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "doc.txt");
        Files.write(file.toPath(), "hello file".getBytes("UTF-8"));
        String mediaId = MediaIdManager.register(MediaIdManager.newMediaKey(), file.getPath(), "doc.txt");

        List<byte[]> segments = new CopyOnWriteArrayList<>();
        // The lwp address is sent as its last path segment, the media id.
        assertEquals("[progress 100, finish 10]", download("lwp://media.example/" + mediaId, segments, true).toString());
        assertArrayEquals("hello file".getBytes("UTF-8"), segments.get(0));

        // A segment the listener cannot keep is a file handle error.
        assertEquals("error -3 file handle error", download(mediaId, new CopyOnWriteArrayList<byte[]>(), false).get(0));
        // This id was never registered with MediaIdManager, so the download fails with 404 and no
        // finish event.
        assertEquals("[error 404 file not found]", download("@lwpnone_0_0_0", segments, true).toString());
    }
}
