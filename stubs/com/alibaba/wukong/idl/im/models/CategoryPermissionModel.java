// Stand-in for the IM server's category permission model.
package com.alibaba.wukong.idl.im.models;

public class CategoryPermissionModel implements java.io.Serializable {
    public Integer status;
    public Boolean canManager;
}
