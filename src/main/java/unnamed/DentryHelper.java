package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.alimei.cspace.model.DentryModel;

import java.util.HashMap;

/** How a file entry is named and shown in the space lists. */
public final class DentryHelper {

    private DentryHelper() {
    }

    /** The entry's name; null without an entry. */
    public static String getDisplayName(DentryModel model) {
        return model == null ? null : model.name;
    }

    /** Whether the entry may be shared: its actions include "share". */
    public static boolean isShareable(DentryModel model) {
        return model != null && model.menuActions != null && model.menuActions.contains("share");
    }

    /** Read-only protection applies to entries that may be shared. */
    public static boolean isReadOnlyApplicable(DentryModel model) {
        return isShareable(model);
    }

    /**
     * Shows the entry's icon (the file placeholder; thumbnails are not fetched) and the video
     * mark for a video; headers are what a thumbnail request would carry.
     */
    public static void bindIcon(Context context, DentryModel model, ImageView icon, ImageView videoFlag,
                                ImageView linkFlag, HashMap<String, String> headers) {
        if (icon != null) {
            icon.setImageResource(AppResource.drawable.file_unkonwn);
        }
        ViewVisibility.setVisibility(videoFlag, model != null && FileTypeUtil.isVideo(model.extension) ? View.VISIBLE : View.GONE);
        ViewVisibility.setVisibility(linkFlag, View.GONE);
    }

    /** The grid cell's picture: the file placeholder, with the video tip for a video. */
    public static void loadThumbnail(Context context, DentryModel model, View border, ImageView image,
                                     TextView videoTip, HashMap<String, String> headers) {
        bindIcon(context, model, image, null, null, headers);
        ViewVisibility.setVisibility(videoTip, model != null && FileTypeUtil.isVideo(model.extension) ? View.VISIBLE : View.GONE);
    }
}
