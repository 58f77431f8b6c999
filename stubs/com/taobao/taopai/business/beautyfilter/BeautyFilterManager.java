// Stand-in for the outside SDK class com.taobao.taopai.business.beautyfilter.BeautyFilterManager.
package com.taobao.taopai.business.beautyfilter;

public class BeautyFilterManager {
}
