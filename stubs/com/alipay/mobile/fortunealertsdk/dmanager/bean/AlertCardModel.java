// Stand-in for the outside SDK class com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardModel.
package com.alipay.mobile.fortunealertsdk.dmanager.bean;

public class AlertCardModel {
}
