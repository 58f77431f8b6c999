// Stand-in for the IM engine's category RPC client: relays the answer of the "move" call.
package unnamed;

import com.alibaba.wukong.Callback;

final class CategoryRpc$4 extends CategoryRpc.Relay<java.util.List<String>> {

    CategoryRpc$4(CategoryRpc rpc, Callback<?> target) {
        super(rpc, target);
    }
}
