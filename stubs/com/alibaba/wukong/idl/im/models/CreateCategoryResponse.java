// Stand-in for the IM server's answer to a category creation.
package com.alibaba.wukong.idl.im.models;

public class CreateCategoryResponse implements java.io.Serializable {
    public Long categoryId;
    public CategoryPermissionModel permissionModel;
}
