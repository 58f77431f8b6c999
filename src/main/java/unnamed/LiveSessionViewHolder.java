/*
 * Inflates one row of the live session list and keeps references to its child views, the image
 * loader and the session shown, so a list adapter can fill the row without looking the views up
 * again. The constructor inflates with attachToRoot false: parent only supplies layout parameters,
 * and the list adds rootView itself. getDisplayName resolves a user's shown name through the
 * contact service.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.livebase.model.LiveSession;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

/** One row of the live session list: cover, title, share source, replay and projecting tags, anchor name. */
public final class LiveSessionViewHolder {
    public final Context context;
    public final View rootView;
    public final ImageView coverView;
    public final TextView titleView;
    public final TextView shareFromView;
    public final TextView replayTagView;
    public final View projectingView;
    public final TextView nameView;
    public final ImageMagician imageLoader;
    public LiveSession session;

    public LiveSessionViewHolder(Context context, ViewGroup parent) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.live_item_session, parent, false);
        coverView = rootView.findViewById(R.id.live_session_cover);
        titleView = rootView.findViewById(R.id.live_session_title);
        shareFromView = rootView.findViewById(R.id.live_session_share_from);
        replayTagView = rootView.findViewById(R.id.live_session_replay_tag);
        projectingView = rootView.findViewById(R.id.live_session_projecting);
        nameView = rootView.findViewById(R.id.live_session_anchor_name);
        // The artifact is cast to ImageMagician, so a different type registered under that key
        // would throw ClassCastException when the holder is built.
        imageLoader = (ImageMagician) Doraemon.getArtifact(ImageMagician.IMAGE_ARTIFACT);
    }

    public String getDisplayName(UserProfileObject user) {
        return ContactInterface.getInstance().getDisplayName(user);
    }
}
