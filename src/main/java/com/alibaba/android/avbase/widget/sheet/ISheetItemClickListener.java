package com.alibaba.android.avbase.widget.sheet;

import android.view.View;

/** Told which row of a sheet was tapped. */
public interface ISheetItemClickListener {
    void onSheetItemClick(View view, int position);
}
