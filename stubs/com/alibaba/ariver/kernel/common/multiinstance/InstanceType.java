// Stands in for the mini-app engine (ariver): which host's instance an app runs in.
package com.alibaba.ariver.kernel.common.multiinstance;

public enum InstanceType {
    DINGTALK("dingtalk"), ALIPAY("alipay");

    private final String value;

    InstanceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
