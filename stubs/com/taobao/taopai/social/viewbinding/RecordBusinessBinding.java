// Stand-in for the outside SDK class com.taobao.taopai.social.viewbinding.RecordBusinessBinding.
package com.taobao.taopai.social.viewbinding;

public class RecordBusinessBinding {
}
