// Stand-in for the IM engine's category RPC client: calls the category server and turns its models into
// the engine's category objects.
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.client.IDLCategoryService;
import com.alibaba.wukong.idl.im.models.CategoryModel;
import com.alibaba.wukong.idl.im.models.ConversationModel;
import com.alibaba.wukong.im.category.CategoryObject;
import com.alibaba.wukong.im.categoryv2.CategoryPermissionObject;

import java.util.ArrayList;
import java.util.List;

public final class CategoryRpc {

    /** The conversations of a category, as the server keeps them. */
    public void listConversationsByCategoryId(long categoryId, Callback<List<ConversationModel>> callback) {
        IdlServices.get(IDLCategoryService.class).listConversationsByCategoryId(categoryId, callback);
    }

    static CategoryObject toObject(CategoryModel model) {
        if (model == null) {
            return null;
        }
        CategoryObject o = new CategoryObject();
        o.id = IdConverter.convert(model.categoryId);
        o.title = model.title;
        o.index = CategoryStatusMapper.valueOrDefault(model.index, 0);
        o.status = CategoryStatusMapper.valueOrDefault(model.status, 0);
        o.type = CategoryStatusMapper.valueOrDefault(model.type, 0);
        o.conversationCount = CategoryStatusMapper.valueOrDefault(model.conversationCount, 0);
        o.createAt = CategoryStatusMapper.valueOrDefault(model.createTime, 0L);
        o.modifiedAt = CategoryStatusMapper.valueOrDefault(model.modifiedTime, 0L);
        o.permissionObject = CategoryPermissionObject.fromIdl(model.permissionModel);
        return o;
    }

    static List<CategoryObject> toObjects(List<CategoryModel> models) {
        List<CategoryObject> out = new ArrayList<>();
        if (models != null) {
            for (CategoryModel m : models) {
                CategoryObject o = toObject(m);
                if (o != null) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    /** Hands the server's answer on to the engine's callback, as made by {@link #convert}. */
    abstract static class Relay<S> implements Callback<S> {
        private final Callback<Object> target;

        @SuppressWarnings("unchecked")
        Relay(CategoryRpc rpc, Callback<?> target) {
            this.target = (Callback<Object>) target;
        }

        Object convert(S result) {
            return result;
        }

        @Override
        public void onSuccess(S result) {
            if (target != null) {
                target.onSuccess(convert(result));
            }
        }

        @Override
        public void onException(String code, String reason) {
            if (target != null) {
                target.onException(code, reason);
            }
        }

        @Override
        public void onProgress(S data, int progress) {
        }
    }

    /** Relays the answer of the "create" call. */
    static final class CreateRelay extends CategoryRpc.Relay<com.alibaba.wukong.idl.im.models.CreateCategoryResponse> {

        CreateRelay(CategoryRpc rpc, Callback<?> target) {
            super(rpc, target);
        }
    }

    /** Relays the answer of the "list" call. */
    static final class ListRelay extends CategoryRpc.Relay<java.util.List<com.alibaba.wukong.idl.im.models.CategoryModel>> {

        ListRelay(CategoryRpc rpc, Callback<?> target) {
            super(rpc, target);
        }

        @Override
        Object convert(java.util.List<com.alibaba.wukong.idl.im.models.CategoryModel> result) {
            return CategoryRpc.toObjects(result);
        }
    }

    /** Relays the answer of the "info" call. */
    static final class InfoRelay extends CategoryRpc.Relay<com.alibaba.wukong.idl.im.models.CategoryModel> {

        InfoRelay(CategoryRpc rpc, Callback<?> target) {
            super(rpc, target);
        }

        @Override
        Object convert(com.alibaba.wukong.idl.im.models.CategoryModel result) {
            return CategoryRpc.toObject(result);
        }
    }

    /** Relays the answer of the "move" call. */
    static final class MoveRelay extends CategoryRpc.Relay<java.util.List<String>> {

        MoveRelay(CategoryRpc rpc, Callback<?> target) {
            super(rpc, target);
        }
    }

    /** Relays the answer of the "order" call. */
    static final class OrderRelay extends CategoryRpc.Relay<Void> {

        OrderRelay(CategoryRpc rpc, Callback<?> target) {
            super(rpc, target);
        }
    }

    /** Relays the answer of the "title" call. */
    static final class TitleRelay extends CategoryRpc.Relay<Void> {

        TitleRelay(CategoryRpc rpc, Callback<?> target) {
            super(rpc, target);
        }
    }

    /** Relays the answer of the "status" call. */
    static final class StatusRelay extends CategoryRpc.Relay<Void> {

        StatusRelay(CategoryRpc rpc, Callback<?> target) {
            super(rpc, target);
        }
    }

    /** Relays the answer of the "delete" call. */
    static final class DeleteRelay extends CategoryRpc.Relay<Void> {

        DeleteRelay(CategoryRpc rpc, Callback<?> target) {
            super(rpc, target);
        }
    }
}
