// Stand-in for the outside SDK class com.taobao.taopai.business.session.Composition0.
package com.taobao.taopai.business.session;

public class Composition0 {
}
