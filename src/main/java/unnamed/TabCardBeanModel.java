package unnamed;

import java.util.List;

/**
 * The bean of a tab card: its tabs in order.
 */
public class TabCardBeanModel {

    public List<Tab> tabs;

    public static class Tab {
        public String id;
        public String title;
    }
}
