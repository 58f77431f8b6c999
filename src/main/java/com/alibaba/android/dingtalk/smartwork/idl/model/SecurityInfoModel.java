package com.alibaba.android.dingtalk.smartwork.idl.model;

import java.io.Serializable;

/** The security information a company's clock-ins carry. */
public class SecurityInfoModel implements Serializable {
}
