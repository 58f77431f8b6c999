package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The device's ABIs, and five ways of telling whether this process runs 64-bit code: each probe
 * answers 64, 32, or 0 when it can't tell.
 */
public final class CpuArchUtils {

    private CpuArchUtils() {
    }

    public static Set<String> getSupportedAbis() {
        return new HashSet<>(Arrays.asList(Build.SUPPORTED_ABIS));
    }

    /** The runtime's own answer (API 23 and above). */
    public static int runArchR1() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        return android.os.Process.is64Bit() ? 64 : 32;
    }

    /** The VM's "os.arch" property. */
    public static int runArchR2() {
        return bits(System.getProperty("os.arch"));
    }

    /** The directory the app's native libraries were installed in. */
    public static int runArchR3() {
        Context context = AppContextHolder.getInstance().getContext();
        return context == null ? 0 : bits(context.getApplicationInfo().nativeLibraryDir);
    }

    /** The primary ABI the process was started with. */
    @SuppressWarnings("deprecation")
    public static int runArchR4() {
        return bits(Build.CPU_ABI);
    }

    /** The ELF class of the running executable. */
    public static int runArchR5() {
        try (InputStream in = new FileInputStream("/proc/self/exe")) {
            byte[] header = new byte[5];
            if (in.read(header) == 5 && header[0] == 0x7f && header[1] == 'E' && header[2] == 'L' && header[3] == 'F') {
                return header[4] == 2 ? 64 : header[4] == 1 ? 32 : 0;
            }
        } catch (Throwable e) {
            // unreadable: not known
        }
        return 0;
    }

    private static int bits(String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        return name.contains("64") ? 64 : 32;
    }
}
