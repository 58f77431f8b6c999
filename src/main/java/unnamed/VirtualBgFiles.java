package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalkbase.tools.FileDownloaderTask;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

/** The folder the virtual background pictures are kept in, their names, and fetching built-in ones. */
public final class VirtualBgFiles {

    private static final String USER_PREFIX = "user_";

    private VirtualBgFiles() {
    }

    /** The folder, ending with a separator. */
    public static String getBgDir(Context context) {
        File dir = new File(context.getFilesDir(), "virtual_bg");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + File.separator;
    }

    public static String createFileName(String extName) {
        return USER_PREFIX + UUID.randomUUID() + (extName == null || extName.isEmpty() ? "" : "." + extName);
    }

    /** A picture the user added (built-in pictures are kept beside them under their own names). */
    public static boolean isUserFile(File file) {
        return file.getName().startsWith(USER_PREFIX);
    }

    /** JPEG and PNG pictures can be used. */
    public static boolean isSupportedImage(String path) {
        String ext = VirtualBgImageSaver.getExtName(path).toLowerCase(Locale.ROOT);
        return ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png");
    }

    /** Fetches a built-in picture into the folder under its name. */
    public static void download(String name, String url, FileDownloaderTask.DownloadTaskListener listener) {
        new FileDownloaderTask(listener).start(url, getBgDir(AppContextHolder.getInstance().getContext()), name, null, null);
    }
}
