/*
 * Shows a horizontally paged, full-screen image list loaded through a loader whose id equals the
 * mode. onCreateLoader picks the query, and onLoadFinished swaps the cursor into the adapter,
 * corrects position and updates the page indicator. A scroll listener keeps position on the
 * settled page, and the file actions read the file at that position. Delete, move to bin, recover
 * and unlock go through confirm dialogs into FileOperator calls, whose callbacks toggle buttons
 * and loading and broadcast the removed path. The slideshow and the auto-hiding title bar are
 * timed runnables posted on views and cancelled on click, stop and destroy.
 */
package com.callalin.activities.image;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.terence.sneaker.R;
import com.callalin.activities.base.BaseActivity;
import com.callalin.activities.dir.CustomDirPickerActivity;
import com.callalin.activities.setting.FileInfoActivity;
import com.callalin.info.CopyInfo;
import com.callalin.provider.domain.HiddenFileInfo;
import com.callalin.wiget.CustomTextView;
import com.callalin.wiget.SpeedyLinearLayoutManager;

import callback.CopyCallback;

import app.directory.DirectoryRepository2;
import app.file.HiddenFileUtil;
import dialog.FolderModeDialog;
import app.directory.HiddenFileDao;

import file.FileDeleter;

import exception.FileOperateException;

import executor.BackgroundExecutor;

import app.restore.CopyMode;

import java.util.ArrayList;
import java.util.List;

import share.ShareCallback;
import share.ShareTarget;
import share.ShareUtils;

import util.Analytics;
import config.AppConfig;
import util.AppUtils;

/**
 * Pages through images in full screen.
 * Mode 1 shows device images, mode 2 the hidden images of a folder, mode 3 the recycle bin.
 */
public class ImagePreviewActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener {
    private static String TAG = "ImagePreviewActivity1";
    RecyclerView recyclerView;
    PreviewImageAdapter adapter;
    CustomTextView indicatorText;
    /**
     * Copies the adapter count after each load; it stays 0 until the first cursor arrives, which
     * the click guard in onClick depends on.
     */
    int itemCount = 0;
    TextView shareButton;
    /**
     * mode comes from the intent, 1 by default, and doubles as the loader id. position is the
     * index of the page on screen: it is set from the intent, corrected after each load and
     * updated when scrolling settles.
     */
    int mode, position;
    /**
     * Remember the device folder loaded in mode 1, so a mode 1 loader created without args reuses
     * them.
     */
    String directoryName;
    String directoryId;
    ImageView backButton;
    TextView deleteButton;
    TextView unlockButton;
    TextView infoButton;
    TextView playButton;
    TextView recoverButton;
    TextView lockButton;
    View titleBar, titleBarAlias;
    View bottomBar;
    View rootLayout;
    TextView downloadButton;
    FileOperator fileOperator;
    /**
     * Path of the image chosen for locking, held while the folder picker is open because its
     * result carries only the folder id and name.
     */
    private String pendingPath;
    private boolean isPlaying = false;
    /**
     * Delay between slides, passed straight to postDelayed as milliseconds; initData replaces this
     * initial value with the configured interval unless that setting is 0.
     */
    private int slideInterval = 2;
    /**
     * Created with the activity on the main thread, so work posted to it runs on the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run scrolls one page forward and re-posts itself. position is not changed here;
            // the scroll listener updates it once the smooth scroll settles.
            if (position < adapter.getItemCount() - 1) {
                int nextPosition = position + 1;
                recyclerView.smoothScrollToPosition(nextPosition);
                recyclerView.postDelayed(this, slideInterval);
            } else {
                // The show stops on the last page. toggleSlideshow first sets the play icon and
                // text, then the lines below replace them with replay and bring both bars back, so
                // pressing it again restarts from page 1 through toggleSlideshow.
                toggleSlideshow();

                playButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, ContextCompat.getDrawable(ImagePreviewActivity.this, R.drawable.ic_replay_white), null,
                        null);
                playButton.setText(R.string.replay);

                titleBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                Analytics.logEvent("play_slide_end", mActivity);

            }

        }
    };
    /**
     * Fires 3 seconds after showControls to hide the bars again, unless a toggle or onDestroy has
     * removed it first.
     */
    private Runnable hideRunnable = () -> {
        toggleControlsIfAlive();
    };

