// Stand-in for the DinamicX network image loader interface.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.widget.ImageView;

public interface IDXWebImageInterface {

    ImageView buildView(Context context);

    void setImage(ImageView view, String url, DXImageWidgetNode.ImageOption option);
}
