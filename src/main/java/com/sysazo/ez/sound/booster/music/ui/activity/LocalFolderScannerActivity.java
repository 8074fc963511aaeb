/*
 * Scans device storage for audio files, groups them by their parent folder and saves the groups as
 * the local-folder list. The screen switches between three panels by visibility: a config panel
 * whose duration and file-size filters are saved to preferences as the user edits them, a folder
 * picker that browses subfolders under a breadcrumb path, and a scanning panel that shows
 * progress. Setup waits until storage permission is granted, and the first visit scans all of
 * external storage automatically. startScan runs a background task over selectedFolders, a list
 * the picker adapter shares, and when the task completes it stores the result, marks the scan as
 * done and sets RESULT_OK.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ActivityEvents;
import com.ActivityStateUtils;
import com.AdPlacements;
import com.AudioFileUtils;
import com.BaseActivity;
import com.Genre;
import com.MediaQueryUtils;
import com.NativeAdCallback;
import com.NativeAdLoader;
import com.yanzhenjie.permission.runtime.Permission;
import com.PermissionCallbackHelper;
import com.yanzhenjie.permission.AndPermission;
import com.PreferenceHelper;
import com.Song;
import com.SongQuery;
import com.SongTableStore;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.VBApp;
import com.sysazo.ez.sound.booster.base.view.NativeAdTemplateView;
import com.sysazo.ez.sound.booster.base.view.RotateImageView;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerFolderPathAdapter;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerFolderPickerAdapter;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

@SuppressWarnings("unchecked")
public class LocalFolderScannerActivity extends BaseActivity {

    @BindView(R.id.layout_config)
    ViewGroup mLayoutConfig;
    @BindView(R.id.cb_filter_duration)
    CheckBox mCbFilterDuration;
    @BindView(R.id.et_filter_duration)
    EditText mEtFilterDuration;
    @BindView(R.id.cb_filter_file_size)
    CheckBox mCbFilterFileSize;
    @BindView(R.id.et_filter_file_size)
    EditText mEtFilterFileSize;

    @BindView(R.id.layout_scanning)
    ViewGroup mLayoutScanning;
    @BindView(R.id.iv_scanner)
    RotateImageView mIvScanner;
    @BindView(R.id.tv_scan_progress)
    TextView mTvScanProgress;
    @BindView(R.id.tv_current_scan_file)
    TextView mTvCurrentScanFile;
    @BindView(R.id.tv_cancel_scan)
    TextView mTvCancelScan;
    @BindView(R.id.tv_back)
    TextView mTvBack;

    @BindView(R.id.native_ad_template_view)
    NativeAdTemplateView mNativeAdTemplateView;

    @BindView(R.id.layout_choose_folder)
    ViewGroup mLayoutChooseFolder;

    @BindView(R.id.rv_current_folder_path)
    RecyclerView mRvFolderPath;
    private RecyclerFolderPathAdapter folderPathAdapter;

    @BindView(R.id.rv_choose_folder)
    RecyclerView mRvChooseFolder;
    private RecyclerFolderPickerAdapter folderPickerAdapter;
    /**
     * Folders to scan. initViews hands this same list object to folderPickerAdapter, so it must be
     * changed in place (add, remove, clear) and never reassigned, or the adapter's checkmarks
     * would stop matching what gets scanned.
     */
    List<File> selectedFolders = new ArrayList<>();

    /**
     * Only one scan is meant to run at a time: startScan cancels the previous task before creating
     * a new one, and cancelScan, onStop and onDestroy cancel it too.
     */
    private AsyncTask scanTask;

    /**
     * Folder whose subfolders the picker lists. It stays null until backToRootFolder or a row tap
     * sets it, and refreshFolderList does nothing while it is null.
     */
    private File currentFolder;

    /**
     * Compares names with a US-locale Collator rather than by raw char codes, so letter case and
     * accents sort the way people read them.
     */
    private static int compareByName(File a, File b) {
        return Collator.getInstance(Locale.US).compare(a.getName(), b.getName());
    }

    /**
     * Checkbox listener that stores only the checked state; the button argument is unused. The
     * value is read back when a scan starts.
     */
    private static void setFilterDurationEnabled(CompoundButton buttonView, boolean isChecked)
    {
        PreferenceHelper.putBoolean(VBApp.getInstance(), "PREF_SCAN_FILTER_DURATION_ENABLED", isChecked);
    }

    private static void setFilterFileSizeEnabled(CompoundButton buttonView, boolean isChecked)
    {
        PreferenceHelper.putBoolean(VBApp.getInstance(), "PREF_SCAN_FILTER_FILE_SIZE_ENABLED", isChecked);
    }

    /**
     * Tap on a row's select icon. It toggles the folder in selectedFolders, where contains and
     * remove match by File.equals (the same path), and then redraws only that row.
     */
    private void onSelectItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_select:
                File item = folderPickerAdapter.getItem(position);
                if (item != null) {
                    if (selectedFolders.contains(item)) {
                        selectedFolders.remove(item);
                    }
                    else {
                        selectedFolders.add(item);
                    }

                    folderPickerAdapter.refreshNotifyItemChanged(position);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tapping a row opens the folder when it has subfolders, and otherwise toggles its selection
     * the same way as the select icon. A folder that no longer exists is opened, and
     * refreshFolderList then shows an empty breadcrumb and list for it. An exception thrown here
     * is printed and the tap does nothing else.
     */
    private void onChooseFolderItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            File item = this.folderPickerAdapter.getItem(position);
            if (item != null) {
                File[] list = item.listFiles(File::isDirectory);
                if (!item.exists() || list.length != 0) {
                    this.currentFolder = item;
                    refreshFolderList();
                } else {
                    if (this.selectedFolders.contains(item)) {
                        this.selectedFolders.remove(item);
                    } else {
                        this.selectedFolders.add(item);
                    }
                    this.folderPickerAdapter.refreshNotifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Breadcrumb tap jumps to that ancestor. Tapping the folder already shown skips the reload.
     */
    private void onFolderPathItemClick(BaseQuickAdapter adapter, View view, int position) {
        File item = folderPathAdapter.getItem(position);
        if (item != null && !item.equals(currentFolder)) {
            currentFolder = item;
            refreshFolderList();
        }
    }

    /**
     * Becomes true once a scan has run to completion. It triggers the automatic first-visit scan
     * and decides whether Cancel returns to the config panel or closes the screen.
     */
    public static boolean hasScannedLocalFolder()
    {
        return PreferenceHelper.getBoolean(VBApp.getInstance(), "PREF_HAS_SCAN_LOCAL_FOLDER");
    }

    public static void setHasScannedLocalFolder()
    {
        PreferenceHelper.putBoolean(VBApp.getInstance(), "PREF_HAS_SCAN_LOCAL_FOLDER", true);
    }

    /**
     * Minimum file size in kilobytes. The scan multiplies it by 1024, so the default of 50 skips
     * files under 51,200 bytes when the filter is on.
     */
    public static void setFilterFileSize(int fileSizeKb)
    {
        PreferenceHelper.putInt(VBApp.getInstance(), "PREF_SCAN_FILTER_FILE_SIZE", fileSizeKb);
    }

    /**
     * Minimum length in seconds. The scan compares it against the song duration after multiplying
     * by 1000, so 60 skips songs under 60,000 ms.
     */
    public static void setFilterDuration(int durationSeconds)
    {
        PreferenceHelper.putInt(VBApp.getInstance(), "PREF_SCAN_FILTER_DURATION", durationSeconds);
    }

    /**
     * Returns 60 when no value has been saved.
     */
    public static int getFilterDuration()
    {
        return PreferenceHelper.getInt(VBApp.getInstance(), "PREF_SCAN_FILTER_DURATION", 60);
    }

    public static boolean isFilterDurationEnabled()
    {
        return PreferenceHelper.getBoolean(VBApp.getInstance(), "PREF_SCAN_FILTER_DURATION_ENABLED");
    }

    /**
     * Returns 50 when no value has been saved.
     */
    public static int getFilterFileSize()
    {
        return PreferenceHelper.getInt(VBApp.getInstance(), "PREF_SCAN_FILTER_FILE_SIZE", 50);
    }

    public static boolean isFilterFileSizeEnabled()
    {
        return PreferenceHelper.getBoolean(VBApp.getInstance(), "PREF_SCAN_FILTER_FILE_SIZE_ENABLED");
    }

    /**
     * Views are bound before the permission request so the granted callback can use them. A denial
     * closes the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_folder_scanner);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ActivityEvents.setStatusBarTransparent(this);

        ButterKnife.bind(this);

        PermissionCallbackHelper.request(this, new PermissionCallbackHelper.Callback() {
            @Override
            public void onGranted() {
                initViews();
            }

            @Override
            public void onDenied() {
                finish();
            }
        });
    }

    /**
     * Puts the saved filter values into the controls, then wires the listeners, builds both folder
     * lists and loads the ad. Listeners are attached after setChecked and setText, so loading the
     * saved values does not write them back. Also called from onActivityResult when permission is
     * present on return from settings.
     */
    private void initViews()
    {
        mCbFilterDuration.setChecked(isFilterDurationEnabled());
        mCbFilterDuration.setOnCheckedChangeListener(LocalFolderScannerActivity::setFilterDurationEnabled);
        mCbFilterFileSize.setChecked(isFilterFileSizeEnabled());
        mCbFilterFileSize.setOnCheckedChangeListener(LocalFolderScannerActivity::setFilterFileSizeEnabled);

        mEtFilterDuration.setText(String.valueOf(getFilterDuration()));
        mEtFilterDuration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is saved as 0 seconds, so every song passes the duration check.
                // Text containing non-digits is not saved and the previous value stays.
                if (TextUtils.isEmpty(s)) {
                    s = "0";
                }
                if (TextUtils.isDigitsOnly(s)) {
                    setFilterDuration(Integer.parseInt(s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtFilterFileSize.setText(String.valueOf(getFilterFileSize()));
        mEtFilterFileSize.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the duration field: an empty field saves 0 KB, and text with
                // non-digits keeps the previous value.
                if (TextUtils.isEmpty(s)) {
                    s = "0";
                }
                if (TextUtils.isDigitsOnly(s)) {
                    setFilterFileSize(Integer.parseInt(s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Horizontal breadcrumb running from the storage root to currentFolder.
        mRvFolderPath.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        folderPathAdapter = new RecyclerFolderPathAdapter();
        folderPathAdapter.setOnItemClickListener(this::onFolderPathItemClick);
        folderPathAdapter.bindToRecyclerView(mRvFolderPath);

        mRvChooseFolder.setLayoutManager(new LinearLayoutManager(this));
        folderPickerAdapter = new RecyclerFolderPickerAdapter();

        // Passes this list object itself, so later toggles and clears show up in the adapter
        // without copying.
        folderPickerAdapter.selectedFolders = this.selectedFolders;

        folderPickerAdapter.setOnItemClickListener(this::onChooseFolderItemClick);
        folderPickerAdapter.setOnItemChildClickListener(this::onSelectItemChildClick);
        folderPickerAdapter.bindToRecyclerView(mRvChooseFolder);

        NativeAdLoader.load(AdPlacements.FOLDER_SCANNER, new NativeAdCallback() {
            @Override
            public void onLoaded(UnifiedNativeAd unifiedNativeAd) {
                super.onLoaded(unifiedNativeAd);
                if (mNativeAdTemplateView != null) {
                    mNativeAdTemplateView.setNativeAd(unifiedNativeAd);
                    mNativeAdTemplateView.setVisibility(View.VISIBLE);
                }
            }
        });

        //Auto scan all on first time
        if (!hasScannedLocalFolder()) {
            scanAll();
        }
    }

    /**
     * cancel(true) may interrupt the worker thread, which wakes it from its per-file sleep. The
     * field is cleared even when the task was already cancelled.
     */
    private void cancelScanTask()
    {
        if (scanTask != null && !scanTask.isCancelled()) {
            scanTask.cancel(true);
        }
        scanTask = null;
    }

    /**
     * Rebuilds both lists for currentFolder. The breadcrumb walks up through parent folders and
     * inserts each at the front. It stops at the external storage root or at the first ancestor
     * that is missing or not a directory. For example, root/Music/Rock gives [root, Music, Rock],
     * and a folder outside external storage walks all the way to the filesystem root.
     */
    private void refreshFolderList() {
        if (currentFolder != null) {
            //Refresh current dir path
            List<File> pathList = new ArrayList<>();
            File path = currentFolder;
            while (path != null && path.exists() && path.isDirectory()) {
                pathList.add(0, path);

                // Stops here so the user cannot browse above the storage root.
                if (Environment.getExternalStorageDirectory().equals(path)) {
                    break;
                }

                path = path.getParentFile();
            }

            folderPathAdapter.setNewData(pathList);

            //Scroll to the right most
            mRvFolderPath.scrollToPosition(folderPathAdapter.getItemCount() - 1);

            //Refresh current dir children
            File[] subFolders = currentFolder.listFiles(File::isDirectory);
            // listFiles returns null for a missing or unreadable folder, which then shows empty.
            if (subFolders == null) {
                subFolders = new File[0];
            }
            // The array is sorted in place before Arrays.asList wraps that same array for the
            // adapter.
            Arrays.sort(subFolders, LocalFolderScannerActivity::compareByName);
            folderPickerAdapter.setNewData(Arrays.asList(subFolders));
        }
    }

    @OnClick(R.id.iv_folder_root)
    void backToRootFolder() {
        // The picker always starts from the external storage root.
        currentFolder = Environment.getExternalStorageDirectory();
        refreshFolderList();
    }

    /**
     * Cancel returns to the config panel only after a scan has completed at least once. Otherwise
     * there is nothing to go back to, so the screen closes. The running task is cancelled, so it
     * saves nothing.
     */
    @OnClick(R.id.tv_cancel_scan)
    void cancelScan() {
        cancelScanTask();
        if (hasScannedLocalFolder()) {
            mLayoutConfig.setVisibility(View.VISIBLE);
            mLayoutScanning.setVisibility(View.GONE);
            mLayoutChooseFolder.setVisibility(View.GONE);
            // Stops the spinner, since the config panel replaces the scanning panel.
            mIvScanner.rotateAnimator.end();
        }
        else {
            finish();
        }
    }

    @OnClick(R.id.tv_choose_folder)
    void chooseFolder() {
        mLayoutConfig.setVisibility(View.GONE);
        mLayoutScanning.setVisibility(View.GONE);
        mLayoutChooseFolder.setVisibility(View.VISIBLE);
        mIvScanner.rotateAnimator.end();

        selectedFolders.clear();

        backToRootFolder();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PermissionCallbackHelper.REQUEST_CODE_SETTINGS) {
            if (AndPermission.hasPermissions(this, Permission.Group.STORAGE)) {
                initViews();
            }
            else {
                finish();
            }
        }
    }

    @Override
    @OnClick({R.id.tv_back, R.id.iv_back})
    public void onBackPressed() {
        if (mLayoutChooseFolder.getVisibility() == View.VISIBLE) {
            mLayoutConfig.setVisibility(View.VISIBLE);
            mLayoutScanning.setVisibility(View.GONE);
            mLayoutChooseFolder.setVisibility(View.GONE);
            mIvScanner.rotateAnimator.end();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelScanTask();
        if (mNativeAdTemplateView != null) {
            mNativeAdTemplateView.releaseAd();
        }
    }

    @Override
    public void onStop() {
        // A scan keeps running while the screen is only hidden, and is cancelled only when the
        // activity is finishing.
        super.onStop();
        if (isFinishing()) {
            cancelScanTask();
        }
    }

    @OnClick(R.id.tv_scan_all)
    void scanAll() {
        selectedFolders.clear();
        selectedFolders.add(Environment.getExternalStorageDirectory());
        startScan();
    }

    @OnClick(R.id.btn_scan)
    void startScan() {
        if (selectedFolders.isEmpty()) {
            Toast.makeText(this, R.string.toast_please_choose_folder_to_scan, Toast.LENGTH_SHORT).show();
            return;
        }

        mLayoutConfig.setVisibility(View.GONE);
        mLayoutScanning.setVisibility(View.VISIBLE);
        mLayoutChooseFolder.setVisibility(View.GONE);
        mIvScanner.rotateAnimator.start();

        cancelScanTask();
        scanTask = new AsyncTask<Void, String[], List<Genre>>() {
            // Collects files under each root into a LinkedHashSet, so overlapping roots, such as
            // the storage root plus one of its subfolders, list each file once in the order first
            // seen. The filter settings are read once here, so edits made during a scan have no
            // effect on it.
            private List<Genre> scanFolders() {
                LinkedHashSet<File> allFiles = new LinkedHashSet<>();
                for (File folder: selectedFolders) {
                    allFiles.addAll(MediaQueryUtils.listFilesUnder(VBApp.getInstance(), folder));
                }

                List<File> fileList = new ArrayList<>(allFiles);

                boolean isFilterFileSizeEnabled = isFilterFileSizeEnabled();
                int minFileSizeInKb = getFilterFileSize();

                boolean isFilterDurationEnabled = isFilterDurationEnabled();
                int minDurationInSecs = getFilterDuration();

                int size = fileList.size();
                List<Genre> folders = new ArrayList<>();
                // A cancelled scan stops at the next file.
                for (int i = 0; i < size && !isCancelled(); i++) {
                    File f = fileList.get(i);
                    // Progress is sent as strings: the path, then the fraction done before this
                    // file. With 4 files the values run 0, 0.25, 0.5 and 0.75, so the display tops
                    // out at 75% until the scan finishes.
                    publishProgress(new String[] {
                            f.getAbsolutePath(), i / 1.0f / size + ""});

                    try {
                        // A 1 ms pause per file keeps the progress updates readable. Cancelling
                        // interrupts the sleep, and the loop then stops.
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (AudioFileUtils.isAudioFile(f)) {
                        // The size check comes before the metadata lookup, so small files are
                        // skipped without reading their tags.
                        if (isFilterFileSizeEnabled && f.length() < minFileSizeInKb * 1024) {
                            continue;
                        }

                        final Song details = SongQuery.getSong(VBApp.getInstance(), f.getAbsolutePath());

                        // && binds tighter than ||, so short songs are skipped only when the
                        // duration filter is on, while a lookup that returns Song.EMPTY is skipped
                        // either way.
                        if (isFilterDurationEnabled && details.duration < minDurationInSecs * 1000
                        || details.equals(Song.EMPTY)) {
                            continue;
                        }

                        File parentFolder = f.getParentFile();
                        String folderName = parentFolder.getName();
                        String folderPath = parentFolder.getAbsolutePath();

                        // Songs are grouped by parent directory. indexOf relies on Genre.equals to
                        // find an existing group, so each folder appears once and collects all of
                        // its songs.
                        if (!TextUtils.isEmpty(folderPath)) {
                            Genre folder = new Genre(folderName, folderPath);
                            int index = folders.indexOf(folder);
                            if (index != -1) {
                                folder = folders.get(index);
                            }
                            else {
                                folders.add(folder);
                            }
                            folder.songs.add(details);
                        }
                    }
                }

                // The order of the saved list comes from Genre's own compareTo.
                Collections.sort(folders);
                return folders;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mTvCurrentScanFile.setText("...");
                mTvScanProgress.setText(getString(R.string.scanning_progress, 0));
                mTvScanProgress.setVisibility(View.VISIBLE);
                mTvCancelScan.setVisibility(View.VISIBLE);
                mTvBack.setVisibility(View.GONE);
            }

            @Override
            protected void onProgressUpdate(String[]... values) {
                super.onProgressUpdate(values);

                if (isCancelled() || !ActivityStateUtils.isAlive(LocalFolderScannerActivity.this)) {
                    return;
                }

                String[] message = values[0];
                String path = message[0];
                float progress = Float.parseFloat(message[1]);
                mTvCurrentScanFile.setText(path);
                // The fraction is scaled to a whole percent, for example 0.25 becomes 25.
                mTvScanProgress.setText(getString(R.string.scanning_progress, (int)(progress * 100)));
            }

            @Override
            protected List<Genre> doInBackground(Void... voids) {
                return scanFolders();
            }

            @Override
            protected void onPostExecute(List<Genre> genres) {
                super.onPostExecute(genres);

                if (isCancelled() || !ActivityStateUtils.isAlive(LocalFolderScannerActivity.this)) {
                    return;
                }

                mTvScanProgress.setText(R.string.scan_finished);
                mTvCurrentScanFile.setVisibility(View.GONE);
                mTvCancelScan.setVisibility(View.GONE);
                mTvBack.setVisibility(View.VISIBLE);
                mIvScanner.rotateAnimator.pause();

                SongTableStore.saveList(VBApp.getInstance(), "TABLE_LOCAL_FOLDER", genres);
                setHasScannedLocalFolder();
                setResult(RESULT_OK);
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
