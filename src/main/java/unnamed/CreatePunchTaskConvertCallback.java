/*
 * Hands a CreatePunchTaskRspModel reply through unchanged and adds no error reporting beyond what
 * ResultConvertCallback does itself.
 */
package unnamed;

import com.alibaba.android.avbase.idl.model.CreatePunchTaskRspModel;
import com.alibaba.wukong.Callback;

public class CreatePunchTaskConvertCallback extends ResultConvertCallback<CreatePunchTaskRspModel, CreatePunchTaskRspModel> {

    public CreatePunchTaskConvertCallback(Callback callback) {
        super(callback);
    }

    @Override
    public CreatePunchTaskRspModel convertDo(CreatePunchTaskRspModel result) {
        return result;
    }
}
