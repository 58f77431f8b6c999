package com.alibaba.lightapp.runtime.miniapp.res;

import android.content.Context;

import com.alibaba.lightapp.runtime.miniapp.model.LocalResModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppContextHolder;

/**
 * The local files of mini apps. Each file gets a local id; pages name it by its resource url
 * ("https://resource/&lt;id&gt;.&lt;type&gt;"). Files are kept under the app's cache directory.
 */
public final class LocalResManager {

    /** Kinds of local files, by extension. */
    public enum FileType {
        IMAGE("image"), VIDEO("video"), AUDIO("audio"), OTHER("other");

        private final String extName;

        FileType(String extName) {
            this.extName = extName;
        }

        public String getExtName() {
            return extName;
        }
    }

    private static final String URL_PREFIX = "https://resource/";
    private static final LocalResManager INSTANCE = new LocalResManager();
    private static final Map<String, LocalResModel> MODELS = new ConcurrentHashMap<>();

    private LocalResManager() {
    }

    public static LocalResManager getInstance() {
        return INSTANCE;
    }

    public static boolean isLocalResUrl(String url) {
        return url != null && url.startsWith(URL_PREFIX);
    }

    /** The local id a resource url names, or null when it names no known file. */
    public String getLocalId(String url) {
        if (!isLocalResUrl(url)) {
            return null;
        }
        String name = url.substring(URL_PREFIX.length());
        int dot = name.indexOf('.');
        String id = dot < 0 ? name : name.substring(0, dot);
        return MODELS.containsKey(id) ? id : null;
    }

    public LocalResModel getModel(String localId) {
        return localId == null ? null : MODELS.get(localId);
    }

    public String getResourcePath(LocalResModel model) {
        return toResUrl(model);
    }

    public static String toResUrl(LocalResModel model) {
        return model == null ? null : URL_PREFIX + model.localId + "." + model.fileType;
    }

    public static String getFilePath(LocalResModel model) {
        return model == null ? null : model.filePath;
    }

    /** The key a file is kept under: a resource url's id, else the hex MD5 of the file's path. */
    public static String getResKey(String path) {
        if (isLocalResUrl(path)) {
            String name = path.substring(URL_PREFIX.length());
            int dot = name.indexOf('.');
            return dot < 0 ? name : name.substring(0, dot);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(path).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(path.hashCode());
        }
    }

    public static LocalResModel getResModel(String key) {
        return key == null ? null : MODELS.get(key);
    }

    /** Registers an existing file, under the key of its path. */
    public static LocalResModel createRes(String path, FileType type) {
        if (path == null) {
            return null;
        }
        LocalResModel model = new LocalResModel(getResKey(path), path, type.getExtName());
        MODELS.put(model.localId, model);
        return model;
    }

    /** Writes the stream to a new local file and registers it; null when writing fails. */
    public static LocalResModel saveFile(InputStream in, String name, FileType type) {
        Context context = AppContextHolder.getInstance().getContext();
        File dir = new File(context.getCacheDir(), "miniapp_res");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        File file = new File(dir, (name == null ? id : name) + "." + type.getExtName());
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            file.delete();
            return null;
        }
        LocalResModel model = new LocalResModel(id, file.getAbsolutePath(), type.getExtName());
        MODELS.put(id, model);
        return model;
    }
}
