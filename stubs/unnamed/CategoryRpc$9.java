// Stand-in for the IM engine's category RPC client: relays the answer of the "delete" call.
package unnamed;

import com.alibaba.wukong.Callback;

final class CategoryRpc$9 extends CategoryRpc.Relay<Void> {

    CategoryRpc$9(CategoryRpc rpc, Callback<?> target) {
        super(rpc, target);
    }
}
