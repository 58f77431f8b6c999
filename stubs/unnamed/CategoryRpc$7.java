// Stand-in for the IM engine's category RPC client: relays the answer of the "title" call.
package unnamed;

import com.alibaba.wukong.Callback;

final class CategoryRpc$7 extends CategoryRpc.Relay<Void> {

    CategoryRpc$7(CategoryRpc rpc, Callback<?> target) {
        super(rpc, target);
    }
}
