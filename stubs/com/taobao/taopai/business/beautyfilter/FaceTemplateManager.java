// Stand-in for the outside SDK class com.taobao.taopai.business.beautyfilter.FaceTemplateManager.
package com.taobao.taopai.business.beautyfilter;

public class FaceTemplateManager {
}
