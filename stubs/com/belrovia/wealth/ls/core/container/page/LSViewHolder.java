// Stand-in for the wealth card-container SDK's view holder: one card's item view, bound to the
// card's bean.
package com.belrovia.wealth.ls.core.container.page;

import android.view.View;

import com.belrovia.wealth.ls.core.container.card.LSCardContainer;

public class LSViewHolder {

    public View itemView;

    public LSCardContainer container;

    public LSViewHolder(View itemView, LSCardContainer container) {
        this.itemView = itemView;
        this.container = container;
    }

    public void bindData(int position, Object bean) {
    }
}
