package com.sysazo.ez.sound.booster.music.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ActivityEvents;
import com.Genre;
import com.SongTableStore;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerFolderAdapter;
import com.sysazo.ez.sound.booster.music.ui.base.BaseMiniPlayerActivity;

import java.util.List;

/**
 * The folders found by the last scan, each with its song count. A folder opens its songs; the scan
 * icon opens the scanner, which runs by itself the first time.
 */
public class LocalFolderActivity extends BaseMiniPlayerActivity {
    private static final int REQUEST_SCAN = 1001;

    @BindView(R.id.rv_folder)
    RecyclerView mRvFolder;
    @BindView(R.id.layout_empty_folder)
    View mLayoutEmptyFolder;

    private RecyclerFolderAdapter adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_local_folder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ActivityEvents.setStatusBarTransparent(this);
        ButterKnife.bind(this);
        mRvFolder.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerFolderAdapter(SongTableStore.loadFolders(this));
        adapter.bindToRecyclerView(mRvFolder);
        adapter.setOnItemClickListener(this::onFolderClick);
        updateEmptyView();
        // Deleted song files are also taken out of the folder table.
        LiveEventBus.get("DELETE_SONG_FILE", List.class).observe(this, songs -> reloadFolders());
        if (savedInstanceState == null && !LocalFolderScannerActivity.hasScannedLocalFolder()) {
            openScanner();
        }
    }

    private void onFolderClick(BaseQuickAdapter adapter, View view, int position) {
        Genre folder = this.adapter.getItem(position);
        if (folder != null) {
            Intent intent = new Intent(this, ManageLocalFolderActivity.class);
            intent.putExtra("KEY_FOLDER_PATH", folder.id);
            startActivity(intent);
        }
    }

    private void reloadFolders() {
        adapter.setNewData(SongTableStore.loadFolders(this));
        updateEmptyView();
    }

    private void updateEmptyView() {
        mLayoutEmptyFolder.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.iv_scan, R.id.tv_scan})
    void openScanner() {
        startActivityForResult(new Intent(this, LocalFolderScannerActivity.class), REQUEST_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner sets RESULT_OK once it has saved a new folder table.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK) {
            reloadFolders();
        }
    }

    @Override
    @OnClick(R.id.iv_back)
    public void onBackPressed() {
        super.onBackPressed();
    }
}
