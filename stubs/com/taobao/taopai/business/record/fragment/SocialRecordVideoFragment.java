// Stand-in for the outside SDK class com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment.
package com.taobao.taopai.business.record.fragment;

public class SocialRecordVideoFragment {
}
