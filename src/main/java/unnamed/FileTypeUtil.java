/*
 * Classifies a file extension as an image, a video or a previewable document by a lowercase lookup
 * in three fixed sets. isImageExtension, isVideoExtension and isSupportedExtension forward to
 * isImage, isVideo and isPreviewable.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** What kind of file an extension (without the dot, any case) names. */
public final class FileTypeUtil {

    private static final Set<String> IMAGES = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"));
    private static final Set<String> VIDEOS = new HashSet<>(Arrays.asList("mp4", "mov", "avi", "3gp", "mkv", "wmv", "flv", "m4v"));
    /** Documents the space can show read-only, without a download. */
    private static final Set<String> DOCUMENTS = new HashSet<>(Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt"));

    private FileTypeUtil() {
    }

    private static boolean in(Set<String> set, String extension) {
        return extension != null && set.contains(extension.toLowerCase(Locale.ROOT));
    }

    public static boolean isImage(String extension) {
        return in(IMAGES, extension);
    }

    public static boolean isVideo(String extension) {
        return in(VIDEOS, extension);
    }

    public static boolean isPreviewable(String extension) {
        return in(DOCUMENTS, extension);
    }

    public static boolean isImageExtension(String extension) {
        return isImage(extension);
    }

    public static boolean isVideoExtension(String extension) {
        return isVideo(extension);
    }

    public static boolean isSupportedExtension(String extension) {
        return isPreviewable(extension);
    }
}
