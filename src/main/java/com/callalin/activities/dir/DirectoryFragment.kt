/*
 * Shows the user's hidden directories in a two-column grid and runs the folder actions started
 * from it. The grid is filled by loader 0, which reads a directory cursor from
 * DirectoryRepository2; the load starts only after storage permission is granted and after a
 * background check on whether the database is available. Most multi-step actions leave for another
 * screen with startActivityForResult. onActivityResult then resumes the action from the request
 * code and the shared fields selectedDirectory, position, selectedPaths, pendingRequestCode and
 * lastChoice. Upload progress arrives as local broadcasts and drives the bottom banner, and login
 * changes trigger a directory sync or logout handling.
 */
package com.callalin.activities.dir

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.graphics.Rect
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.CopyCallback
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.FragmentDirectory2Binding
import com.nightonke.boommenu.BoomButtons.HamButton
import com.nightonke.boommenu.BoomButtons.OnBMClickListener
import com.callalin.activities.cloud.CloudSettingActivity
import com.callalin.activities.image.FileOperator
import com.callalin.activities.image.ImagePickerActivity
import com.callalin.activities.lock.DirectoryLockActivity
import com.callalin.activities.lock.LockSettingActivity
import com.callalin.activities.result.OperateSuccessActivity
import com.callalin.activities.sneaker.NewHomeActivity
import com.callalin.activities.transfer.TransferListActivity
import com.callalin.activities.video.VideoPickerActivity
import com.callalin.entity.response.UserInfo
import com.callalin.info.CopyInfo
import com.callalin.lock.dir.DirectoryLockSetActivity
import com.callalin.provider.domain.DirectoryInfo
import com.tencent.bugly.crashreport.CrashReport
import app.directory.DatabaseHelper
import app.directory.DirectoryRepository2
import exception.FileOperateException
import file.FileDeleter
import hint.HintConfig
import hint.HintConfigListener
import hint.HintManager
import media.ImageLoader
import operation.DirectoryCallback
import operation.FileOperationHelper
import permission.StoragePermission
import util.Analytics
import util.AdUtils
import app.util.DeviceState
import config.AppConfig
import util.AppUtils
import util.FileUploadManager
import util.PermissionHelper
import app.util.FolderCovers
import app.util.PreferenceHelper
import stats.AppStats

/**
 * Serves as the LoaderCallbacks for the directory cursor loader with id 0. It is also the
 * DirectoryCallback whose onErrorMessage, onDeleteFolderSuccess and onMoveFolderSuccess show a
 * toast or open the success screen. The fragment passes itself to FileOperationHelper in
 * onViewCreated.
 */
class DirectoryFragment : Fragment(), LoaderManager.LoaderCallbacks<Cursor>, DirectoryCallback {
    /**
     * Assigned in onCreateView. The receivers, listeners and posted runnables below all read it,
     * so they assume the view has already been inflated.
     */
    private lateinit var mBinding: FragmentDirectory2Binding

    /**
     * Main-looper handler. It delays the refresh after a permission grant, hides the banner after
     * a completed upload, and brings the background readiness check back to the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as one instance so the scroll listener and onDestroyView can remove exactly the
     * callback that was posted.
     */
    private val fadeInRunnable = Runnable { fadeInHint() }
    /**
     * Receives the create, rename, lock, unlock, sync and logout requests for directories.
     */
    private val presenter = DirectoryStore()
    /**
     * Null until setupRecyclerView creates it. Other classes can read it, but only this fragment
     * replaces it.
     */
    var adapter: DirectoryAdapter? = null
        private set
    /**
     * Added in onCreateView and removed in onDestroyView. It passes each new HintConfig to the
     * adapter.
     */
    private val connectionListener = HintConfigListener { config: HintConfig -> onFolderStateChanged(config) }
    private var folderOperator: FileOperationHelper? = null
    /**
     * Set when a folder is tapped or its menu is opened. It is read again when results 102 and 106
     * to 110 come back, so it must still hold the same folder while the other screen is open.
     */
    private var selectedDirectory: DirectoryInfo? = null
    /**
     * Grid position of the last tapped folder. Result 109 uses it to open the detail page with the
     * matching cover.
     */
    private var position = 0
    /**
     * Remembers 103 (pictures) or 104 (videos) while the directory picker (105) is open, so
     * moveFilesToDirectory logs the right analytics event.
     */
    private var pendingRequestCode = 0
    /**
     * Replaced by the "selected_paths" extra of the picker result. It is passed as is to
     * moveFilesToDirectory when result 105 arrives.
     */
    private var selectedPaths: ArrayList<String>? = ArrayList()
    private var mediaCopier: FileOperator? = null
    /**
     * Used as the progress dialog for copying picked files and for unhiding a folder: setMax,
     * show, setProgress, setPercent and dismiss.
     */
    private var uploadProgress: PermissionHelper? = null
    /**
     * Loaded from R.array.dir_menu_all in onViewCreated. The tapped menu text is matched by index:
     * 0 rename, 1 unhide, 2 move, 3 info, 4 cover, 5 opens the lock screen with 107 and 6 with
     * 106. The array therefore needs at least seven entries.
     */
    private lateinit var mAllOperationArrays: Array<String>
    /**
     * Menu text of the last choice. It lets result 108 replay the chosen operation once the
     * password for a locked folder has been entered.
     */
    private var lastChoice: CharSequence = ""
    /**
     * Updated when scrolling stops; here it is only logged.
     */
    private var lastVisibleItem = -1

