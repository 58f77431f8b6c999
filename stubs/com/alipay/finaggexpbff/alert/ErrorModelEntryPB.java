// Stand-in for the wealth alert service's error entry (the error a card's data fetch came back with): no fields are read.
package com.alipay.finaggexpbff.alert;

public class ErrorModelEntryPB {
}
