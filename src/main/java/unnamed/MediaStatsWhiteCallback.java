package unnamed;

/** Image, audio and video loads are expected traffic. */
final class MediaStatsWhiteCallback extends ModuleStatsWhiteCallback {
    MediaStatsWhiteCallback() {
        super("media", "image", "video", "audio");
    }
}
