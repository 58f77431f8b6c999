// Stand-in for the outside SDK class com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment_MembersInjector: the type only (its callers still need members that are not written yet).
package com.taobao.taopai.business.record.fragment;

public class SocialRecordVideoFragment_MembersInjector {
}
