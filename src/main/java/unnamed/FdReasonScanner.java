/*
 * Sorts file-descriptor descriptions, lines such as "12 -> socket:[345]", into kinds like socket,
 * pipe or ashmem. It counts how many fall into each kind and returns the label of the most common
 * kind, or "none". The lines can come from a text dump read through a BufferedReader, from fd
 * files whose symbolic links are read, or from ready-made strings, and all three feed
 * createFdEntry, addFdEntry and summarizeFdEntries. FdEntry equality depends only on the subclass,
 * so the summary list holds one entry per kind, carrying that kind's running count.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FdReasonScanner {

    // 解析"opened files:"之后的FD列表，返回出现最多的FD类型
    public static String readFdReasonFromReader(BufferedReader reader) throws IOException {
        // Returns "none" without reading when ready() is false.
        if (!reader.ready()) {
            return "none";
        }
        List<FdEntry> summary = new ArrayList();

        String line = reader.readLine();
        while (line != null) {
            if (line.contains("opened files:")) {
                break;
            }
            // A line containing "---" seen before the marker ends the scan with "none".
            if (line.contains("---")) {
                return "none";
            }
            line = reader.readLine();
        }

        // If the marker was never found, this read also hits the end of input, the list stays
        // empty and the result is "none". Otherwise the fd list ends at the first line without
        // "->".
        line = reader.readLine();
        while (line != null && line.contains("->")) {
            addFdEntry(summary, createFdEntry(line));
            line = reader.readLine();
        }

        return summarizeFdEntries(summary);
    }

    public static String scanFdFiles(File[] fdFiles) {
        // On API 26 and below this returns "none" at once. The check includes API 26 itself.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.O){
            return "none";
        }
        
        if (fdFiles != null && fdFiles.length > 0) {
            List<FdEntry> summary = new ArrayList();
            for (File file : fdFiles) {
                // Each file becomes a "name -> target" line, and only the version check or a
                // missing file gives an empty string, which is skipped.
                String fd = readFdLink(file);
                if (!TextUtils.isEmpty(fd)) {
                    addFdEntry(summary, createFdEntry(fd));
                }
            }

            return summarizeFdEntries(summary);
        } else {
            return "none";
        }
    }

    /**
     * Works like scanFdFiles but on given lines, with null or empty lines skipped and the same
     * version cutoff.
     */
    public static String scanFdLines(List<String> fdLines) {
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.O){
            return "none";
        }
        
        if (fdLines != null && fdLines.size() > 0) {
            List<FdEntry> summary = new ArrayList();
            for (String line : fdLines) {
                if (!TextUtils.isEmpty(line)) {
                    addFdEntry(summary, createFdEntry(line));
                }
            }

            return summarizeFdEntries(summary);
        } else {
            return "none";
        }
    }

    /**
     * Classifies a single line without counting. Empty input returns "" rather than "none".
     */
    public static String scanFdLine(String fdLine) {
        if (TextUtils.isEmpty(fdLine)) {
            return "";
        }
        return createFdEntry(fdLine).describe();
    }

    private static FdEntry createFdEntry(String descriptor) {
        FdEntry entry;
        // The checks run in this order, and the first substring found wins, so specific patterns
        // must come before general ones. "12 -> /dev/ashmem" counts as ashmem rather than device,
        // because "/dev/ashmem" is tested before "/dev/".
        if (descriptor.contains("socket:[")) {
            entry = new SocketFd();
        } else if (descriptor.contains("pipe:[")) {
            entry = new PipeFd();
        } else if (descriptor.contains("/databases/")) {
            entry = new DatabaseFd();
        } else if (descriptor.contains("/dev/ashmem")) {
            entry = new AshmemFd();
        } else if (descriptor.contains("anon_inode:[eventpoll]")) {
            entry = new EventPollFd();
        } else if (descriptor.contains("anon_inode:[eventfd]")) {
            entry = new EventFd();
        } else if (descriptor.contains("anon_inode:sync_fence")) {
            entry = new SyncFenceFd();
        } else if (descriptor.contains("anon_inode:dmabuf")) {
            entry = new DmabufFd();
        } else if (descriptor.contains("anon_inode:[timerfd]")) {
            entry = new TimerFd();
        } else if (descriptor.contains("anon_inode:inotify")) {
            entry = new InotifyFd();
        } else if (descriptor.contains("/dev/")) {
            entry = new DeviceFd();
        } else if (descriptor.contains("files/logs/trace/")) {
            // Tested before "-> /", which would otherwise claim a link to an absolute path under
            // files/logs/trace/ as a plain file.
            entry = new TraceFd();
        } else if (descriptor.contains("-> /")) {
            entry = new FileFd();
        } else {
            entry = new OtherFd();
        }
        return entry;
    }

    private static void addFdEntry(List<FdEntry> summary, FdEntry newEntry) {
        // indexOf uses FdEntry.equals, so any entry of the same subclass matches. A new entry
        // starts at 1, so three socket lines leave one SocketFd with hitCount 3.
        int index = summary.indexOf(newEntry);
        if (index >= 0) {
            FdEntry oldEntry = summary.get(index);
            oldEntry.increment();
        } else {
            summary.add(newEntry);
        }
    }

    private static String summarizeFdEntries(List<FdEntry> entries) {
        if (entries.isEmpty()) {
            return "none";
        } else {
            // The trace and ashmem counts must be adjusted before sorting, because the sort
            // decides which label is returned.
            adjustFdEntries(entries);
            // 高频FD项在前面
            Collections.sort(entries, (o1, o2) -> o2.hitCount - o1.hitCount);
            return entries.get(0).describe();
        }
    }

    private static String readFdLink(File fdFile) {
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.O){
            return "";
        }
        // A null or missing file gives "", which both scan methods skip.
        if (fdFile == null || !fdFile.exists()) {
            return "";
        }

        String fdName = fdFile.getName();
        String fdLink = "";
        try {
            fdLink = Files.readSymbolicLink(fdFile.toPath()).toString();
        } catch (Throwable e) {
            Log.w("FdReasonScanner", "read fd file failed: ", e);
        }
        // If the link cannot be read, the target stays empty and the result is "7 -> ". That line
        // matches none of the patterns and counts as other.
        return fdName + " -> " + fdLink;
    }

    /**
     * When both kinds are present, the trace count is taken away from ashmem and then doubled.
     * With ashmem 10 and trace 3, the counts become ashmem 7 and trace 6. With ashmem 2 and trace
     * 5, they become ashmem -3 and trace 10. Either way trace ranks above ashmem.
     */
    private static void adjustFdEntries(List<FdEntry> summary) {
        TraceFd existTrace = null;
        AshmemFd existAshmem = null;
        for (FdEntry item : summary) {
            if (item instanceof TraceFd) {
                existTrace = (TraceFd) item;
            }
            if (item instanceof AshmemFd) {
                existAshmem = (AshmemFd) item;
            }
        }

        if (existTrace != null && existAshmem != null) {
            // 从ashmem计数中扣除trace计数
            existAshmem.hitCount -= existTrace.hitCount;
            // 将traceFD提前
            existTrace.hitCount *= 2;
        }
    }

    static class FdEntry {
        /**
         * Starts at 1 because an entry is created for the first line of its kind.
         */
        protected int hitCount = 1;

        public final void increment() {
            hitCount += 1;
        }

        /**
         * The class check comes first, and the hash comes from the class name, so two entries are
         * equal exactly when they are of the same subclass. Hit counts never affect equality.
         */
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o != null && this.getClass() == o.getClass()) {
                FdEntry fdEntry = (FdEntry) o;
                return this.hashCode() == fdEntry.hashCode();
            } else {
                return false;
            }
        }

        public int hashCode() {
            return this.getClass().getName().hashCode();
        }

        /**
         * The base label is "none". Each subclass returns its own kind label, which is what the
         * scan methods return.
         */
        public String describe() {
            return "none";
        }
    }

    final static class SocketFd extends FdEntry {
        public String describe() {
            return "socket";
        }
    }

    final static class PipeFd extends FdEntry {
        public String describe() {
            return "pipe";
        }
    }

    final static class DatabaseFd extends FdEntry {
        public String describe() {
            return "database";
        }
    }

    final static class TraceFd extends FdEntry {
        public String describe() {
            return "trace";
        }
    }

    final static class FileFd extends FdEntry {
        public String describe() {
            return "file";
        }
    }

    final static class AshmemFd extends FdEntry {
        public String describe() {
            return "ashmem";
        }
    }

    final static class EventPollFd extends FdEntry {
        public String describe() {
            return "eventPoll";
        }
    }

    final static class EventFd extends FdEntry {
        public String describe() {
            return "eventFd";
        }
    }

    final static class DmabufFd extends FdEntry {
        public String describe() {
            return "dmabuf";
        }
    }

    final static class SyncFenceFd extends FdEntry {
        public String describe() {
            return "syncFence";
        }
    }

    final static class DeviceFd extends FdEntry {
        public String describe() {
            return "device";
        }
    }

    final static class TimerFd extends FdEntry {
        public String describe() {
            return "timerFd";
        }
    }

    final static class InotifyFd extends FdEntry {
        public String describe() {
            return "inotify";
        }
    }

    final static class OtherFd extends FdEntry {
        public String describe() {
            return "other";
        }
    }
}
