// Stand-in for the outside SDK class com.taobao.taopai.business.beautyfilter.FaceTemplateManager_Factory: the type only (its callers still need members that are not written yet).
package com.taobao.taopai.business.beautyfilter;

public class FaceTemplateManager_Factory {
}
