// Stand-in for the RTC engine's native library loader: loads with System.loadLibrary.
package org.webrtc.mozi;

public class NativeLibraryLoader {
    public boolean load(String libname) {
        try {
            System.loadLibrary(libname);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
