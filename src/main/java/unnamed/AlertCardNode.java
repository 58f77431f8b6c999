/*
 * Holds one node of a card tree: display texts, a parsed resource URI, child nodes and the backing
 * card model.
 */
package unnamed;

import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardModel;

import java.util.List;

/**
 * 卡片树结构的节点
 *
 */
public final class AlertCardNode {
    public String label;

    public String title;

    public String subtitle;

    public ResourceUri uri;

    public List<AlertCardNode> children;

    public AlertCardModel model;

}
