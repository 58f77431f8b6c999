// Stand-in for the payment app's ad creative.
package com.alipay.android.phone.businesscommon.ucdp.api;

import java.io.Serializable;
import java.util.Map;

public class CreativeInfo implements Serializable {
    public String creativeCode;
    public Map<String, String> renderParams;
}
