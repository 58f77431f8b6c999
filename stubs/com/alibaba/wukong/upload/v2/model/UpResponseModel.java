// Stand-in for the IM engine's log upload answer.
package com.alibaba.wukong.upload.v2.model;

public class UpResponseModel {
    public String MediaIdV2;
    public String MediaIdV2Url;
}
