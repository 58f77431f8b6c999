// Stand-in for the outside SDK class com.taobao.taopai.social.viewbinding.RecordBusinessBinding: the type only (its callers still need members that are not written yet).
package com.taobao.taopai.social.viewbinding;

public class RecordBusinessBinding {
}
