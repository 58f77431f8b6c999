/*
 * Wraps a HomeTabItem in an immutable value holding the app id, open URL, seat type and order.
 * Equality and hashing cover all four fields, so two models built from items with the same values
 * compare equal.
 */
package com.alibaba.android.rimet.tab.model;

import com.alibaba.android.rimet.tab.idl.HomeTabItem;

import java.util.Objects;

/** One app of a home tab config as the home screen uses it. */
public class TabAppItemModel {

    private final String id;
    private final String openUrl;
    private final String seatType;
    private final int order;

    public TabAppItemModel(HomeTabItem item) {
        id = item.appId;
        openUrl = item.openUrl;
        seatType = item.seatType;
        // A null order becomes 0, so an item without an order equals one whose order is 0.
        order = item.order != null ? item.order : 0;
    }

    public String getId() {
        return id;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TabAppItemModel)) {
            return false;
        }
        TabAppItemModel other = (TabAppItemModel) o;
        // Seat type and order have no getters but still decide equality.
        return order == other.order && Objects.equals(id, other.id) && Objects.equals(openUrl, other.openUrl)
                && Objects.equals(seatType, other.seatType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, openUrl, seatType, order);
    }
}
