package unnamed;

import android.view.View;

import com.alibaba.android.search.model.BaseModel;

/** What a result row's view logs: kept on the view under its own key, with the row's log model. */
public class ViewLogTag {

    private BaseModel.ItemLogModel logModel;

    public static ViewLogTag fromView(View view) {
        Object tag = view == null ? null : view.getTag(R.id.view_log_tag);
        return tag instanceof ViewLogTag ? (ViewLogTag) tag : null;
    }

    public void attachTo(View view) {
        view.setTag(R.id.view_log_tag, this);
    }

    public void setLogModel(BaseModel.ItemLogModel logModel) {
        this.logModel = logModel;
    }
}
