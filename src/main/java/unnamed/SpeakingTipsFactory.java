package unnamed;

import android.content.Context;
import android.view.View;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.fragment.speaker.gallery.GalleryTeleConfHeaderView;

/** Makes the meeting header's tip that names the member speaking now. */
public final class SpeakingTipsFactory {

    /** The tip following the session's active speaker; null without a context. */
    public static View createTipsView(Context context, IConfSession session) {
        if (context == null) {
            return null;
        }
        GalleryTeleConfHeaderView view = new GalleryTeleConfHeaderView(context);
        view.setConfSession(session);
        return view;
    }
}
