// Stand-in for the IM engine's category RPC client: relays the answer of the "create" call.
package unnamed;

import com.alibaba.wukong.Callback;

final class CategoryRpc$1 extends CategoryRpc.Relay<com.alibaba.wukong.idl.im.models.CreateCategoryResponse> {

    CategoryRpc$1(CategoryRpc rpc, Callback<?> target) {
        super(rpc, target);
    }
}