    /**
     * Rebuilt each time registerUploadReceiver runs.
     */
    private var uploadFilter: IntentFilter? = null
    /**
     * Maps the four upload broadcasts onto the cloud icon (ivEdit), the bottom banner (layoutBmb)
     * and its text (tvLoading). Actions not listed are ignored.
     */
    private val fileUploadProgressBroadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            AppUtils.log(TAG, "action $action")
            when (action) {
                "com.callalin.FILE_UPLOAD_PROGRESS_ACTION" -> {
                    // Progress: switches the icon to uploading and shows the banner with the
                    // uploading text, hiding the unlock label.
                    mBinding.ivEdit.setImageResource(R.drawable.ic_cloud_upload_grey)
                    mBinding.layoutBmb.visibility = View.VISIBLE
                    mBinding.tvUnlock.visibility = View.GONE
                    mBinding.tvLoading.setText(R.string.your_file_is_uploading)
                }

                "com.callalin.FILE_UPLOAD_COMPLETE_ACTION" -> {
                    // Completion always changes the icon. The banner text is updated and hidden
                    // after 1000 ms only when the banner is already visible, so a completion with
                    // no banner shown does not make one appear.
                    mBinding.ivEdit.setImageResource(R.drawable.ic_cloud_done_grey)
                    if (mBinding.layoutBmb.visibility == View.VISIBLE) {
                        mBinding.layoutBmb.visibility = View.VISIBLE
                        mBinding.tvLoading.setText(R.string.file_sync_completed)
                        handler.postDelayed(
                            { mBinding.layoutBmb.visibility = View.GONE },
                            1000L
                        )
                    }
                }

                "com.callalin.FILE_UPLOAD_ERROR_ACTION" -> {
                    // Error: shows the banner with the failure text and leaves the icon as it was.
                    mBinding.layoutBmb.visibility = View.VISIBLE
                    mBinding.tvUnlock.visibility = View.GONE
                    mBinding.tvLoading.text = getString(R.string.file_sync_failed)
                }

                "com.callalin.FILE_UPLOAD_STOP_ACTION" -> mBinding.layoutBmb.visibility = View.GONE
                else -> {}
            }
        }
    }

    /**
     * One listener is shared by all boom menu buttons, and the button index is passed to
     * onMenuItemClick.
     */
    private val menuClickListener = OnBMClickListener { index: Int -> onMenuItemClick(index) }

    /**
     * Hides the hint container while the list moves and fades it back in one second after
     * scrolling stops. The cast to LinearLayoutManager holds because the grid's GridLayoutManager
     * extends it.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Posted on ivCloud, so onDestroyView and the scrolling branch remove it from that
                // same view.
                mBinding.ivCloud.postDelayed(fadeInRunnable, 1000L)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager != null) {
                    lastVisibleItem =
                        (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    AppUtils.log(TAG, "lastVisibleItem =$lastVisibleItem")
                }
            } else {
                mBinding.ivCloud.removeCallbacks(fadeInRunnable)
                // Alpha 0 hides the container without changing its visibility, so the layout does
                // not shift while scrolling.
                mBinding.flContainer.alpha = 0f
            }
        }
    }

    /**
     * Registered only by initLoaderAndRegister, which runs when the database was not yet
     * available. When a directory is inserted, this receiver starts loader 0 again.
     */
    private val insertReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The action is compared ignoring case, because the second argument of equals is true.
            if ("com.callalin_gif.secret_gallery.DIR_INSERTED".equals(
                    intent.action,
                    true
                )
            ) {
                AppUtils.log(TAG, "receiving action")
                // Returns before touching the binding if the host activity is gone.
                if (!AppUtils.isActivityAlive(activity)) return
                try {
                    mBinding.layoutHint.visibility = View.VISIBLE
                    mBinding.layoutBottom.visibility = View.GONE
                    LoaderManager.getInstance(this@DirectoryFragment).initLoader(0, null, this@DirectoryFragment)
                } catch (e: Exception) {
                    e.printStackTrace()
                    CrashReport.postCatchedException(e)
                    startActivity(Intent(activity, NewHomeActivity::class.java))
                    requireActivity().finish()
                }
            }
        }
    }

    /**
     * Added in setupViews and removed in onDestroy. It reacts to login and logout through
     * onUserInfoChanged.
     */
    private val userInfoListener =
        FileUploadManager.UserInfoListener { info -> onUserInfoChanged(info) }

    /**
     * Holds the result of the last refreshPermissionUi call. onResume passes its negation as
     * allowLoad, so the directories are reloaded only if permission was missing before. For
     * example, returning from a grant gives false, so allowLoad is true.
     */
    private var permissionGranted = false
    /**
     * Set before the edit tip is posted, so the long-press tip is requested at most once per
     * fragment instance.
     */
    private var scanStarted = false

    /**
     * Re-evaluates the permission state shortly after storage permission has been granted.
     */
    private fun initAfterPermission() {
        // Moves the preferences into MMKV first, so the store used before the grant is not
        // reused. The UI refresh is then delayed by 200 ms before it reads the permission state
        // again.
        PreferenceHelper.migrateToMmkv()
        handler.postDelayed({ refreshAfterPermission() }, 200)
    }

    /**
     * Shows the directory grid when storage permission is granted, otherwise the permission prompt.
     * [allowLoad] starts loading the directories when permission is granted.
     */
    private fun refreshPermissionUi(allowLoad: Boolean) {
        permissionGranted = StoragePermission.hasPermission(requireContext())
        if (permissionGranted) {
            mBinding.layoutBottom.visibility = View.GONE
            mBinding.layoutHint.visibility = View.VISIBLE
            mBinding.flContainer.visibility = View.VISIBLE
            if (allowLoad) {
                loadDirectoriesAsync()
            }
        } else {
            mBinding.layoutBottom.visibility = View.VISIBLE
            mBinding.layoutHint.visibility = View.GONE
            mBinding.flContainer.visibility = View.GONE
            mBinding.tvMove.visibility = View.GONE
            // Without permission, the pulsing title becomes the button that starts the permission
            // request.
            val pulse = AnimationUtils.loadAnimation(requireActivity(), R.anim.pulse)
            mBinding.tvTitle.startAnimation(pulse)
            mBinding.tvTitle.setOnClickListener { onPermissionClick() }
            updatePermissionHint()
        }
    }

    private fun onPermissionClick() {
        requestStoragePermission()
    }

    private fun showFolderInfo(w: DirectoryInfo?) {
        // FileOperationHelper is created in onViewCreated; this call delegates the info dialog to
        // it.
        folderOperator!!.showFolderInfo(activity, w)
    }

    /** Logs analytics for the prepage entry and opens the prepage. */
    private fun openPrepageDirectory() {
        Analytics.logEvent("prepage_from_directory", activity)
        AdUtils.openPremiumPage(activity)
    }

    /** Adds the selected files to the chosen directory and shows the copy progress. */
    private fun moveFilesToDirectory(
        destPath: String?,
        destName: String?,
        paths: List<String>?,
        requestCode: Int,
    ) {
        if (AppUtils.isListEmpty(paths)) {
            AppUtils.showSnackbar(
                activity,
                requireActivity().window.decorView,
                getString(R.string.please_select_file)
            )
            return
        }
        // The count is taken before copying starts. The callbacks use it as the progress maximum
        // and in the success text.
        val totalFiles = paths!!.size
        try {
            // A FileOperateException thrown at once is caught below. Later results arrive through
            // the CopyCallback methods.
            mediaCopier!!.hideFiles(
                destPath,
                paths,
                object : CopyCallback() {
                    override fun onPercent(progress: Double) {
                        super.onPercent(progress)
                        uploadProgress!!.setPercent(progress)
                    }

                    override fun onStart() {
                        uploadProgress!!.setMax(totalFiles)
                        uploadProgress!!.show()
                    }

                    override fun onProgress(progress: Int) {
                        uploadProgress!!.setProgress(progress)
                    }

                    override fun onError(info: CopyInfo) {
                        // The error and complete callbacks check that the activity is still alive
                        // before they touch the dialog or show anything.
                        if (!AppUtils.isActivityAlive(activity)) return
                        uploadProgress!!.dismiss()
                        // 103 is the picture picker and 104 the video picker, as started from
                        // onMenuItemClick.
                        if (requestCode == 103) {
                            Analytics.logEvent("hide_fail", activity)
                        } else if (requestCode == 104) {
                            Analytics.logEvent("hide_video_fail", activity)
                        }
                        AppUtils.handleCopyError(activity, info)
                    }

                    override fun onComplete(isSuccess: Boolean, vararg objects: Any?) {
                        if (!AppUtils.isActivityAlive(activity)) return
                        uploadProgress!!.dismiss()
                        if (isSuccess) {
                            val hint = getString(
                                R.string.add_file_hint,
                                totalFiles.toString(),
                                destName
                            )
                            // The first extra result is handed to FileDeleter with the success
                            // text. With no extra results, no dialog opens, and a failed copy only
                            // dismisses the progress.
                            if (objects.isNotEmpty()) {
                                FileDeleter.showDeleteDialog(activity, hint, objects[0])
                            }
                            if (requestCode == 103) {
                                Analytics.logEvent("hide_success", activity)
                            } else if (requestCode == 104) {
                                Analytics.logEvent("hide_video__success", activity)
                            }
                        }
                    }
                }
            )
        } catch (e: FileOperateException) {
            e.printStackTrace()
            AppUtils.showFileOperateError(activity)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The listener added here is removed in onDestroyView, which keeps registration tied to
        // the view's lifetime.
        mBinding = FragmentDirectory2Binding.inflate(inflater, container, false)
        HintManager.getInstance().addListener(connectionListener)
        return mBinding.root
    }

    private fun onFolderStateChanged(config: HintConfig) {
        // HintManager is a shared instance and may call back after the fragment has been detached.
        // The isAdded check stops the adapter from being updated then.
        if (!isAdded) return
        adapter?.setHintConfig(config)
    }


    /**
     * Needs the adapter from setupRecyclerView and the helpers from onViewCreated, because
     * refreshPermissionUi(true) may start loading straight away.
     */
    private fun setupViews() {
        mBinding.ivCloud.setOnClickListener { onPrepageClick() }
        mBinding.tvLoading.setOnClickListener { onTransferClick() }
        adapter!!.setMoreClickListener { info, position ->
            onFolderMenuRequest(info, position)
        }
        adapter!!.setItemClickListener { w, position ->
            onFolderSelected(w, position)
        }
        // The prepage is opened once, and its flag is then cleared so later setups skip it.
        if (AdUtils.shouldOpenPrepage(requireActivity())) {
            openPrepageDirectory()
            AdUtils.setShouldOpenPrepage(requireActivity(), false)
        }
        HintManager.getInstance().refresh(requireActivity())
        refreshPermissionUi(true)

        // The cloud sync icon is shown and clickable only when cloud sync is enabled.
        if (AppStats.isCloudSyncEnabled(requireContext())) {
            mBinding.ivEdit.visibility = View.VISIBLE
            mBinding.ivEdit.setOnClickListener { onCloudSyncClick() }
        } else {
            mBinding.ivEdit.visibility = View.GONE
        }
        // The same receiver is also registered in onResume.
        registerUploadReceiver()
        FileUploadManager.addUserInfoListener(userInfoListener)
    }

    private fun onCloudSyncClick() {
        Analytics.logEvent("cloud_sync_page_from_home", requireContext())
        val intent = Intent(requireActivity(), CloudSettingActivity::class.java)
        startActivity(intent)
    }

    private fun onPrepageClick() {
        openPrepageDirectory()
    }

    private fun onTransferClick() {
        val intent = Intent(requireActivity(), TransferListActivity::class.java)
        startActivity(intent)
        // Compares the displayed banner text with the sync_complete string, and hides the banner
        // only when they match.
        if (TextUtils.equals(
                mBinding.tvLoading.text.toString(),
                getString(R.string.sync_complete)
            )
        ) {
            mBinding.layoutBmb.visibility = View.GONE
        }
    }

    private fun onFolderMenuRequest(info: DirectoryInfo?, position: Int) {
        // The position argument is not used here. The menu is shown only for a non-null folder.
        if (info != null) {
            showFolderMenu(info)
        }
    }

    private fun onFolderSelected(w: DirectoryInfo?, position: Int) {
        selectedDirectory = w
        this.position = position
        if (w != null) {
            // A locked folder first opens the password screen with 109. On success,
            // onActivityResult opens the detail page using the saved selectedDirectory and
            // position.
            if (w.isLocked) {
                openLockActivity(w, 109)
            } else {
                openDetailActivity(w, position)
            }
        }
    }


    private fun refreshAfterPermission() {
        refreshPermissionUi(true)
    }

    private fun setupRecyclerView() {
        adapter = DirectoryAdapter(activity)
        val glm = GridLayoutManager(activity, 2)
        // View type 0 spans both grid columns as a full-width row, and type 1 takes one column,
        // giving two folders per row.
        glm.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = adapter!!.getItemViewType(position)
                val span: Int = when (viewType) {
                    0 -> 2

                    1 -> 1

                    else -> -1
                }
                return span
            }
        })
        mBinding.recyclerView.layoutManager = glm
        mBinding.recyclerView.adapter = adapter
        mBinding.recyclerView.addOnScrollListener(scrollListener)
        // 15 dp converted to pixels and used as equal insets on every menu button.
        val p = AppUtils.dpToPx(requireActivity(), 15f)
        // The TypedArray holds one colour per button and is recycled after the loop.
        val colors = requireActivity().obtainStyledAttributes(FolderCovers.colorAttrs)
        // One menu button is built per piece. FolderCovers.libraryIcons, addTitles, addSubtitles
        // and colorAttrs each need at least this many entries, or the index goes out of range.
        val count = mBinding.boomMenu.piecePlaceEnum.d()
        for (i in 0 until count) {
            val btn = HamButton.Builder()
                .h(FolderCovers.libraryIcons[i])
                .c(Rect(p, p, p, p))
                .m(false)
                .g(colors.getColor(i, 0))
                .k(ContextCompat.getColor(requireContext(), R.color.white))
                .o(ContextCompat.getColor(requireContext(), R.color.white))
                .p(FolderCovers.addTitles[i])
                .t(FolderCovers.addSubtitles[i])
                .f(menuClickListener)
            mBinding.boomMenu.H(btn)
        }
        colors.recycle()
        AppUtils.adjustForStatusBar(mBinding.layoutAction)
        // The banner stays hidden until an upload broadcast shows it.
        mBinding.layoutBmb.visibility = View.GONE
    }

    private fun isDirectoryEditEnabled(): Boolean {
        // Defaults to true and is set to false once the long-press tip has been shown.
        return AppConfig.getInstance().getBoolean("directory_edit", true)
    }


    private fun onMenuItemClick(index: Int) {
        if (!AppUtils.isActivityAlive(activity)) return
        // Index 0 opens the video picker (104) and 1 the picture picker (103); both continue
        // through the directory picker in onActivityResult. Index 2 asks for a new folder name,
        // and 3 opens lock settings with code 0, which onActivityResult does not handle.
        when (index) {
            0 -> {
                val videoIntent = Intent(activity, VideoPickerActivity::class.java)
                startActivityForResult(videoIntent, 104)
                Analytics.logEvent("add_video", activity)
            }

            1 -> {
                Analytics.logEvent("add_pics", activity)
                val imageIntent = Intent(activity, ImagePickerActivity::class.java)
                startActivityForResult(imageIntent, 103)
            }

            2 -> {
                Analytics.logEvent("create_folder", activity)
                folderOperator!!.showInputDialog(
                    activity,
                    getString(R.string.add_folder_hint),
                    getString(R.string.add_folder),
                    ""
                ) { dialog, action -> onCreateFolderConfirmed(dialog, action) }
            }

            3 -> {
                val intent = Intent(activity, LockSettingActivity::class.java)
                startActivityForResult(intent, 0)
            }

            else -> {}
        }
    }

    private fun onCreateFolderConfirmed(dialog: MaterialDialog, action: DialogAction?) {
        AppUtils.hideSoftKeyboard(activity, requireActivity().currentFocus)
        // Returns without creating anything if the dialog has no input field.
        val editText = dialog.inputEditText ?: return
        // The new folder is an unlocked GALLERY directory with an empty password and a fresh UUID.
        // It gets a user id only when logged in, and the typed name is used as is.
        val info = DirectoryInfo()
        info.isLocked = false
        info.directoryType = "GALLERY"
        info.dirPassword = ""
        info.directoryName = editText.text.toString()
        info.dirId = AppUtils.generateUuid()
        if (FileUploadManager.isLogin(requireContext())) {
            info.uid = FileUploadManager.getUserId(requireContext())
        }
        presenter.createDirectory(requireContext(), info)
    }

    /**
     * Swaps in the new cursor, then restores the layout state saved before the swap, so the scroll
     * position survives a reload.
     */
    private fun applyCursorResult(data: Cursor, state: Parcelable?) {
        try {
            // Any failure while swapping or restoring is reported rather than thrown.
            adapter!!.swapCursor(data)
            val layoutManager = mBinding.recyclerView.layoutManager
            layoutManager?.onRestoreInstanceState(state)
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
    }


    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (!AppUtils.isActivityAlive(activity)) return
        if (data == null) {
            AppUtils.log(TAG, " data is null")
            return
        }
        mBinding.tvMove.visibility = View.GONE
        AppUtils.log(TAG, " data count =" + data.count)
        val layoutManager = mBinding.recyclerView.layoutManager
        // The state is captured now, before the posted swap changes the items.
        val state = layoutManager?.onSaveInstanceState()
        // The zero-delay post runs the swap on a later main-thread pass, after the current loader
        // callback has returned.
        mBinding.recyclerView.postDelayed(
            { applyCursorResult(data, state) },
            0L
        )
        // The long-press tip is considered only when at least one directory exists.
        if (data.count > 0) {
            scheduleEditHint()
        }
    }


    override fun onLoaderReset(loader: Loader<Cursor>) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each request code resumes a flow started elsewhere in this class. For example, picking
        // pictures returns 103, which stores the paths and code and opens the directory picker
        // with 105. Result 105 then calls moveFilesToDirectory with the picked dir_id, dir_name,
        // the stored paths and 103.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            val destDirId = data?.getStringExtra("dir_id")
            val destDirName = data?.getStringExtra("dir_name")
            AppUtils.log(TAG, "destDirId =$destDirId")
            if (!TextUtils.isEmpty(destDirId)) {
                // Result 102 moves selectedDirectory into the directory chosen in the picker, or
                // shows a toast when no id came back.
                folderOperator!!.moveDirectory(activity, selectedDirectory, destDirId, destDirName)
            } else {
                AppUtils.showToastMessage(activity, getString(R.string.please_select_dir))
            }
        } else if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            pendingRequestCode = requestCode
            selectedPaths = data?.getStringArrayListExtra("selected_paths")
            val intent = Intent(activity, CustomDirPickerActivity::class.java)
            startActivityForResult(intent, 105)
        } else if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            pendingRequestCode = requestCode
            selectedPaths = data?.getStringArrayListExtra("selected_paths")
            val intent = Intent(activity, CustomDirPickerActivity::class.java)
            startActivityForResult(intent, 105)
        } else if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            val destPath = data?.getStringExtra("dir_id")
            val destName = data?.getStringExtra("dir_name")
            moveFilesToDirectory(
                destPath,
                destName,
                selectedPaths,
                pendingRequestCode
            )
        } else if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            if (selectedDirectory != null) {
                // Result 106 comes from the lock setup screen and locks the folder with the new
                // password in its extras.
                val newPassword = data?.getStringExtra("lock_dir_password")
                val dirId = selectedDirectory?.dirId
                presenter.lockDirectory(requireContext(), dirId!!, newPassword!!)
            }
        } else if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
            if (selectedDirectory != null) {
                val dirId = selectedDirectory?.dirId
                // Result 107 unlocks using the password already stored on selectedDirectory, not
                // any value from the result.
                val password = selectedDirectory?.dirPassword
                presenter.unlockDirectory(requireContext(), dirId!!, password!!)
            }
        } else if (requestCode == 108 && resultCode == Activity.RESULT_OK) {
            if (selectedDirectory != null) {
                // Result 108 means the password of a locked folder was accepted, so the saved menu
                // choice is run now.
                onOperationSelected(mAllOperationArrays, lastChoice, selectedDirectory!!)
            }
        } else if (requestCode == 109 && resultCode == Activity.RESULT_OK) {
            if (selectedDirectory != null) {
                openDetailActivity(selectedDirectory!!, position)
            }
        } else if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            val selectPaths = data?.getStringArrayListExtra("selected_paths")
            if (!AppUtils.isListEmpty(selectPaths)) {
                // The first selected image becomes the cover and is stored under "cover_url" plus
                // the folder id, for example "cover_urlabc" for id "abc". The adapter then redraws
                // all items.
                val coverPath = selectPaths!![0]
                PreferenceHelper.putString2(
                    "cover_url" + selectedDirectory!!.dirId,
                    coverPath,
                    activity
                )
                adapter!!.notifyDataSetChanged()
                AppUtils.showToast(activity, R.string.cover_set)
                AppUtils.log(TAG, " coverUrl = $coverPath")
            } else {
                AppUtils.showToast(activity, R.string.select_cover_error)
            }
        } else if (requestCode == 1103) {
            // 1103 re-checks permission whatever the result code, because initAfterPermission
            // reads the real permission state itself.
            initAfterPermission()
        }
    }

    override fun onErrorMessage(errorMsg: String) {
        if (!AppUtils.isActivityAlive(activity)) return
        AppUtils.showToastMessage(activity, errorMsg)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // tvMove is shown while the loader works. onLoadFinished hides it again, as does the
        // no-permission branch of refreshPermissionUi.
        mBinding.tvMove.visibility = View.VISIBLE
        return DirectoryRepository2.getInstance().createDirectoryCursorLoader(activity)
    }

    override fun onDeleteFolderSuccess(directoryInfo: DirectoryInfo) {
        if (!AppUtils.isActivityAlive(activity)) return
        AppUtils.log(TAG, "onDeleteFolderSuccess ")
        // A folder that still had files gets the del_folder_hint text, and an empty one gets
        // folder_deleted.
        val hint = if (directoryInfo.fileCount != 0) {
            getString(R.string.del_folder_hint, "" + directoryInfo.directoryName)
        } else {
            getString(R.string.folder_deleted, "" + directoryInfo.directoryName)
        }
        startSuccessActivity(hint)
    }

    override fun onMoveFolderSuccess(directoryInfo: DirectoryInfo, destDirName: String) {
        if (!AppUtils.isActivityAlive(activity)) return
        AppUtils.log(TAG, "onMoveFolderSuccess ")
        val hint = getString(
            R.string.move_folder_hint, directoryInfo.fileCount.toString() + "",
            destDirName
        )
        startSuccessActivity(hint)
    }

    private fun onOperationSelected(
        ss: Array<String>,
        sequence: CharSequence,
        b: DirectoryInfo,
    ) {
        // The tapped text is compared with fixed entries of the full menu array, and the first
        // match wins. The shown menu arrays must use exactly the same strings, or the choice ends
        // in "unknown operation".
        if (ss[0].contentEquals(sequence)) {
            folderOperator!!.showInputDialog(
                activity,
                getString(R.string.add_folder_hint),
                getString(R.string.rename),
                b.directoryName
            ) { dialog, action -> onRenameConfirmed(b, dialog, action) }
        } else if (ss[1].contentEquals(sequence)) {
            // The maximum is set to the folder's file count before unhiding starts, so progress
            // values are shown against that count.
            uploadProgress!!.setMax(b.fileCount)
            folderOperator!!.unhideDirectory(activity, b, object : CopyCallback() {
                override fun onStart() {
                    AppUtils.log(TAG, "onStart")
                    uploadProgress!!.show()
                }

                override fun onProgress(progress: Int) {
                    uploadProgress!!.setProgress(progress)
                }

                override fun onError(info: CopyInfo) {
                    if (!AppUtils.isActivityAlive(activity)) return
                    uploadProgress!!.dismiss()
                    AppUtils.handleCopyError(activity, info)
                    AppUtils.log(TAG, "onError error =$info")
                }

                override fun onComplete(isSuccess: Boolean, vararg objects: Any?) {
                    if (!AppUtils.isActivityAlive(activity)) return
                    uploadProgress!!.dismiss()
                    val hint: String
                    // No extra results means a full success. Two lists mean success paths and
                    // failed paths; for example, 8 succeeded and 2 failed gives the mixed hint
                    // with 8 and 2. Any other result shape, or a failure, is only logged.
                    if (isSuccess && objects.isEmpty()) {
                        hint = getString(R.string.unhide_suc_hint, b.fileCount.toString() + "")
                        startSuccessActivity(hint)
                        return
                    } else if (isSuccess && objects.size == 2) {
                        try {
                            val successPaths = objects[0] as List<*>
                            val failedPaths = objects[1] as List<*>
                            if (AppUtils.isListEmpty(failedPaths)) {
                                hint = getString(
                                    R.string.unhide_suc_hint,
                                    b.fileCount.toString() + ""
                                )
                                startSuccessActivity(hint)
                            } else {
                                hint = getString(
                                    R.string.unide_and_undownload_hint,
                                    successPaths.size,
                                    failedPaths.size
                                )
                                startSuccessActivity(hint)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            CrashReport.postCatchedException(e)
                        }
                    }
                    AppUtils.log(TAG, "onShow isSuccess =$isSuccess")
                }
            })
        } else if (ss[2].contentEquals(sequence)) {
            val pickerIntent = Intent(activity, CustomDirPickerActivity::class.java)
            startActivityForResult(pickerIntent, 102)
        } else if (ss[3].contentEquals(sequence)) {
            showFolderInfo(b)
        } else if (ss[4].contentEquals(sequence)) {
            val coverIntent = Intent(activity, SetCoverActivity::class.java)
            coverIntent.putExtra("dir_info", b)
            startActivityForResult(coverIntent, 110)
        } else {
            AppUtils.log(TAG, "unknown operation")
        }
    }

    private fun onRenameConfirmed(b: DirectoryInfo, dialog: MaterialDialog, action: DialogAction?) {
        AppUtils.hideSoftKeyboard(activity, requireActivity().currentFocus)
        val editText = dialog.inputEditText ?: return
        // The directory object is renamed in place before the presenter stores it, so the old name
        // is not kept on it.
        b.directoryName = editText.text.toString()
        presenter.renameDirectory(requireContext(), b)
    }

    /**
     * Returns true when the text is entry 5 (unlock, 107) or entry 6 (set lock, 106) and the lock
     * screen has been opened. Otherwise the caller handles the choice.
     */
    private fun handleLockOperation(
        ss: Array<String>,
        sequence: CharSequence,
        b: DirectoryInfo,
    ): Boolean {
        if (TextUtils.equals(sequence, ss[5])) {
            openLockActivity(b, 107)
            return true
        }
        if (TextUtils.equals(sequence, ss[6])) {
            openLockActivity(b, 106)
            return true
        }
        return false
    }

    private fun updatePermissionHint() {
        // Stays true until the first denied request in onRequestPermissionsResult, which switches
        // the prompt to the non-first-time text.
        val isFirstTime =
            AppConfig.getInstance().getBoolean("check_should_request_permission", true)
        mBinding.tvDelete.text = if (isFirstTime) {
            getString(
                R.string.home_permission_hint_first_time,
                AppUtils.getAppName(requireContext())
            )
        } else {
            getString(
                R.string.home_permission_hint,
                AppUtils.getAppName(requireContext())
            )
        }
    }

    private fun registerUploadReceiver() {
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        uploadFilter = IntentFilter().apply {
            addAction("com.callalin.FILE_UPLOAD_PROGRESS_ACTION")
            addAction("com.callalin.FILE_UPLOAD_COMPLETE_ACTION")
            addAction("com.callalin.FILE_UPLOAD_ERROR_ACTION")
            addAction("com.callalin.FILE_UPLOAD_STOP_ACTION")
        }
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(fileUploadProgressBroadcast, uploadFilter!!)
    }

    private fun unregisterUploadReceiver() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(fileUploadProgressBroadcast)
    }

    private fun fadeInHint() {
        // Fades the hint container back to full opacity over 1.5 s.
        mBinding.flContainer.animate()
            .alpha(1f)
            .setDuration(1500)
            .start()
    }


    /**
     * Picks one of four menu arrays depending on whether the folder has files and whether it is
     * locked. It also records the folder for later results.
     */
    private fun showFolderMenu(w: DirectoryInfo) {
        selectedDirectory = w
        val builder = MaterialDialog.Builder(requireActivity())
        builder.title(w.directoryName)
        builder.itemsColor(ContextCompat.getColor(requireContext(), R.color.black))
        if (w.fileCount > 0) {
            if (w.isLocked) {
                builder.items(*resources.getStringArray(R.array.dir_menu_locked))
            } else {
                builder.items(*resources.getStringArray(R.array.dir_menu_unlocked))
            }
        } else {
            if (w.isLocked) {
                builder.items(*resources.getStringArray(R.array.dir_menu_no_file_locked))
            } else {
                builder.items(*resources.getStringArray(R.array.dir_menu_no_file_unlocked))
            }
        }
        builder.itemsCallback { dialog: MaterialDialog?, itemView: View?, which: Int, text: CharSequence ->
            onFolderMenuItem(w, dialog, itemView, which, text)
        }
        builder.build().show()
    }

    private fun onFolderMenuItem(
        w: DirectoryInfo,
        dialog: MaterialDialog?,
        itemView: View?,
        which: Int,
        text: CharSequence,
    ) {
        lastChoice = text
        // For an unlocked folder, a non-lock choice runs at once. For a locked folder, it first
        // needs the password (108), after which lastChoice is replayed.
        if (!w.isLocked) {
            if (handleLockOperation(mAllOperationArrays, text, w)) {
                AppUtils.log(TAG, "operate lock")
            } else {
                onOperationSelected(mAllOperationArrays, text, w)
            }
        } else {
            if (handleLockOperation(mAllOperationArrays, text, w)) {
                AppUtils.log(TAG, "operate lock")
            } else {
                openLockActivity(w, 108)
            }
        }
    }


    private fun requestStoragePermission() {
        // 1102 returns through onRequestPermissionsResult and 1103 through onActivityResult. Both
        // lead to initAfterPermission when permission is present.
        StoragePermission.request(
            this,
            1102,
            1103
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AppUtils.log(TAG, "onRequestPermissionsResult  requestCode =$requestCode")
        if (requestCode == 1102) {
            try {
                if (StoragePermission.hasPermission(requireContext())) {
                    initAfterPermission()
                } else {
                    // After a denial the first-time flag is cleared, so the prompt shows its other
                    // text from now on.
                    AppConfig.getInstance().putBoolean("check_should_request_permission", false)
                    updatePermissionHint()
                }
            } catch (t: Throwable) {
                CrashReport.postCatchedException(t)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        ImageLoader.with(activity).resume(activity)
        // Reloads only when permission was missing at the previous check, but the UI state is
        // refreshed on every resume.
        refreshPermissionUi(!permissionGranted)
        registerUploadReceiver()
    }

    override fun onStop() {
        super.onStop()
        ImageLoader.with(activity).pause(activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleans up the registrations made outside the view's lifetime: the insert receiver, the
        // upload receiver and the user-info listener.
        LocalBroadcastManager.getInstance(requireActivity())
            .unregisterReceiver(insertReceiver)
        unregisterUploadReceiver()
        FileUploadManager.removeUserInfoListener(userInfoListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // View cleanup is wrapped so that a failure is reported and does not interrupt
        // destruction. It removes the fade callback, the scroll listener and the hint listener,
        // releases the adapter and destroys loader 0.
        try {
            mBinding.ivCloud.removeCallbacks(fadeInRunnable)
            mBinding.recyclerView.removeOnScrollListener(scrollListener)
            HintManager.getInstance().removeListener(connectionListener)
            adapter!!.release()
            LoaderManager.getInstance(this).destroyLoader(0)
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the adapter must exist before setupViews sets its click listeners, and
        // the helpers must exist before any result or menu action uses them.
        setupRecyclerView()
        folderOperator = FileOperationHelper(this)
        mediaCopier = FileOperator(requireActivity())
        uploadProgress = PermissionHelper(requireActivity(), false)
        mAllOperationArrays = resources.getStringArray(R.array.dir_menu_all)
        setupViews()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        AppUtils.log(TAG, "setUserVisibleHint =$isVisibleToUser")
        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun loadDirectoriesAsync() {
        // The readiness check runs on the shared background executor, and the loader work is
        // posted back to the main thread.
        AsyncTask.execute {
            checkReadyAndLoad()
        }
    }

    private fun checkReadyAndLoad() {
        // When the database is available, the loader starts and a directory sync is requested.
        // Otherwise the loader still starts and insertReceiver waits for the inserted broadcast.
        if (DatabaseHelper.isAvailable()) {
            if (!AppUtils.isActivityAlive(activity)) return
            handler.post { initLoaderIfAdded() }
        } else {
            AppUtils.log(TAG, "not ready")
            handler.post { initLoaderAndRegister() }
        }
    }

    private fun initLoaderIfAdded() {
        // The post may run after the fragment was removed, so it only proceeds while the fragment
        // is added.
        if (isAdded) {
            try {
                LoaderManager.getInstance(this).initLoader(0, null, this)
                presenter.syncDirectories(requireContext())
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
            }
        }
    }

    private fun initLoaderAndRegister() {
        if (!isAdded) return
        LoaderManager.getInstance(this).initLoader(0, null, this)
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(insertReceiver, IntentFilter("com.callalin_gif.secret_gallery.DIR_INSERTED"))
    }

    private fun scheduleEditHint() {
        // The checks run off the main thread, and only the tip itself is shown on the UI thread.
        AsyncTask.execute {
            checkEditHint()
        }
    }

    private fun checkEditHint() {
        try {
            if (!isDirectoryEditEnabled()) return
            if (scanStarted) return
            if (!AppUtils.isActivityAlive(activity)) return
            // The tip is shown only while the fragment is added and visible to the user.
            if (!isAdded || !userVisibleHint) return
            if (activity == null) return
            scanStarted = true
            requireActivity().runOnUiThread {
                showEditHintTip()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
    }

    private fun showEditHintTip() {
        val text = getString(R.string.long_press_to_edit)
        // The tip is anchored on the second child of the grid and stored under the
        // "directory_edit" key. Its callback disables the tip for later launches.
        AppUtils.showGuideTip(
            activity,
            text,
            mBinding.recyclerView.getChildAt(1),
            "directory_edit",
            true
        ) { s -> markEditHintShown(s) }
    }

    private fun markEditHintShown(s: String) {
        // The callback's argument is ignored; the flag is cleared so isDirectoryEditEnabled
        // returns false from now on.
        AppConfig.getInstance().putBoolean("directory_edit", false)
    }

    /** Opens the directory detail page ([DirectoryDetailActivity]) for the unlocked
     * directory [info] at grid [position]. */
    private fun openDetailActivity(info: DirectoryInfo, position: Int) {
        val intent = Intent(activity, DirectoryDetailActivity::class.java)
        intent.putExtra("dir_info", info)
        intent.putExtra("dir_pos", position)
        // The cover drawable is chosen from the grid position, so the detail page matches the tile
        // that was tapped.
        intent.putExtra("dir_cover_id", FolderCovers.getCoverDrawable(position))
        startActivity(intent)
    }

    /** Opens a password flow for the directory [info]. For setting a lock, the
     * prepage is opened instead when [DeviceState.isSetupComplete] returns false. */
    private fun openLockActivity(info: DirectoryInfo, requestCode: Int) {
        val intent = Intent()
        intent.putExtra("lock_directory_id", info.dirId)
        intent.putExtra("lock_directory_name", info.directoryName)
        if (requestCode == 106) {
            if (!DeviceState.isSetupComplete(requireActivity())) {
                Analytics.logEvent("prepage_from_dir_lock", activity)
                DeviceState.openSetupPage(activity)
                return
            }
            intent.setClass(requireContext(), DirectoryLockSetActivity::class.java)
        } else {
            // Codes 107, 108 and 109 open the password check with the folder's stored password,
            // while 106 opens lock setup.
            intent.putExtra("lock_dir_password", info.dirPassword)
            intent.setClass(requireContext(), DirectoryLockActivity::class.java)
        }
        startActivityForResult(intent, requestCode)
    }


    private fun startSuccessActivity(hint: CharSequence?) {
        // A null or empty text opens nothing.
        if (!TextUtils.isEmpty(hint)) {
            val intent = Intent(activity, OperateSuccessActivity::class.java)
            intent.putExtra("hint", hint)
            startActivity(intent)
        }
    }


    private fun onUserInfoChanged(info: UserInfo?) {
        // A logged-in user triggers a directory sync, and a logout is passed to the presenter. The
        // hint state is refreshed in both cases.
        if (info != null) {
            presenter.syncDirectories(requireContext())
        } else {
            presenter.onLoggedOut(requireContext())
        }
        HintManager.getInstance().refresh(requireActivity())
    }


    companion object {
        private const val TAG = "DirectoryFragment"
    }
}
