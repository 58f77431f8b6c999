// Stand-in for the IM server's pushed "all viewed" mark.
package com.alibaba.wukong.idl.im.models;

public class UpdateToViewAllModel implements java.io.Serializable {
    public Long time;
}
