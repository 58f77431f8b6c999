// Stand-in for the IM engine's group icon choice sent with a new group.
package com.alibaba.wukong.im;

import java.io.Serializable;

public class GroupIconObject implements Serializable {
    public int groupIconType;
    public String groupIcon;
    public CustomIconObject customIconObject;
}
