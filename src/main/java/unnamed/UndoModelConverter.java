package unnamed;

import com.alibaba.android.rimet.biz.idl.model.UndoModel;

/** The to-do count of a pushed UndoModel, 0 when it has none. */
final class UndoModelConverter {
    private UndoModelConverter() {
    }

    static int convert(UndoModel model) {
        return model == null || model.count == null ? 0 : model.count;
    }
}
