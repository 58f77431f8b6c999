/*
 * Binds LiveSession items into recycled list rows. getView reuses the LiveSessionViewHolder stored
 * in a row's tag, or creates one and stores it there. updateView then fills the row's cover,
 * title, source line, replay tag, projecting badge and anchor name. The anchor name comes from a
 * cached user profile when one exists, and otherwise from an asynchronous fetch handled by
 * AnchorNameCallback.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.livebase.model.LiveSession;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import unnamed.LiveResources.StringResources;

public final class LiveSessionAdapter extends BaseListAdapter {

    public LiveSessionAdapter(Activity aty) {
        super(aty);
    }

    @Override
    public final String getKey(Object o) {
        LiveSession item = (LiveSession) o;
        // A null item yields a null key, so keys are only as unique as the sessions' getUniqueId
        // values.
        return item == null ? null : item.getUniqueId();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        LiveSessionViewHolder holder;
        // A row is reused only when its tag is a LiveSessionViewHolder. Otherwise a new holder is
        // built and tagged onto its root view so the next recycle finds it.
        if (convertView != null && convertView.getTag() instanceof LiveSessionViewHolder) {
            holder = (LiveSessionViewHolder) convertView.getTag();
            itemView = convertView;
        } else {
            holder = new LiveSessionViewHolder(context, parent);
            itemView = holder.rootView;
            itemView.setTag(holder);
        }
        if (holder != null) {
            updateView(holder, (LiveSession) getItem(position));
        }
        return itemView;
    }

    private void updateView(LiveSessionViewHolder holder, LiveSession item) {
        // Returns before touching any view when the holder's context is no longer valid or the
        // item is null.
        if (!ActivityUtils.isContextValid(holder.context) || item == null) {
            return;
        }
        // Records on the holder which session the row is currently showing.
        holder.session = item;
        holder.imageLoader.setImageDrawable(holder.coverView, TextUtils.isEmpty(item.coverUrl) ? null : item.coverUrl, null);
        holder.titleView.setText(item.title);

        String fromText = null;
        // A floatingWindowType of 1 shows the forecast label and 2 shows the follow label. Any
        // other value falls back to the conversation title, which may be empty.
        if (item.floatingWindowType == 1) {
            fromText = ResourceUtils.getString(StringResources.dt_live_my_forecast_live);
        } else if (item.floatingWindowType == 2) {
            fromText = ResourceUtils.getString(StringResources.dt_live_my_follow_live);
        } else {
            fromText = item.convTitle;
        }

        // The share-from line is set only for a non-empty source, formatted into the
        // and_share_from string.
        if (!TextUtils.isEmpty(fromText)) {
            holder.shareFromView.setText(holder.context.getString(StringResources.and_share_from, fromText));
        }

        // A row counts as a replay only when livePlayObject exists and its type is 1; the tag is
        // GONE in every other case.
        boolean liveIsReplay = item.livePlayObject != null && item.livePlayObject.type == 1;
        holder.replayTagView.setVisibility(liveIsReplay ? View.VISIBLE : View.GONE);
        ViewHelper.applyStyle(holder.replayTagView);

        // Rows are recycled, so the projecting badge is hidden first. It is shown again only while
        // this session (same uuid) is being projected.
        if (holder.projectingView != null) {
            holder.projectingView.setVisibility(View.GONE);
            if (ProjectionManager.getInstance().isProjection()) {
                ProjectionInfo info = ProjectionManager.getInstance().getCurrentProjectionInfo();
                if (info != null && info.device != null && !TextUtils.isEmpty(info.uuid) && TextUtils.equals(info.uuid, item.uuid)) {
                    holder.projectingView.setVisibility(View.VISIBLE);
                }
            }
        }

        // The nickname is shown first, and a missing one becomes an empty string. When
        // livePlayObject is present, the anchor's profile name replaces it.
        holder.nameView.setText(TextUtils.isEmpty(item.nickName) ? "" : item.nickName);

        if (item.livePlayObject != null) {
            final long uid = item.livePlayObject.anchor;
            // A cached profile sets the name synchronously. On a cache miss, AnchorNameCallback is
            // given the holder and uid so it can apply the fetched profile later. It is wrapped by
            // SpmTracker only when the context is an Activity.
            UserProfileObject user = ContactInterface.getInstance().getCachedUserProfile(uid);
            if (user != null) {
                holder.nameView.setText(holder.getDisplayName(user));
            } else {
                ApiEventListener listener = new AnchorNameCallback(holder, uid);
                if (holder.context instanceof Activity) {
                    listener = SpmTracker.getInstance()
                            .newCallback(listener, ApiEventListener.class, (Activity) holder.context);
                }
                ContactInterface.getInstance().fetchUserProfile(uid, listener);
            }
        }
    }

}
