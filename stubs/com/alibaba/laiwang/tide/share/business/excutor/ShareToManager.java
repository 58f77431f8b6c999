// Stand-in for the outside SDK class com.alibaba.laiwang.tide.share.business.excutor.ShareToManager.
package com.alibaba.laiwang.tide.share.business.excutor;

public class ShareToManager {
}
