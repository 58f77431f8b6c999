/*
 * A Marshal model for one extension point's apps, filled field by field through decode at the wire
 * index given by each @FieldId.
 */
package com.alibaba.android.rimet.realm.variant.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/** The apps of one extension point ("container$point"). */
public class VariableModuleDetailModel implements Marshal {

    @FieldId(1)
    public String extensionPointId;

    @FieldId(2)
    public List<VariableModuleAppModel> appDetailList;

    @Override
    public void decode(int index, Object value) {
        // Indexes other than 1 and 2 are ignored and leave the fields as they were.
        switch (index) {
            case 1:
                extensionPointId = (String) value;
                break;
            case 2:
                appDetailList = (List<VariableModuleAppModel>) value;
                break;
        }
    }
}
