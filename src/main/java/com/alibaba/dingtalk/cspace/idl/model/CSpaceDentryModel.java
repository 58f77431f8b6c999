package com.alibaba.dingtalk.cspace.idl.model;

import java.util.List;

/** A file or folder as the space server sends it. */
public class CSpaceDentryModel {
    public Long spaceId;
    public String dentryId;
    /** The parent folder's dentry id; null in a space's root. */
    public String parentId;
    /** "file" or "folder". */
    public String type;
    /** The space type of the space the dentry lies in, when it differs from spaceType. */
    public Integer dentrySpaceType;
    public Integer spaceType;
    public String name;
    public String extension;
    public Long size;
    public Long orgId;
    public String cid;
    public Long mid;
    public Long modifiedTime;
    public Boolean encrypt;
    public List<String> menuActions;
}