    /**
     * Hides the buttons that do not apply to the mode. Mode 1 hides recover, unlock, download and
     * lock; mode 2 hides recover and lock; mode 3 hides lock and unlock. Any other button keeps
     * its layout visibility.
     */
    private void applyModeVisibility() {
        if (mode == 1) {
            recoverButton.setVisibility(View.GONE);
            unlockButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            lockButton.setVisibility(View.GONE);
        } else if (mode == 2) {
            recoverButton.setVisibility(View.GONE);
            lockButton.setVisibility(View.GONE);
        } else if (mode == 3) {
            lockButton.setVisibility(View.GONE);
            unlockButton.setVisibility(View.GONE);
        }
    }

    private void onPageSettled() {
    }

    /**
     * Flips isPlaying and sets the play button to match. Starting on the last page jumps back to
     * the first page so the show has pages to advance through. Example: with 5 images at position
     * 4, it restarts at 0 and the indicator reads 1/5. Stopping only removes the pending advance.
     */
    private void toggleSlideshow() {
        isPlaying = !isPlaying;
        AppUtils.log(TAG, "isPlaying =" + isPlaying);
        if (isPlaying) {
            if (position == adapter.getItemCount() - 1) {
                position = 0;
                recyclerView.scrollToPosition(position);
                indicatorText.setText(String.format("%s/%s", position + 1, itemCount));
            }
            playButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(this, R.drawable.ic_pause),
                    null,
                    null
            );
            playButton.setText(R.string.pause);

            // Keeps the screen awake while slides advance without touch.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            recyclerView.postDelayed(slideRunnable, slideInterval);
            Analytics.logEvent("play_slide", this);
        } else {
            playButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(this, R.drawable.ic_play2),
                    null,
                    null
            );
            playButton.setText(R.string.slide);
            recyclerView.removeCallbacks(slideRunnable);

        }
    }

    /**
     * Hides the one image at path into the chosen folder. On success it broadcasts the path as
     * removed, then passes paths and the hint to FileDeleter.delete. Only when that deletion
     * completes does the screen set RESULT_OK and close. Each callback first checks that the
     * activity is still alive, since the operation can finish after the user leaves.
     */
    private void copyToDirectory(String targerDirId, String targetDirName, String path) {
        List<String> paths = new ArrayList<>();
        paths.add(path);
        // Captured for the hint text; with a single path it is 1.
        final int count = paths.size();
        try {
            fileOperator.hideFiles(targerDirId, paths, new CopyCallback() {
                @Override
                public void onError(CopyInfo info) {
                    if (!AppUtils.isActivityAlive(mActivity)) {
                        return;
                    }
                    showLoading(false);
                    lockButton.setEnabled(true);
                    Analytics.logEvent("hide_fail", mActivity);
                    AppUtils.handleCopyError(mActivity, info);
                }

                @Override
                public void onComplete(boolean isSuccess, Object... args) {
                    if (!AppUtils.isActivityAlive(mActivity)) {
                        return;
                    }
                    showLoading(false);
                    lockButton.setEnabled(true);
                    if (isSuccess) {
                        String hideHint = ImagePreviewActivity.this.getString(R.string.add_file_hint, String.valueOf(count),
                                targetDirName);
                        ImagePreviewActivity.this.sendDeletedBroadcast(path);
                        FileDeleter.delete(mActivity, hideHint, new CopyCallback() {
                            @Override
                            public void onComplete(boolean isSuccess, Object... args) {
                                super.onComplete(isSuccess, args);
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, paths);
                        Analytics.logEvent("hide_success", mActivity);
                    }
                }

                @Override
                public void onStart() {
                    showLoading(true);
                    lockButton.setEnabled(false);
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        } catch (FileOperateException e) {
            e.printStackTrace();
            AppUtils.showFileOperateError(mActivity);
        }
    }

    /**
     * A tap on the image shows or hides the bars.
     */
    private void onItemClicked(Object data, int position) {
        toggleControls();
    }

    private void initLoader() {
        // The mode is the loader id, which onLoadFinished checks and recycleData destroys; the
        // intent extras become the args bundle in onCreateLoader.
        LoaderManager.getInstance(this).initLoader(mode, getIntent().getExtras(), this);
    }

    private void toggleControlsIfAlive() {
        // Keeps the delayed hide from touching views once the activity is finishing.
        if (!isFinishing()) {
            toggleControls();
        }
    }

    private static void onDownloadClicked() {
    }

    private void shareImageNow(String path) {
        shareFile(path);
    }

    /**
     * Starts moving the hidden records in files out of the folder that fileInfo belongs to, in the
     * CopyMode chosen in the dialog. The callback keeps fromPath for the removal broadcast. A
     * FileOperateException while starting shows the generic error.
     */
    private void cancelFolder(HiddenFileInfo fileInfo, List<HiddenFileInfo> files, String fromPath, CopyMode folderInfo,
                              boolean unide) {
        try {
            fileOperator.unhideFiles(fileInfo.getDestdir_id(), files, folderInfo, new CancelFolderCallback(this, fromPath));
        } catch (FileOperateException e) {
            e.printStackTrace();
            AppUtils.showFileOperateError(mActivity);
        }
    }

    /**
     * Opens the move-to-bin confirmation for a hidden image; MoveToBinListener does the work once
     * confirmed.
     */
    private void confirmMoveToBin(String filePath) {
        AppUtils.log(TAG, "path =" + filePath);
        AppUtils.showConfirmDialogText(mActivity,
                this.getString(R.string.move_to_bin),
                this.getString(R.string.del_hint),
                new MoveToBinListener(this, filePath));
    }

    /**
     * asks for confirmation before recovering the file
     *
     * @param filePath
     */
    private void confirmRecover(String filePath) {
        AppUtils.log(TAG, "path =" + filePath);
        AppUtils.showConfirmDialogText(mActivity,
                this.getString(R.string.sure_to_recover),
                this.getString(R.string.sure_to_recover_hint),
                new RecoverListener(this, filePath));

    }

    /**
     * show control regions
     */
    private void showControls() {
        // Cancels an earlier pending hide so the bars get a full 3 seconds from now.
        titleBar.removeCallbacks(hideRunnable);

        titleBar.setVisibility(View.VISIBLE);
        titleBarAlias.setVisibility(View.VISIBLE);

        titleBar.postDelayed(hideRunnable, 3000);
    }

    /**
     * onActivityResult matches request code 102 to continue with copyToDirectory.
     */
    private void pickDirectory(String path) {
        pendingPath = path;
        startActivityForResult(new Intent(this, CustomDirPickerActivity.class),
                102);
    }

    /**
     * tells the other screens that the file at this path is gone
     *
     * @param deletedFolderPath
     */
    void sendDeletedBroadcast(String deletedFolderPath) {
        AppUtils.log(TAG, "sending broadcast =" + deletedFolderPath);
        // Nothing is sent for a null or empty path. The broadcast is local, so only receivers
        // registered with LocalBroadcastManager in this process see it.
        if (!TextUtils.isEmpty(deletedFolderPath)) {
            Intent intent = new Intent("com.callalin_gif.secret_gallery.IMG_DELETED");
            intent.putExtra("deleted_path", deletedFolderPath);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    private void shareImage(String sharePath) {
        AppUtils.log(TAG, "sharePath =" + sharePath);
        // Posting defers the share to a later pass of the main loop instead of running it inside
        // the click.
        handler.post(() -> shareImageNow(sharePath));
    }

    /**
     * popping confirm dialog to suer weather to delete file
     *
     * @param filePath
     */
    private void confirmDelete(String filePath) {
        // An empty path opens no dialog.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        AppUtils.showConfirmDialogText(this,
                this.getString(R.string.delete_file),
                this.getString(R.string.delete_hint),
                new DeleteConfirmListener(this, filePath));
    }

    private void shareFile(String path) {
        Analytics.logEvent("share_img", this);
        // Loading stays until ShareUtils reports completion or error; both handlers skip the UI
        // once the activity is gone.
        showLoading(true);
        ShareUtils.share(this, path, "", ShareTarget.MORE, new ShareCallback() {
            @Override
            public void onComplete() {
                if (AppUtils.isActivityAlive(mActivity)) {
                    showLoading(false);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (AppUtils.isActivityAlive(mActivity)) {
                    showLoading(false);
                }
            }
        });
    }

    /**
     * toggle show/dismiss of controls
     */
    private void toggleControls() {
        titleBar.removeCallbacks(hideRunnable);
        // Either bar being visible counts as shown, so one tap hides both; INVISIBLE keeps their
        // space in the layout.
        if (titleBar.getVisibility() == View.VISIBLE || bottomBar.getVisibility() == View.VISIBLE) {
            titleBar.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * asks where to restore the hidden file
     *
     * @param filePath
     */
    private void unlockFile(String filePath) {
        final List<HiddenFileInfo> files = new ArrayList<>();
        final HiddenFileInfo info = HiddenFileDao.getInstance().queryByPath(getContentResolver(), filePath);
        // A path with no hidden-file record returns without a dialog.
        if (info == null) {
            return;
        }
        files.add(info);
        AppUtils.log(TAG, " hidden path =" + info.getPath());
        String path = info.getSrc_path();
        // The dialog shows the file's original name, the folder name and a path derived from that
        // folder name; the CopyMode the user picks goes to cancelFolder.
        String dirName = DirectoryRepository2.getInstance().queryDirectoryById(getContentResolver(), info.getDestdir_id())
                .getDirectoryName();
        FolderModeDialog.show(this, AppUtils.getFileName(path), dirName,
                HiddenFileUtil.dcimFilePath(dirName), (folderInfo, unide) -> {
                    cancelFolder(info, files, filePath, folderInfo, unide);
                });
    }

    @Override
    public void finish() {
        super.finish();
        AppUtils.log(TAG, "finishing");

    }

    @Override
    protected void initData() {
        // Without extras, mode is 1 and the first page is shown.
        mode = getIntent().getIntExtra("mode", 1);
        position = getIntent().getIntExtra("pos", 0);
        int delay = AppConfig.getInstance().getInt(R.string.slide_playing_key,
                getResources().getInteger(R.integer.default_interval));
        // A configured interval of 0 leaves the initial slideInterval in place instead of a zero
        // delay.
        if(delay!=0){
            slideInterval = AppUtils.secondsToMillis(delay);
        }
    }

    /**
     * Binds the views, hides buttons for the mode, starts the 3-second bar timer, sets up the
     * pager, posts the first load and creates the file operator.
     */
    @Override
    protected void initView() {
        overridePendingTransition(R.anim.slide_up, R.anim.do_nothing);
        // FLAG_SECURE blocks screenshots and blanks the screen in the recent apps view, except in
        // debug builds.
        if (!AppUtils.isDebug()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_image_preview);

        recyclerView = findViewById(R.id.recycle_view);
        indicatorText = findViewById(R.id.tv_indicator);
        deleteButton = findViewById(R.id.tvDelete);
        shareButton = findViewById(R.id.tvShare);
        unlockButton = findViewById(R.id.tvUnLock);
        infoButton = findViewById(R.id.tvInfo);
        playButton = findViewById(R.id.tvPlay);
        backButton = findViewById(R.id.iv_back);
        recoverButton = findViewById(R.id.tvRecover);
        lockButton = findViewById(R.id.tvLock);
        titleBar = findViewById(R.id.layoutTitleBar);
        downloadButton = findViewById(R.id.tvDownload);
        bottomBar = findViewById(R.id.layoutBottomBar);
        titleBarAlias = titleBar;
        rootLayout = findViewById(R.id.layoutRoot);

        titleBar.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        unlockButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        recoverButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        applyModeVisibility();
        showControls();

        SpeedyLinearLayoutManager layoutManager = new SpeedyLinearLayoutManager(this,
                SpeedyLinearLayoutManager.HORIZONTAL, false);
        // The adapter starts without a cursor; the loader supplies one in onLoadFinished.
        adapter = new PreviewImageAdapter(this, null);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setMode(mode);
        recyclerView.setAdapter(adapter);

        adapter.setListener((data, position) -> onItemClicked(data, position));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                AppUtils.log(TAG, "onScrollStateChanged state =" + newState);

                // Only a settled scroll updates position. With PagerSnapHelper one page fills the
                // view, so the last visible item is the current page. Example: settling on index 2
                // of 5 shows 3/5.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastPosition = manager.findLastVisibleItemPosition();
                    position = lastPosition;
                    indicatorText.setText(String.format("%s/%s", lastPosition + 1, itemCount));
                    onPageSettled();
                }
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });


        // Makes each fling stop on exactly one page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        // start loading on the next pass of the UI loop
        deleteButton.post(() -> initLoader());
        fileOperator = new FileOperator(this);
        Analytics.logEvent("img_preview", this);
        AppUtils.setStatusBarDefault(this, ContextCompat.getColor(this, R.color.black));

    }


    @Override
    public void onLoadFinished(@NonNull Loader loader, Cursor data) {
        AppUtils.log(TAG, "onLoadFinished");
        // A cursor delivered after the activity is gone is ignored.
        if (!AppUtils.isActivityAlive(this)) {
            return;
        }
        if (data == null) {
            AppUtils.log(TAG, "returning because data is null");
            return;
        }
        AppUtils.log(TAG, "cursor count " + data.getCount());
        int loaderId = loader.getId();
        // Ids 1 to 3 are the three modes; the cursor from any other loader id is ignored.
        if (loaderId == 1 || loaderId == 2 || loaderId == 3) {
            if (adapter == null) {
                adapter = new PreviewImageAdapter(this, data);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.swapCursor(data);
            }
            this.itemCount = adapter.getItemCount();
            // An empty result closes the screen, for example once the last shown image has been
            // removed.
            if (this.itemCount == 0) {
                this.finish();
                AppUtils.log(TAG, "count 0 finishing");
                return;
            }
            // A single image has nothing to play through, so the play button is hidden.
            if (itemCount == 1) {
                playButton.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.VISIBLE);
            }
            // Wraps a position that is past the end after the list shrinks. Example: position 4
            // with 4 items becomes 4 % 4 = 0, the first image.
            if (position >= itemCount) {
                position = position % itemCount;
            }
            recyclerView.scrollToPosition(position);
            indicatorText.setText(String.format("%s/%s", position + 1, itemCount));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.log(TAG, "result requestCode=" + requestCode + " resultCode=" + resultCode);
        // Only a confirmed pick from the folder chooser continues, hiding pendingPath into the
        // returned folder.
        if (resultCode == RESULT_OK && requestCode == 102) {
            String targetDirId = data.getStringExtra("dir_id");
            String targetDirName = data.getStringExtra("dir_name");
            copyToDirectory(targetDirId, targetDirName, pendingPath);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.log(TAG, "onBackPressed");
    }

    @Override
    public void onClick(View v) {
        // Any click first cancels a pending slide advance.
        recyclerView.removeCallbacks(slideRunnable);
        int id = v.getId();
        if (itemCount == 0 && (id == R.id.tvShare || id == R.id.tvLock || id == R.id.tvRecover)) {
            return;
        }
        if (id == R.id.tvInfo) {
            if (recyclerView != null && isPlaying) {
                toggleSlideshow();
            }
            Intent intentInfo = new Intent(mActivity, FileInfoActivity.class);
            // FileInfoActivity reads "file_path" as the file's HiddenFileInfo (null for device images).
            intentInfo.putExtra("file_path", HiddenFileDao.getInstance().queryByPath(getContentResolver(),
                    adapter.getFilePath(position)));
            intentInfo.putExtra("file_id", adapter.getFileId(position));
            // Every mode other than 1 shows hidden files, so is_hidden is true for modes 2 and 3.
            intentInfo.putExtra("is_hidden", mode != 1);
            startActivity(intentInfo);
        } else if (id == R.id.tvUnLock) {
            unlockFile(adapter.getFilePath(position));
        } else if (id == R.id.tvDelete) {
            // Mode 2 moves the image to the recycle bin; modes 1 and 3 delete it outright after
            // confirmation.
            if (mode == 2) {
                confirmMoveToBin(adapter.getFilePath(position));
            } else if (mode == 1 || mode == 3) {
                confirmDelete(adapter.getFilePath(position));
            }
        } else if (id == R.id.tvShare) {
            // The modulo keeps the index inside the list; itemCount 0 is turned away above, before
            // the first cursor arrives.
            shareImage(adapter.getFilePath(position % itemCount));
        } else if (id == R.id.tvPlay) {
            toggleSlideshow();
        } else if (id == R.id.tvLock) {
            pickDirectory(adapter.getFilePath(position % itemCount));
        } else if (id == R.id.tvRecover) {
            confirmRecover(adapter.getFilePath(position % itemCount));
        } else if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tvDownload) {
            // The download handler runs on the background executor, off the UI thread.
            BackgroundExecutor.Companion.getInstance().execute(() -> onDownloadClicked());
        }
    }

    /**
     * Builds the query for the mode. Mode 1 reads device images from MediaStore, newest first by
     * DATE_TAKEN; mode 2 reads the hidden images of one folder; mode 3 reads the recycle bin.
     * Modes 1 and 2 also take position from args when args are given. An unknown id returns null.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        AppUtils.log(TAG, "onCreateLoader");
        String dirId, dirName;
        Loader loader = null;
        switch (id) {
            case 1:
                dirId = directoryId;
                dirName = directoryName;
                // Without args the fields from an earlier load are reused; with args they are
                // replaced, so a later load without args finds them.
                if (args != null) {
                    dirId = args.getString("dir_id", "");
                    dirName = args.getString("dir_name");
                    int passedPos = args.getInt("pos", 0);
                    position = passedPos;
                    directoryId = dirId;
                    directoryName = dirName;
                }
                AppUtils.log(TAG, "directory_id=" + dirId + "directoryName=" + dirName);
                AppUtils.log(TAG, "mLastDirectoryId=" + directoryId);

                // An empty folder id means all device images; otherwise rows are filtered by
                // BUCKET_ID.
                if ("".equalsIgnoreCase(dirId)) {
                    loader = new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.ImageColumns.DATA, BaseColumns._ID},
                            null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                } else {
                    loader = new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.ImageColumns.DATA, BaseColumns._ID},
                            MediaStore.Images.Media.BUCKET_ID + " = ? ", new String[]{dirId},
                            MediaStore.Images.Media.DATE_TAKEN + " DESC ");

                }
                break;
            case 2:
                // Without args, an empty folder id is passed to the hidden-image loader.
                if (args != null) {
                    dirId = args.getString("dir_id", "");
                    int passedPos = args.getInt("pos", 0);
                    position = passedPos;
                } else {
                    dirId = "";
                }
                loader = AppConfig.getInstance().createImageCursorLoader(getApplicationContext(), null, dirId);
                break;
            case 3:
                loader = AppConfig.getInstance().createRecyclerBinCursorLoader(getApplicationContext());
                break;
        }
        return loader;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.log(TAG, "onDestroy");
        // Removes the pending hide so it cannot run after destruction.
        if (titleBar != null) {
            titleBar.removeCallbacks(hideRunnable);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        AppUtils.log(TAG, "loader reset");
    }

    @Override
    public void onUserInteraction() {
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops the show, so slides do not advance while it is not visible.
        if (recyclerView != null && isPlaying) {
            toggleSlideshow();
        }
    }

    @Override
    protected void recycleData() {
        // Destroys the loader registered under the mode id in initLoader and lets the adapter
        // release what it holds.
        LoaderManager.getInstance(this).destroyLoader(mode);
        if (adapter != null) {
            adapter.release();
        }
    }
}
