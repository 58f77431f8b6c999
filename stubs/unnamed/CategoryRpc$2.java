// Stand-in for the IM engine's category RPC client: relays the answer of the "list" call.
package unnamed;

import com.alibaba.wukong.Callback;

final class CategoryRpc$2 extends CategoryRpc.Relay<java.util.List<com.alibaba.wukong.idl.im.models.CategoryModel>> {

    CategoryRpc$2(CategoryRpc rpc, Callback<?> target) {
        super(rpc, target);
    }

    @Override
    Object convert(java.util.List<com.alibaba.wukong.idl.im.models.CategoryModel> result) {
        return CategoryRpc.toObjects(result);
    }
}
