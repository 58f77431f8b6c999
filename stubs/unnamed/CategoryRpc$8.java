// Stand-in for the IM engine's category RPC client: relays the answer of the "status" call.
package unnamed;

import com.alibaba.wukong.Callback;

final class CategoryRpc$8 extends CategoryRpc.Relay<Void> {

    CategoryRpc$8(CategoryRpc rpc, Callback<?> target) {
        super(rpc, target);
    }
}
