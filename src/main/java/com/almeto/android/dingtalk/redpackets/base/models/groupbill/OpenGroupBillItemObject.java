/*
 * Holds one group bill item (union id, amount, item id and payer union ids) in a serializable form
 * whose fastjson output order is fixed by the ordinals. Its static converters copy these fields
 * into OpenGroupBillItem instances, either one object at a time or across a whole list.
 */
package com.almeto.android.dingtalk.redpackets.base.models.groupbill;

import com.almeto.android.dingtalk.redpackets.base.models.groupbill.idl.OpenGroupBillItem;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;

public final class OpenGroupBillItemObject implements Serializable {
    private static final long serialVersionUID = -6395133232896839457L;

    @JSONField(ordinal = 1)
    public String unionId;

    @JSONField(ordinal = 2)
    public String amount;

    @JSONField(ordinal = 3)
    public String itemId;

    @JSONField(ordinal = 4)
    public List<Long> payerUnionIds;

    public OpenGroupBillItemObject() {
    }

    public static OpenGroupBillItem toIdl(OpenGroupBillItemObject itemObject) {
        if (itemObject == null) {
            return null;
        }

        final OpenGroupBillItem item = new OpenGroupBillItem();
        item.unionId = itemObject.unionId;
        item.amount = itemObject.amount;
        item.itemId = itemObject.itemId;
        // The list reference is assigned directly, so the source object and the new item share the
        // same payer list.
        item.payerUnionIds = itemObject.payerUnionIds;
        return item;
    }

    public static List<OpenGroupBillItem> toIdl(List<OpenGroupBillItemObject> objectList) {
        // Null or empty input returns null rather than an empty list.
        if (CollectionUtils.isEmpty(objectList)) {
            return null;
        }
        final List<OpenGroupBillItem> itemList = new ArrayList<OpenGroupBillItem>();
        for (OpenGroupBillItemObject item : objectList) {
            // Null entries are skipped, so an input of three objects with one null produces a
            // two-item list.
            if (item != null) {
                itemList.add(toIdl(item));
            }
        }
        return itemList;
    }
}
