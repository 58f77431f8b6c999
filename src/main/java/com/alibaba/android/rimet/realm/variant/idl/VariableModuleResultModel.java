/*
 * Server answer decoded field by field through Marshal.decode into a version string, a list of
 * module details and a list of package ids.
 */
package com.alibaba.android.rimet.realm.variant.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/** The realm's variable modules at a version, and the app packages they are valid for. */
public class VariableModuleResultModel implements Marshal {

    @FieldId(1)
    public String version;

    @FieldId(2)
    public List<VariableModuleDetailModel> variableModuleList;

    @FieldId(3)
    public List<Long> availablePackageIds;

    @Override
    public void decode(int index, Object value) {
        // Each wire index fills the field with the same @FieldId. An unknown index is skipped and
        // leaves every field unchanged.
        switch (index) {
            case 1:
                version = (String) value;
                break;
            case 2:
                variableModuleList = (List<VariableModuleDetailModel>) value;
                break;
            case 3:
                availablePackageIds = (List<Long>) value;
                break;
        }
    }
}
