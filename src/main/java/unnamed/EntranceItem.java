package unnamed;

import com.alibaba.android.dingtalk.extension.action.Iconfont;

/** What an entrance of the conversation list's top bar shows: icon, title and badge. */
public class EntranceItem {
    public Iconfont icon;
    public CharSequence title;
    /** The number on the badge; 0 for none. */
    public int count;
    /** 1 for a red number badge, 0 for a grey one (muted). */
    public int badgeType;
}
