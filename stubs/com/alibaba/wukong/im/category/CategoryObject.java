// Stand-in for the IM engine's conversation category.
package com.alibaba.wukong.im.category;

import com.alibaba.wukong.im.categoryv2.CategoryPermissionObject;

import java.io.Serializable;

public class CategoryObject implements Serializable {
    public long id;
    public String title;
    public int index;
    public int type;
    public int status;
    public int conversationCount;
    public long createAt;
    public long modifiedAt;
    public boolean tooLong2Sync;
    public CategoryPermissionObject permissionObject;
}
