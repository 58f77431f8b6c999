// Stand-in for the IM server's category status change.
package com.alibaba.wukong.idl.im.models;

public class UpdateCategoryStatusModel implements java.io.Serializable {
    public Long categoryId;
    public Integer status;
}
