/*
 * Provides file helpers for log uploads: recursive delete, whole-file text write and read, and a
 * recursive copy that keeps only files whose yyyyMMdd name prefix lies inside a date window.
 * Private helpers parse names, copy through buffers and close streams quietly. I/O failures in the
 * text helpers surface as RuntimeException, while the copy helpers swallow them.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LogFileUtils {
    public static boolean deleteRecursively(String path) {
        // A blank or missing path counts as deleted and returns true; a path that exists but is
        // neither a file nor a directory returns false.
        if (StringUtils.isBlank(path)) {
            return true;
        } else {
            File file = new File(path);
            if (!file.exists()) {
                return true;
            } else if (file.isFile()) {
                return com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(file);
            } else if (!file.isDirectory()) {
                return false;
            } else {
                // listFiles can return null, so the loop falls back to an empty array. Child
                // results are ignored, but any child left behind makes the final delete of the
                // directory return false.
                File[] children = file.listFiles();

                for (File child : children != null ? children : new File[0]) {
                    if (child.isFile()) {
                        com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(child);
                    } else if (child.isDirectory()) {
                        deleteRecursively(child.getAbsolutePath());
                    }
                }

                return com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(file);
            }
        }
    }

    public static boolean writeText(String filePath, String content) {
        // Empty or null content returns false without touching the file.
        if (TextUtils.isEmpty(content)) {
            return false;
        } else {
            FileWriter writer = null;

            boolean result;
            try {
                String parentPath;
                // The parent is the text before the last separator: "logs/a/b.txt" gives "logs/a",
                // which is created if absent, while a bare name gives "" and nothing is created.
                if (TextUtils.isEmpty(filePath)) {
                    parentPath = filePath;
                } else {
                    int lastIndex = filePath.lastIndexOf(File.separator);
                    if (lastIndex == -1) {
                        parentPath = "";
                    } else {
                        parentPath = filePath.substring(0, lastIndex);
                    }
                }

                if (!TextUtils.isEmpty(parentPath)) {
                    File parentDir = new File(parentPath);
                    if (!parentDir.exists() || !parentDir.isDirectory()) {
                        parentDir.mkdirs();
                    }
                }

                // Append is false, so an existing file is overwritten; an IOException is rethrown
                // as RuntimeException, so false is returned only for empty content.
                writer = new FileWriter(filePath, false);
                writer.write(content);
                result = true;
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                closeQuietly(writer);
            }

            return result;
        }
    }

    public static String readText(String filePath, String charsetName) {

        File file = new File(filePath);
        StringBuilder builder = new StringBuilder("");
        // A path that is not a regular file, including a missing one, yields an empty string
        // instead of an exception.
        if (!file.isFile()) {
            return "";
        } else {
            BufferedReader reader = null;

            String result;
            try {
                InputStreamReader streamReader = new InputStreamReader(new FileInputStream(file), charsetName);
                reader = new BufferedReader(streamReader);

                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are rejoined with \r\n whatever their original terminators were.
                    if (!builder.toString().equals("")) {
                        builder.append("\r\n");
                    }

                    builder.append(line);
                }

                result = builder.toString();
            } catch (IOException e) {
                // An unknown charset name raises UnsupportedEncodingException, which is an
                // IOException, so it also surfaces as RuntimeException.
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                closeQuietly(reader);
            }

            return result;
        }
    }

    public static void copyLogsByDate(Date startDate, Date endDate, String rootDir, String tempDir, String filterPrefixName) {
        File sourceDir = new File(rootDir);
        File targetDir = new File(tempDir);
        // A missing source directory copies nothing. The target is made with mkdir, which works in
        // nested calls because each level creates its own directory before recursing.
        if (sourceDir.exists() && sourceDir.isDirectory()) {
            if (!targetDir.exists()) {
                targetDir.mkdir();
            }

            if (targetDir.isDirectory()) {
                File[] files = sourceDir.listFiles();
                if (files != null && files.length != 0) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

                    for (File source : files) {
                        String filename = source.getName();
                        String toPath = tempDir + File.separator + filename;
                        if (source.isDirectory()) {
                            copyLogsByDate(startDate, endDate, source.getAbsolutePath(), toPath, filterPrefixName);
                        } else {
                            // Files whose name contains filterPrefixName anywhere are skipped,
                            // even when no date window is set.
                            if (!TextUtils.isEmpty(filterPrefixName) && filename.contains(filterPrefixName)) {
                                continue;
                            }

                            boolean shouldCopy = true;

                            // With a window set, names that do not parse are skipped, and a parsed
                            // day equal to either bound is kept because only before and after
                            // exclude it.
                            if (startDate != null && endDate != null) {
                                Date fileDate = parseDate(format, filename);
                                if (fileDate == null || fileDate.before(startDate) || fileDate.after(endDate)) {
                                    shouldCopy = false;
                                }
                            }
                            if (shouldCopy) {
                                copyFile(source, new File(toPath));
                            }
                        }
                    }

                }
            }
        }
    }

    private static Date parseDate(SimpleDateFormat simpleDateFormat, String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        } else {
            try {
                // Only the text before the first dot is parsed, so "yyyyMMdd.log" and
                // "yyyyMMdd.1.log" both read their leading date.
                int dotIndex = source.indexOf(".");
                if (dotIndex != -1) {
                    source = source.substring(0, dotIndex);
                }

                return simpleDateFormat.parse(source);
            } catch (Exception e) {
                return null;
            }
        }
    }

    private static boolean copyFile(File source, File dest) {

        FileInputStream fileIn = null;
        BufferedInputStream in = null;
        FileOutputStream fileOut = null;
        BufferedOutputStream out = null;
        boolean result;

        try {
            byte[] buffer;
            try {
                fileIn = new FileInputStream(source);
                in = new BufferedInputStream(fileIn);
                fileOut = new FileOutputStream(dest);
                out = new BufferedOutputStream(fileOut);
                // Output is flushed after every fifth read of up to 5,120 bytes, so at most 25,600
                // bytes build up between flushes, and once more at the end.
                buffer = new byte[5120];
                int read;
                int counter = 0;

                // 每写 5 块刷新一次
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    ++counter;
                    if (counter % 5 == 0) {
                        out.flush();
                    }
                }

                out.flush();
                result = true;
            } catch (Exception e) {
                // Any failure while opening or copying returns false, and a partly written
                // destination is left in place.
                result = false;
                return result;
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            closeQuietly(fileIn);
            closeQuietly(fileOut);
        }
        return result;
    }

    private static void closeQuietly(Closeable closeable) {
        // Null is ignored and a failing close is swallowed, so cleanup never replaces the copy's
        // result.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }

    }
}
