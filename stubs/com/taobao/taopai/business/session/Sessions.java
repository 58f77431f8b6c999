// Stand-in for the outside SDK class com.taobao.taopai.business.session.Sessions.
package com.taobao.taopai.business.session;

public class Sessions {
}
