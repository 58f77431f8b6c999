// Stand-in for the IM server's request model: create a conversation category.
package com.alibaba.wukong.idl.im.models;

public class CreateCategoryRequest implements java.io.Serializable {
    public String title;
}
