// Stand-in for the outside SDK class com.taobao.taopai.business.common.BaseActivity.
package com.taobao.taopai.business.common;

public class BaseActivity {
}
