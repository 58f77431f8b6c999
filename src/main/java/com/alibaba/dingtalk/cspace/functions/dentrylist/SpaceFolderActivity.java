/*
 * Folder screen built in code: a transfer list link above a list of rows. The intent's space and
 * folder ids feed a SpaceFolderPresenter, which loads the rows and hands them back through
 * showDentries to the adapter, and the adapter holds the same presenter. When EXTRA_PICK is true,
 * the system file picker opens on first creation, and the picked file is queued with
 * SpaceUploadManager into the space at EXTRA_FOLDER_PATH. The presenter listens to the upload
 * queue from onCreate until onDestroy.
 */
package com.alibaba.dingtalk.cspace.functions.dentrylist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.dingtalk.cspace.functions.dentrylist.view.SpaceFolderAdapter;
import com.alibaba.dingtalk.cspace.functions.filetransfer.FileTransferListActivity;
import com.alibaba.dingtalk.cspace.upload.SpaceUploadManager;

import unnamed.DentryListWrapper;
import unnamed.R;

/**
 * A folder of a space: its files and the files uploading into it, with a way to the transfer
 * list. With EXTRA_PICK set it first lets the user pick a file, which is uploaded into the folder
 * (named by its path EXTRA_FOLDER_PATH).
 */
public class SpaceFolderActivity extends DingtalkBaseActivity implements SpaceFolderPresenter.View {

    /**
     * Extras read from the launching intent. The space and folder ids pick which rows load, and
     * the space id and path say where a picked file is uploaded.
     */
    public static final String EXTRA_SPACE_ID = "space_id";
    public static final String EXTRA_FOLDER_ID = "folder_id";
    public static final String EXTRA_FOLDER_PATH = "folder_path";
    public static final String EXTRA_PICK = "pick";
    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    static final int REQUEST_PICK = 1;

    private SpaceFolderPresenter presenter;
    private SpaceFolderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView transfers = new TextView(this);
        transfers.setText(R.string.cspace_transfer_list_title);
        transfers.setTextColor(getResources().getColor(R.color.ui_common_blue1_color));
        int padding = getResources().getDimensionPixelSize(R.dimen.dp16);
        transfers.setPadding(padding, padding, padding, padding);
        transfers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SpaceFolderActivity.this, FileTransferListActivity.class));
            }
        });
        root.addView(transfers);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SpaceFolderAdapter(this);
        list.setAdapter(adapter);
        // Height 0 with weight 1 lets the list fill all the height left below the transfer link.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        presenter = new SpaceFolderPresenter(getIntent().getStringExtra(EXTRA_SPACE_ID), getIntent().getStringExtra(EXTRA_FOLDER_ID), this);
        // The adapter gets the presenter before start, so its rows can read the presenter's loaded
        // wrapper.
        adapter.presenter = presenter;
        presenter.start();
        // savedInstanceState is null only on the first creation, so an activity recreated after,
        // for example, a rotation does not open the picker again.
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_PICK, false)) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                    .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a Uri, uploads nothing.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = getIntent().getStringExtra(EXTRA_FOLDER_PATH);
            // A missing path defaults to the space root "/".
            SpaceUploadManager.getInstance().add(this, data.getData(), getIntent().getStringExtra(EXTRA_SPACE_ID), path == null ? "/" : path);
        }
    }

    @Override
    public void showDentries(DentryListWrapper wrapper) {
        adapter.setItems(wrapper.items);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the presenter from the upload manager, so later queue changes stop reloading
        // rows for a destroyed screen.
        presenter.stop();
        super.onDestroy();
    }
}
