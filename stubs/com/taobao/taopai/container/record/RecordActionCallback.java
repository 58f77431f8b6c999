// Stand-in for the outside SDK class com.taobao.taopai.container.record.RecordActionCallback.
package com.taobao.taopai.container.record;

public class RecordActionCallback {
}
