// Stand-in for the IM engine's conversation category.
package com.alibaba.wukong.im.category;

import com.alibaba.wukong.im.categoryv2.CategoryPermissionObject;

import java.io.Serializable;

public class CategoryObject implements Serializable, Comparable<CategoryObject> {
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

    public CategoryObject() {
    }

    public CategoryObject(long id, int index, CategoryPermissionObject permissionObject) {
        this.id = id;
        this.index = index;
        this.permissionObject = permissionObject;
    }

    /** By position (index), then id. */
    @Override
    public int compareTo(CategoryObject o) {
        int c = Integer.compare(index, o.index);
        return c != 0 ? c : Long.compare(id, o.id);
    }

    @Override
    public String toString() {
        return "CategoryObject{id=" + id + ", title=" + title + ", index=" + index + "}";
    }

    /** Whether conversations may be moved in and out: a category the user manages (or one without permissions). */
    public boolean canMoveV2() {
        return permissionObject == null || permissionObject.canManager;
    }
}
