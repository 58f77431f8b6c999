/*
 * Checks two quick outcomes of the update downloader. A file already in the download folder under
 * the expected name is reported finished, and a malformed url reports an error code. The listener
 * records only the last finish path and error code.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.alibaba.doraemon.utils.StorageUtils;
import com.selrovel.update.base.Downloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The update downloader: a package already downloaded whole is reused; a bad url fails at once. */
@RunWith(RobolectricTestRunner.class)
public class CdnP2PApkDownloaderTest {

    static final class Result implements Downloader.OnDownloaderListener {
        String path;
        int error;

        public void onDownloadProgress(int progress) {
        }

        public void onDownloadFinish(String path) {
            this.path = path;
        }

        public void onDownloadError(int errorCode, String message) {
            error = errorCode;
        }
    }

    @Test
    public void wholeFileIsReusedAndBadUrlFails() throws Exception {
        String url = "https://cdn.example/pkg/app.apk";
        File dir = new File(StorageUtils.getExternalFilesDir(RuntimeEnvironment.getApplication(), "general", "xcdn_apk",
                StorageUtils.FileType.OTHER));
        dir.mkdirs();
        // The expected name is the url's digest followed by "@app.apk", the file name from the
        // url; download finds the file only under that exact name.
        File apk = new File(dir, HashUtils.digest(url) + "@app.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[1234]);
        }
        CdnP2PApkDownloader downloader = new CdnP2PApkDownloader();
        Result result = new Result();
        downloader.setListener(result);
        // The size passed, 1234, matches the bytes written above, so the existing file counts as
        // whole.
        downloader.download(url, dir.getPath(), 1234);
        assertEquals(apk.getAbsolutePath(), result.path);

        downloader.download("no url", dir.getPath(), 1);
        // The error is checked right after the call returns, so it must be reported during the
        // call.
        assertEquals(2003, result.error);
    }
}
