// Stand-in for the outside SDK class com.taobao.taopai.business.beautyfilter.FilterManager.
package com.taobao.taopai.business.beautyfilter;

public class FilterManager {
}
