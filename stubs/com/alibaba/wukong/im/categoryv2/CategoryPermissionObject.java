// Stand-in for the IM engine's category permission: status and whether the user manages it, kept in the
// database as one int (bit 0 = status, bit 1 = can manage).
package com.alibaba.wukong.im.categoryv2;

import com.alibaba.wukong.idl.im.models.CategoryPermissionModel;

import java.io.Serializable;

public class CategoryPermissionObject implements Serializable {
    public int status;
    public boolean canManager;

    public CategoryPermissionObject() {
    }

    /** A category the user may manage or not, with status 0. */
    public CategoryPermissionObject(boolean canManager) {
        this.canManager = canManager;
    }

    public static CategoryPermissionObject fromIdl(CategoryPermissionModel model) {
        if (model == null) {
            return null;
        }
        CategoryPermissionObject o = new CategoryPermissionObject();
        o.status = model.status == null ? 0 : model.status;
        o.canManager = model.canManager != null && model.canManager;
        return o;
    }

    public static CategoryPermissionObject fromCursor(int entry) {
        CategoryPermissionObject o = new CategoryPermissionObject();
        o.status = entry & 1;
        o.canManager = (entry & 2) != 0;
        return o;
    }

    public int toDbEntry() {
        return (status & 1) | (canManager ? 2 : 0);
    }
}
