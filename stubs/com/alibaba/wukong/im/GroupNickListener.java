// Stand-in for the IM engine's listener of changed group nicknames.
package com.alibaba.wukong.im;

import java.util.List;

public interface GroupNickListener {

    void onGroupNickUpdated(List<GroupNickObject> updateList);
}
