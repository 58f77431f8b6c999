/*
 * Shows each user profile as a list row with avatar and nickname, reuses recycled rows through a
 * holder stored in the view's tag, and keys items by user id.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

public final class MemberListAdapter extends BaseListAdapter {

    public MemberListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View convertView1 = convertView;
        // 优化性能
        if (convertView == null) {
            // Only fresh rows are inflated, with a null parent, and have their two child views
            // looked up; recycled rows take the holder from their tag.
            viewHolder = new ViewHolder();

            convertView1 = LayoutInflater.from(activity).inflate(R.layout.im_view_member_list_item, null);
            viewHolder.avatarView = (AvatarImageView) convertView1.findViewById(R.id.tv_avatar);
            viewHolder.nameView = (TextView) convertView1.findViewById(R.id.tv_name);
            convertView1.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserProfileObject userProfileObject = (UserProfileObject) dataList.get(position);
        if (userProfileObject != null) {
            // The nick is used twice, once by the avatar view together with the avatar media id
            // and once as the row's name text.
            viewHolder.avatarView.a(userProfileObject.nick, userProfileObject.avatarMediaId);
            viewHolder.nameView.setText(userProfileObject.nick);
        }

        return convertView1;
    }

    @Override
    public String getKey(Object obj) {
        UserProfileObject userProfileObject = (UserProfileObject) obj;
        // The key is the uid as decimal text; a null item gives an empty string, so every null
        // item shares that one key.
        if ( null == userProfileObject){
            return "";
        }else {
            return String.valueOf(userProfileObject.uid);
        }
    }

    /**
     * @className: ViewHolder
     */
    final class ViewHolder {

        AvatarImageView avatarView;
        TextView nameView;

    }

}
