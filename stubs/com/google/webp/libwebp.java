// Stand-in for the WebP codec's native binding: the codec ships no native library here, so the check
// that it is loaded fails the way the binding's would.
package com.google.webp;

public final class libwebp {

    private libwebp() {
    }

    public static void testLibraryLoaded() {
        System.loadLibrary("webp");
    }
}
