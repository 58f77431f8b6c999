// Stand-in for the outside SDK class com.taobao.taopai.business.record.RecorderBinding.
package com.taobao.taopai.business.record;

public class RecorderBinding {
}
