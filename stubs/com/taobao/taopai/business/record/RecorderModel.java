// Stand-in for the outside SDK class com.taobao.taopai.business.record.RecorderModel.
package com.taobao.taopai.business.record;

public class RecorderModel {
}
