// Stand-in for the outside SDK class com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment_MembersInjector.
package com.taobao.taopai.business.record.fragment;

public class SocialRecordVideoFragment_MembersInjector {
}
