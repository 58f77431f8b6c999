/*
 * Resolves a media id to a local file and copies it into a directory for this loader's name and
 * the org, then reports the copy or an error through the callback. clear empties that same
 * directory, and readJson parses a copied file. download and clear both build their path with dir,
 * so clear removes exactly the files that download wrote for an org.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.alibaba.wukong.Callback;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fetches the media files of a realm org's config into the files dir ("realm_media/<name>/<orgId>")
 * and removes them again.
 */
public final class RealmMediaLoader {
    final String name;

    public RealmMediaLoader(String name) {
        this.name = name;
    }

    /**
     * With name "super_skin" and org 42 this gives realm_media/super_skin/42 under the files
     * directory; nothing is created here.
     */
    File dir(long orgId) {
        Context context = AppContextHolder.getInstance().getContext();
        return new File(new File(new File(context.getFilesDir(), "realm_media"), name), String.valueOf(orgId));
    }

    public void clear(long orgId) {
        // listFiles is null when the directory does not exist, so clearing an org that was never
        // fetched does nothing; only the files inside are deleted, not the directory.
        File[] files = dir(orgId).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Copies the media's file (a media id the long link resolves to a local file) for the org. */
    public void download(long orgId, String fileName, String mediaId, Callback<File> callback) {
        Uri uri = Uri.parse(String.valueOf(MediaIdManager.transferToHttpUrl(mediaId)));
        // Only a file: URI that points at an existing path is copied; any other result fails with
        // an empty code.
        if (!"file".equals(uri.getScheme()) || uri.getPath() == null || !new File(uri.getPath()).exists()) {
            callback.onException("", StringUtils.join("media not found: ", mediaId));
            return;
        }
        File dir = dir(orgId);
        dir.mkdirs();
        // A null file name falls back to config.json, and an existing file with the same name is
        // overwritten.
        File target = new File(dir, fileName == null ? "config.json" : fileName);
        try (InputStream in = new FileInputStream(uri.getPath()); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            callback.onException("", e.getMessage());
            return;
        }
        callback.onSuccess(target);
    }

    /** The JSON a fetched file holds, or null. */
    static org.json.JSONObject readJson(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length up front; the loop stops early at end of
            // stream, and only the bytes actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new org.json.JSONObject(new String(data, 0, read, "UTF-8"));
        } catch (Exception e) {
            VariantLogger.log("media", StringUtils.join("read failed ", e.getMessage()));
            return null;
        }
    }
}
