/*
 * Renders each user profile in the list as a row holding only an avatar, reuses recycled rows
 * through a holder stored in the view's tag, and keys items by user id.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

public final class ConversationSettingAdapter extends BaseListAdapter {

    public ConversationSettingAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View convertView1 = convertView;
        // 优化性能
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView1 = LayoutInflater.from(activity).inflate(R.layout.im_view_conversation_setting_name, null);
            viewHolder.avatarView = (AvatarImageView) convertView1.findViewById(R.id.tv_avatar);
            convertView1.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserProfileObject userProfileObject = (UserProfileObject) dataList.get(position);
        if (null != userProfileObject) {
            viewHolder.avatarView.a(userProfileObject.nick, userProfileObject.avatarMediaId);
        }
        return convertView1;
    }

    @Override
    public String getKey(Object obj) {
        // The key is the uid as decimal text, so profiles with the same uid share a key; a null
        // item yields an empty string.
        UserProfileObject userProfileObject = (UserProfileObject) obj;
        if (null != userProfileObject) {
            return String.valueOf(userProfileObject.uid);
        }
        return "";
    }

    /**
     * @className: ViewHolder
     */
    final class ViewHolder {

        AvatarImageView avatarView;

    }

}
