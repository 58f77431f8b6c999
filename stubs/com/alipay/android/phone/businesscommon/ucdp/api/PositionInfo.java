// Stand-in for the payment app's ad space.
package com.alipay.android.phone.businesscommon.ucdp.api;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PositionInfo implements Serializable {
    public String positionCode;
    public List<CreativeInfo> creativeList;
    public Map<String, String> extInfoMap;
    public Map<String, String> renderParams;
}
