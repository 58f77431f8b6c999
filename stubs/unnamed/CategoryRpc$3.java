// Stand-in for the IM engine's category RPC client: relays the answer of the "info" call.
package unnamed;

import com.alibaba.wukong.Callback;

final class CategoryRpc$3 extends CategoryRpc.Relay<com.alibaba.wukong.idl.im.models.CategoryModel> {

    CategoryRpc$3(CategoryRpc rpc, Callback<?> target) {
        super(rpc, target);
    }

    @Override
    Object convert(com.alibaba.wukong.idl.im.models.CategoryModel result) {
        return CategoryRpc.toObject(result);
    }
}
