/*
 * Links a slash-command model to its parent node. A new node has no parent and acts as a root
 * until parent is assigned.
 */
package unnamed;

import com.dingtalk.nest.slash_command.NestCommandModel;

public final class CommandNode {
    public NestCommandModel model;
    public CommandNode parent;

    public CommandNode(NestCommandModel model) {
        this.model = model;
        this.parent = null;
    }
}
