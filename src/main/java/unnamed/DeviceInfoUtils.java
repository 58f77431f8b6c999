package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** The processor of this device, from /proc/cpuinfo ("Hardware", else "model name"). */
public final class DeviceInfoUtils {

    private static String cpuName;

    private DeviceInfoUtils() {
    }

    public static synchronized String getCpuName() {
        if (cpuName != null) {
            return cpuName;
        }
        String hardware = null;
        String model = null;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String name = line.substring(0, colon).trim();
                if (hardware == null && name.equals("Hardware")) {
                    hardware = line.substring(colon + 1).trim();
                } else if (model == null && name.equals("model name")) {
                    model = line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            LiveLogger.log("DeviceInfoUtils-getCpuName: ", e.getMessage());
        }
        cpuName = hardware != null ? hardware : (model != null ? model : "");
        return cpuName;
    }

    public static String getProcessorName() {
        return getCpuName();
    }
}
