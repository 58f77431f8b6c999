// Stand-in for the IM engine's category RPC client: relays the answer of the "order" call.
package unnamed;

import com.alibaba.wukong.Callback;

final class CategoryRpc$5 extends CategoryRpc.Relay<Void> {

    CategoryRpc$5(CategoryRpc rpc, Callback<?> target) {
        super(rpc, target);
    }
}
