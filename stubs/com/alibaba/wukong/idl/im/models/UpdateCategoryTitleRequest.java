// Stand-in for the IM server's request model: rename a category.
package com.alibaba.wukong.idl.im.models;

public class UpdateCategoryTitleRequest implements java.io.Serializable {
    public Long categoryId;
    public String title;
}
