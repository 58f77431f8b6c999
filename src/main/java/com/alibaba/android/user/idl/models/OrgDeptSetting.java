package com.alibaba.android.user.idl.models;

import java.io.Serializable;

/** A department's settings, handed on to the server as they are. */
public class OrgDeptSetting implements Serializable {
}
