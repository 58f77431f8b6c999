/*
 * Each call builds a fresh TextView padded by 16 dp on every side and wraps it in a holder chosen
 * by the type code. Header, empty and footer holders get fixed ids and texts at once, while the
 * row holder sets its text only when it is bound to a model.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.adapter.MiniAppListHostHandler;
import com.alibaba.lightapp.runtime.adapter.holder.MiniAppListBaseViewHolder;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniAppInfoActivity;
import com.alibaba.lightapp.runtime.model.MiniAppListItemModel;

/**
 * Makes the views of a mini-app list by type: 1 a row (a tap opens the app's about screen), 2 the
 * list header, 3 the empty state, 4 the settings footer.
 */
public final class MiniAppListViewHolderFactory {
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_EMPTY = 3;
    public static final int TYPE_FOOTER = 4;

    private MiniAppListViewHolderFactory() {
    }

    public static MiniAppListBaseViewHolder create(final Context context, int type, MiniAppListHostHandler host,
            LinearLayoutManager layoutManager) {
        final TextView view = new TextView(context);
        // The cast truncates rather than rounds: at density 2.625, 16 × 2.625 = 42 exactly, while
        // at 1.33 the result 21.28 becomes 21.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        switch (type) {
            case TYPE_HEADER:
                view.setId(R.id.miniapp_list_header);
                view.setText(R.string.dt_miniapp_list_header);
                return new MiniAppListBaseViewHolder(view);
            case TYPE_EMPTY:
                view.setId(R.id.miniapp_list_empty);
                view.setText(R.string.dt_miniapp_list_empty);
                return new MiniAppListBaseViewHolder(view);
            case TYPE_FOOTER:
                view.setId(R.id.miniapp_list_footer);
                view.setText(R.string.dt_miniapp_list_setting);
                return new MiniAppListBaseViewHolder(view);
            // Any type code other than 2, 3 and 4, not only TYPE_ITEM, gets a bindable row.
            default:
                return new MiniAppListBaseViewHolder(view) {
                    @Override
                    public void bind(final MiniAppListItemModel model) {
                        // Binding replaces both the text and the click listener, so a recycled row
                        // opens the app of the model it was bound to last.
                        view.setText(model.name);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The about screen is given the app id under the "appId" extra and
                                // is started from the context passed to create.
                                context.startActivity(new Intent(context, MiniAppInfoActivity.class)
                                        .putExtra("appId", model.miniAppId));
                            }
                        });
                    }
                };
        }
    }
}
