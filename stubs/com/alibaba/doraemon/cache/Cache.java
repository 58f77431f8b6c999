// Stand-in for the Doraemon cache: bytes kept by key in files under the app's cache folder.
package com.alibaba.doraemon.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Cache {

    public static final String CACHE_ARTIFACT = "CACHE";

    private final File mDir;

    public Cache(Context context) {
        File base = context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getCacheDir();
        mDir = new File(base, "doraemon_cache");
    }

    public boolean has(String key) {
        return key != null && file(key).isFile();
    }

    public CacheEntity read(String key) {
        if (!has(key)) {
            return null;
        }
        try (InputStream in = new FileInputStream(file(key))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new CacheEntity(key, out.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }

    public boolean write(String key, byte[] bytes) {
        if (key == null || bytes == null) {
            return false;
        }
        if (!mDir.exists() && !mDir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean remove(String key) {
        return key != null && file(key).delete();
    }

    private File file(String key) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return new File(mDir, sb.toString());
        } catch (NoSuchAlgorithmException e) {
            return new File(mDir, String.valueOf(key.hashCode()));
        }
    }
}
