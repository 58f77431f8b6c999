// Stand-in for the outside SDK class com.taobao.taopai.social.viewbinding.RecordBinding_Factory.
package com.taobao.taopai.social.viewbinding;

public class RecordBinding_Factory {
}
