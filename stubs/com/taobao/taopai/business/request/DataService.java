// Stand-in for the outside SDK class com.taobao.taopai.business.request.DataService.
package com.taobao.taopai.business.request;

public class DataService {
}
