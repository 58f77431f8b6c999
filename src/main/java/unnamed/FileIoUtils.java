/*
 * Blocking file and stream helpers that log failures through DDLog and report them as a null,
 * empty string or false return instead of throwing. The readers pass through readStream, which
 * decodes an InputStream into a String. The writers either stream bytes, use a FileWriter, or
 * write through a memory-mapped region of the file. closeQuietly is the shared cleanup called in
 * the finally blocks, and copyRecursively walks a directory tree, handing each single file to
 * FileUtils.copyFile.
 */
package unnamed;

import android.content.res.AssetManager;

import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.doraemon.utils.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class FileIoUtils {

    private static final String TAG = "IOUtil";

    /**
     * Returns null on a null stream or on a read error. Closing the reader in finally also closes
     * the wrapped stream, so the stream is used up either way.
     */
    private static String readStream(InputStream input) {
        if (input == null) {
            return null;
        }
        StringWriter writer = new StringWriter();
        char[] buf = new char[4096];
        // No charset is given, so bytes are decoded with the platform default charset.
        InputStreamReader reader = new InputStreamReader(input);
        try {
            int len;
            // read returns -1 only at end of stream; any other count, including 0, is appended and
            // the loop goes on.
            while ((len = reader.read(buf)) >= 0) {
                writer.write(buf, 0, len);
            }
            return writer.toString();
        } catch (IOException ex) {
            DDLog.e(TAG, ex);
            return null;
        } finally {
            closeQuietly(reader);
            closeQuietly(writer);
        }
    }

    /**
     * A null argument is ignored and an IOException from close is only logged, so calling it from
     * a finally block never replaces the earlier result.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            DDLog.e(TAG, e);
        }
    }

    /**
     * A file that cannot be opened gives an empty string, while a read error inside readStream
     * gives null, so callers can tell the two cases apart.
     */
    public static String readFileToString(File file) {
        InputStream stream = null;
        try {
            stream = new FileInputStream(file);
            return readStream(stream);
        } catch (FileNotFoundException e) {
            DDLog.e(TAG, e);
        } finally {
            closeQuietly(stream);
        }
        return "";
    }

    /**
     * A null asset manager, a failed open and a read error all end as null.
     */
    public static String readAsset(AssetManager assets, String filename) {
        InputStream stream = null;
        try {
            if (assets == null) {
                return null;
            }
            stream = assets.open(filename);
            return readStream(stream);
        } catch (IOException e) {
            DDLog.e(TAG, e);
        } finally {
            if (stream != null) {
                closeQuietly(stream);
            }
        }
        return null;
    }

    /**
     * A null source is ignored. mkdir creates only the last level of dst, so the parent of dst
     * must already exist; the recursion creates nested levels from the top down. When list()
     * returns null, that directory is skipped without notice.
     */
    public static void copyRecursively(File src, File dst) {
        if (null == src) {
            return;
        }
        if (src.isDirectory()) {
            if (!dst.exists()) {
                dst.mkdir();
            }
            String files[] = src.list();
            if (files == null) {
                return;
            }
            for (String file : files) {
                File srcFile = new File(src, file);
                File dstFile = new File(dst, file);
                copyRecursively(srcFile, dstFile);
            }
        } else {
            FileUtils.copyFile(src, dst);
        }
    }

    /**
     * Truncates out (append is false) and copies in 1 KB chunks. Both streams are closed whatever
     * happens, so the caller hands over ownership of in. Only an IOException gives false.
     */
    public static boolean writeStream(File out, InputStream in) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(out, false);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
        } catch (IOException e) {
            DDLog.e(TAG, e);
            return false;
        } finally {
            closeQuietly(outputStream);
            closeQuietly(in);
        }

        return true;
    }

    /**
     * Replaces the file contents. An IOException gives false and is not logged.
     */
    public static boolean writeString(File out, String content) {
        boolean result = true;
        FileWriter writer = null;
        try {
            writer = new FileWriter(out);
            writer.write(content);
            // Closing inside the try lets a failed flush on close be reported as false; the close
            // in finally then does nothing.
            writer.close();
        } catch (IOException e) {
            result = false;
        } finally {
            closeQuietly(writer);
        }

        return result;
    }

    /**
     * Maps exactly the string's byte length from offset 0, using the platform default charset, and
     * writes it there, growing the file if it is shorter. Bytes beyond that length keep their old
     * values. Any Throwable gives false.
     */
    public static boolean writeStringMapped(File file, String stateStr) {
        boolean result = true;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            byte[] byteArray = stateStr.getBytes();
            FileChannel channel = raf.getChannel();
            MappedByteBuffer mappedByteBuffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, byteArray.length);
            mappedByteBuffer.put(byteArray);
            mappedByteBuffer.force();
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (raf != null) {
                // The channel is closed first, then the file it came from.
                closeQuietly(raf.getChannel());
                closeQuietly(raf);
            }
        }
        return result;
    }
}
