// Stand-in for the outside SDK class com.taobao.taopai.business.common.model.TaopaiParams.
package com.taobao.taopai.business.common.model;

public class TaopaiParams {
}
