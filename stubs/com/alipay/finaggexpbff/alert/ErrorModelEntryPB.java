// Stand-in for the outside SDK class com.alipay.finaggexpbff.alert.ErrorModelEntryPB.
package com.alipay.finaggexpbff.alert;

public class ErrorModelEntryPB {
}
