/*
 * Reports the current process's virtual memory size by reading the VmSize line of its /proc status
 * file and converting kilobytes to megabytes.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.image.utils.Closeables;
import com.alibaba.doraemon.utils.MemoryUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public final class ProcessMemoryUtil extends MemoryUtil {

    public static long getVirtualMemoryMb() {
        int pid = android.os.Process.myPid();
        long size = readVmSizeKb(pid);
        // Shifting right by 10 divides by 1024 and drops the remainder, so 2,500,000 kB gives 2441
        // MB. A failed read gives 0.
        return size >> 10;
    }

    private static long readVmSizeKb(int pid) {
        BufferedReader reader = null;
        // Stays 0 when the file cannot be read, no matching line exists or the number fails to
        // parse, because every Throwable is swallowed.
        long vmSizeValue = 0;
        try {
            File procFile = new File("/proc/" + pid + "/status");
            reader = new BufferedReader(new FileReader(procFile));
            // Read the VmSize value from /proc/<pid>/status, taking it by its position after splitting the line.
            String line;
            while ((line = reader.readLine()) != null) {
                // Only a line starting with VmSize that also carries the kB unit is used; the
                // first such line ends the loop.
                if (!TextUtils.isEmpty(line) && line.startsWith("VmSize") && line.contains("kB")) {
                    String[] fields = line.split("\\s+");
                    if (fields.length > 1) {
                        // fields[0] is "VmSize:", fields[1] is value and fields[2] is "kB"
                        vmSizeValue = Long.parseLong(fields[1]);
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            // ignored
        } finally {
            Closeables.closeQuietly(reader);
        }
        return vmSizeValue;
    }
}
