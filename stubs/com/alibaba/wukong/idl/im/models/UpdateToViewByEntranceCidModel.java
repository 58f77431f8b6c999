// Stand-in for the IM server's pushed "viewed under an entrance" mark.
package com.alibaba.wukong.idl.im.models;

public class UpdateToViewByEntranceCidModel implements java.io.Serializable {
    public String entranceCid;
    public Long time;
}
