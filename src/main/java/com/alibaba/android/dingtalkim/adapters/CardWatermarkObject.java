package com.alibaba.android.dingtalkim.adapters;

import org.json.JSONObject;

/** Whether a card shows the user's watermark, read from its data's "watermark" object. */
public class CardWatermarkObject {
    public boolean isEnable;
    public long orgId;

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    /** The card data's watermark setting; null when the data holds none or is no JSON. */
    public static CardWatermarkObject parseWatermarkObjectFromCardData(String data) {
        if (data == null) {
            return null;
        }
        try {
            JSONObject watermark = new JSONObject(data).optJSONObject("watermark");
            if (watermark == null) {
                return null;
            }
            CardWatermarkObject object = new CardWatermarkObject();
            object.isEnable = watermark.optBoolean("enable");
            return object;
        } catch (Exception e) {
            return null;
        }
    }
}
