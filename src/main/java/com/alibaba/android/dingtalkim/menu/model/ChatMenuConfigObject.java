package com.alibaba.android.dingtalkim.menu.model;

import java.io.Serializable;

/** An item a conversation adds to the message menu: its name, icon and place. */
public class ChatMenuConfigObject implements Serializable {
    public String name;
    public String iconMediaId;
    public String darkIconMediaId;
    public int mSingleSelectedIndex = -1;

    public String getName() {
        return name;
    }

    public String getIconMediaId(boolean light) {
        return light || darkIconMediaId == null ? iconMediaId : darkIconMediaId;
    }
}
