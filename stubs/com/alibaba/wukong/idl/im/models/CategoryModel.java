// Stand-in for the IM server's conversation category model.
package com.alibaba.wukong.idl.im.models;

public class CategoryModel implements java.io.Serializable {
    public Long categoryId;
    public String title;
    public Integer index;
    public Long createTime;
    public Long modifiedTime;
    public Integer status;
    public Integer type;
    public Integer conversationCount;
    public CategoryPermissionModel permissionModel;
}
