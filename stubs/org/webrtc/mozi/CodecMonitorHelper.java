// Stand-in for the RTC engine's codec event hook: the codecs' events go to the monitor set, if any.
package org.webrtc.mozi;

public final class CodecMonitorHelper {

    /** Told of the encoders' and decoders' events. */
    public interface CodecMonitor {
        void encoderEvent(String codecType, String codecFormat, String event);

        void decoderEvent(String codecType, String codecFormat, String event);
    }

    private static volatile CodecMonitor monitor;

    private CodecMonitorHelper() {
    }

    public static void set(CodecMonitor codecMonitor) {
        monitor = codecMonitor;
    }

    public static void encoderEvent(String codecType, String codecFormat, String event) {
        CodecMonitor m = monitor;
        if (m != null) {
            m.encoderEvent(codecType, codecFormat, event);
        }
    }

    public static void decoderEvent(String codecType, String codecFormat, String event) {
        CodecMonitor m = monitor;
        if (m != null) {
            m.decoderEvent(codecType, codecFormat, event);
        }
    }
}
