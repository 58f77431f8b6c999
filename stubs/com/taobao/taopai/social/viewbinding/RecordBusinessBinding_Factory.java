// Stand-in for the outside SDK class com.taobao.taopai.social.viewbinding.RecordBusinessBinding_Factory.
package com.taobao.taopai.social.viewbinding;

public class RecordBusinessBinding_Factory {
}
