package com.alibaba.android.teleconf.sdk.idl;

import java.util.List;

/** A page of members' photos; nextToken is null on the last page. */
public class MoziQueryUserImagesResultModel implements java.io.Serializable {
    public Integer totalCount;
    public List<MoziUserImageModel> userImageList;
    public String nextToken;
}
