package com.alibaba.android.dingtalk.userbase;

import java.io.Serializable;

public class OrgDirectoryEntryObject implements Serializable {
}
