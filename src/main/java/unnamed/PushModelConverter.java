package unnamed;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfPushModel;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Reads the JSON payload ("data") of a meeting push as the push model of its type. A push with no
 * payload, or one that does not parse, gives a new empty model (null when the model cannot be made).
 */
public final class PushModelConverter {

    private static final Gson GSON = new Gson();

    private PushModelConverter() {
    }

    public static <T> T convert(MoziConfPushModel pushModel, Class<T> type) {
        if (type == null) {
            return null;
        }
        String data = pushModel == null ? null : pushModel.data;
        if (!TextUtils.isEmpty(data)) {
            try {
                T model = GSON.fromJson(data, type);
                if (model != null) {
                    return model;
                }
            } catch (JsonParseException | IllegalStateException e) {
                DDLog.e("PushModelConverter", "bad push data: " + e.getMessage());
            }
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
