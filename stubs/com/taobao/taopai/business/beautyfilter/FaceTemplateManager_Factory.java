// Stand-in for the outside SDK class com.taobao.taopai.business.beautyfilter.FaceTemplateManager_Factory.
package com.taobao.taopai.business.beautyfilter;

public class FaceTemplateManager_Factory {
}
