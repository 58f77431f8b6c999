// Stand-in for the outside SDK class com.taobao.taopai.container.record.RecordActionCallback: the type only (its callers still need members that are not written yet).
package com.taobao.taopai.container.record;

public class RecordActionCallback {
}
