// Stand-in for the short-video SDK's native loader: its libraries are not in this build (the
// "taopai-ffmpeg" load before it already fails), so it has nothing to load.
package unnamed;

public final class TaopaiSoLoader {

    private TaopaiSoLoader() {
    }

    public static void loadSo() {
    }
}
