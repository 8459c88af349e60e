/*
 * Shows the hidden files of one directory in a cursor-backed grid and lets the user select files
 * to unhide, move or send to the bin, or pick new photos and videos to hide into it from a boom
 * menu. initView reads directoryInfo, so it depends on initData (or restored state) having filled
 * it first; it then derives dirId, wires listeners and the delete broadcast receiver, and posts
 * the loader start and a cover refresh. Loader results arrive in onLoadFinished and are swapped
 * into DirDetailAdapter, which owns the selection list. The selectionMode flag, flipped only by
 * toggleSelectionMode, is shared by click listeners, the header and action bars and the
 * file-operation callbacks, which report progress through progressHelper. recycleData undoes the
 * registrations made in initView.
 */
package com.callalin.activities.dir

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.graphics.Rect
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.CopyCallback
import listener.ItemActionListener
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.appbar.AppBarLayout
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityDirectoryDetailBinding
import com.nightonke.boommenu.BoomButtons.HamButton
import com.nightonke.boommenu.BoomButtons.OnBMClickListener
import com.callalin.activities.base.BaseActivity
import com.callalin.activities.cloud.CloudSettingActivity
import com.callalin.activities.image.FileOperator
import com.callalin.activities.image.ImagePickerActivity
import com.callalin.activities.image.ImagePreviewActivity
import com.callalin.activities.video.PlayerActivity2
import com.callalin.activities.video.VideoPickerActivity
import com.callalin.info.CopyInfo
import com.callalin.provider.domain.DirectoryInfo
import com.callalin.provider.domain.HiddenFileInfo
import com.tencent.bugly.crashreport.CrashReport
import config.AppConfig
import app.restore.CopyMode
import dialog.FolderModeDialog
import exception.FileOperateException
import helper.BinHelper
import file.FileDeleter
import media.ImageLoader
import java.io.File
import util.Analytics
import util.AppUtils
import util.PermissionHelper
import util.VersionType
import app.file.HiddenFileUtil
import app.util.FolderCovers
import app.util.PreferenceHelper
import app.util.SharedPrefs
import stats.AppStats

/**
 * Acts as its own LoaderCallbacks for the directory cursor, so the loader's lifecycle and the
 * adapter's cursor are both managed here.
 */
@StabilityInferred(parameters = 0)
class DirectoryDetailActivity : BaseActivity(), LoaderManager.LoaderCallbacks<Cursor?> {
   private val TAG: String = "DirectoryDetailActivity"
   private lateinit var binding: ActivityDirectoryDetailBinding
   /**
    * Position of the directory as passed by the caller; used only to pick a fallback cover
    * drawable through FolderCovers.getCoverDrawable, and saved with the instance state.
    */
   private var dirPos = 0
   /**
    * Comes from the "dir_info" intent extra or restored state; when it stays null, dirId is never
    * set and the loader is never started.
    */
   var directoryInfo: DirectoryInfo? = null
      private set
   /**
    * Copied from directoryInfo in initView; it keys the loader, every file operation, the
    * select-all query, the paging helper and the "cover_url" preference.
    */
   var dirId: String? = null
      private set
   /**
    * Created in initView; the operation methods dereference it with !!, so they must only run
    * after initView.
    */
   var fileOperator: FileOperator? = null
      private set
   /**
    * Posted on the toolbar so the cover reload runs on the main thread after pending layout;
    * removed again in recycleData.
    */
   private val pendingRefreshTask = Runnable { this.loadCoverImage() }
   /**
    * Flipped only in toggleSelectionMode, which also pushes the new value to the adapter so both
    * stay in step.
    */
   private var selectionMode = false
   lateinit var adapter: DirDetailAdapter
      private set
   /**
    * Paging helper: loadPage is called with false once in initView and with true whenever
    * scrolling reaches the end of what is loaded.
    */
   private val pageController: BinHelper = BinHelper()
   /**
    * Request codes tell results apart in onActivityResult; the photo and video codes also choose
    * which analytics event names hideSelectedFiles sends.
    */
   private val REQUEST_CODE_FOR_MOVE_DIR = 102

   val REQUEST_CODE_FOR_PHOTO_DIR = 103

   val REQUEST_CODE_FOR_VIDEO_DIR = 104
   /**
    * Same id is used by initLoader and destroyLoader, so both refer to the one directory loader.
    */
   private val LOADER_ID = 2
   /**
    * Adapter callbacks for taps on items and for changes in how many items are selected.
    */
   private val mSelectedListener: DirDetailAdapter.OnItemActionListener = object : DirDetailAdapter.OnItemActionListener {
      override fun onItemClicked(info: HiddenFileInfo, position: Int) {
         // Type 2 goes to the player, types 1 and 3 to the image preview, and any other type lets
         // the user choose image or video viewing in an external app.
         when (info.getType()) {
            // The play position is whatever the adapter's countCheckedBefore returns for the
            // tapped position, not the raw adapter position.
            2 -> this@DirectoryDetailActivity.startPlayer(
               info,
               adapter.countCheckedBefore(position)
            )

            1, 3 -> {
               val intent = Intent(mActivity, ImagePreviewActivity::class.java)
               // The adapter converts the position before it is sent; dir_id and mode 2 go with it
               // so the preview can work within this directory.
               intent.putExtra("pos", adapter.toUncheckedPosition(position))
               intent.putExtra("dir_id", dirId)
               intent.putExtra(
                  "mode", 2
               )
               this@DirectoryDetailActivity.startActivity(intent)
            }

            else -> {
               val choices = arrayOf<String?>(
                  getString(R.string.view_as_image),
                  getString(R.string.view_as_video)
               )
               AppUtils.showListDialog(
                  mActivity, choices
               ) { dialog: DialogInterface?, which: Int ->
                  val uri = AppUtils.getFileUri(mActivity, info.getPath())
                  val appIntent = Intent(Intent.ACTION_VIEW)
                  // Grants read access on the URI so whichever app the user picks in the chooser
                  // can open the file.
                  appIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                  if (which == 0) {
                     appIntent.setDataAndType(uri, "image/*")
                  } else {
                     appIntent.setDataAndType(uri, "video/*")
                  }

                  this@DirectoryDetailActivity.startActivity(
                     Intent.createChooser(
                        appIntent,
                        "View using"
                     )
                  )
               }
            }
         }
      }

      // Keeps the "selected / total" label, the action buttons and the select-all checkbox
      // consistent with the adapter. Example: 3 of 10 selected formats the label with "3" and
      // "10", enables the actions and unchecks the box; 10 of 10 checks it.
      override fun onSelectionCountChanged(count: Int) {
         // Update the selected / total label
         val slash = this@DirectoryDetailActivity.getString(R.string.operate_slash)
         val text = String.format(slash, count.toString(), adapter.itemCount.toString())
         this@DirectoryDetailActivity.binding.tvSelectedCount.setText(text)

         // Temporarily disable checkbox listener to avoid loops
         this@DirectoryDetailActivity.binding.cbSelectAll.setOnCheckedChangeListener(null)


         // Any nonzero count shows and enables the action row; zero keeps it visible but dimmed
         // and disabled through applyActionsEnabled.
         if (count != 0) {
            this@DirectoryDetailActivity.binding.layoutActions.setVisibility(View.VISIBLE)
            this@DirectoryDetailActivity.applyActionsEnabled(
               this@DirectoryDetailActivity.binding.layoutActions,
               true
            )
            this@DirectoryDetailActivity.binding.layoutActions.setAlpha(1f)

            // Sync header checkbox
            if (count >= adapter.itemCount) {
               // setChecked is called only when the state actually differs, avoiding needless
               // redraws while the listener is detached.
               if (!this@DirectoryDetailActivity.binding.cbSelectAll.isChecked()) {
                  this@DirectoryDetailActivity.binding.cbSelectAll.setChecked(true)
               }
            } else {
               if (this@DirectoryDetailActivity.binding.cbSelectAll.isChecked()) {
                  this@DirectoryDetailActivity.binding.cbSelectAll.setChecked(false)
               }
            }
         } else {
            // Nothing selected
            if (this@DirectoryDetailActivity.binding.cbSelectAll.isChecked()) {
               this@DirectoryDetailActivity.binding.cbSelectAll.setChecked(false)
            }

            // Disable but keep visible
            this@DirectoryDetailActivity.applyActionsEnabled(
               this@DirectoryDetailActivity.binding.layoutActions,
               false
            )
            this@DirectoryDetailActivity.binding.layoutActions.setAlpha(1f)
         }

         // Restore listener
         this@DirectoryDetailActivity.binding.cbSelectAll.setOnCheckedChangeListener(mCheckedChangeListener)
      }
   }

   /**
    * Only stores the app bar's total scroll range the first time an offset arrives; -1 marks it as
    * not read yet.
    */
   private val mOnOffsetChangedListener: AppBarLayout.OnOffsetChangedListener =
      object : AppBarLayout.OnOffsetChangedListener {
         private var totalScrollRange = -1

         override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            if (totalScrollRange == -1) {
               totalScrollRange = appBarLayout.getTotalScrollRange()
            }
         }
      }

   /**
    * Click listener set on the adapter: outside selection mode it enters selection mode and
    * selects the item, refreshing that row only when addSelected returns true; in selection mode
    * it does nothing.
    */
   private val mClickListener: ItemActionListener<HiddenFileInfo?> =
      ItemActionListener { info: HiddenFileInfo?, position: Int ->
         if (!selectionMode) {
            this@DirectoryDetailActivity.toggleSelectionMode()
            val single = adapter.addSelected(info)
            if (single) {
               adapter.notifyItemChanged(position)
            }
         }
      }

   /**
    * Pauses image loading and hides the header while the list moves; when scrolling stops it
    * resumes loading, fades the header back after a delay and checks whether another page is
    * needed.
    */
   private val mListScrollListener: RecyclerView.OnScrollListener =
      object : RecyclerView.OnScrollListener() {
         override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val binding: ActivityDirectoryDetailBinding = this@DirectoryDetailActivity.binding
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
               // The fade is delayed by DateUtils.SECOND_IN_MILLIS (1000 ms); the next scroll
               // start removes it so the header stays hidden while scrolling continues.
               binding.toolbar.postDelayed(
                  mFadeRunnable,
                  DateUtils.SECOND_IN_MILLIS.toLong()
               )

               ImageLoader.with(mActivity).resume(mActivity)
               // Paging is checked only when scrolling settles, not on every scroll step.
               this@DirectoryDetailActivity.updatePageIndicator()
            } else {
               ImageLoader.with(mActivity).pause(mActivity)
               binding.toolbar.removeCallbacks(mFadeRunnable)
               binding.headerContent.setAlpha(0f)
            }
         }

         override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
         }
      }
   /**
    * Select-all listener. When checked it queries the whole folder off the main thread with
    * AsyncTask.execute, then posts the list back through the checkbox so the adapter is updated on
    * the UI thread; unchecking resets the selection at once. onSelectionCountChanged detaches this
    * listener while it calls setChecked, so programmatic changes do not trigger it.
    */
   val mCheckedChangeListener: CompoundButton.OnCheckedChangeListener =
      object : CompoundButton.OnCheckedChangeListener {
         override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
               AsyncTask.execute {
                  val list: MutableList<HiddenFileInfo?> =
                     AppConfig.getInstance().queryFolder(
                        this@DirectoryDetailActivity.contentResolver,
                        dirId
                     )
                  this@DirectoryDetailActivity.binding.cbSelectAll.post {
                     this@DirectoryDetailActivity.adapter.setSelectedItems(
                        list
                     )
                  }
               }
            } else {
               adapter.resetSelection()
            }
         }
      }
   /**
    * Fades the header to full opacity over 1500 ms, but only while the activity is alive, since it
    * runs from a delayed post.
    */
   private val mFadeRunnable = Runnable {
      if (AppUtils.isActivityAlive(mActivity)) {
         binding.headerContent.animate().alpha(1f).setDuration(
            (1500).toLong()
         ).start()
      }
   }
   /**
    * Boom menu handler: index 0 opens the video picker and index 1 the image picker, both for a
    * result that ends in hideSelectedFiles; other indices do nothing.
    */
   private val onMenuButtonClicked: OnBMClickListener =
      OnBMClickListener { clickCount: Int ->
         val intent = Intent()
         if (clickCount == 0) {
            Analytics.onEvent("add_video_dir", this@DirectoryDetailActivity.applicationContext)
            intent.setClass(mActivity, VideoPickerActivity::class.java)
            this@DirectoryDetailActivity.startActivityForResult(intent, REQUEST_CODE_FOR_VIDEO_DIR)
         } else if (clickCount == 1) {
            Analytics.onEvent("add_pics_dir", this@DirectoryDetailActivity.applicationContext)
            intent.setClass(mActivity, ImagePickerActivity::class.java)
            this@DirectoryDetailActivity.startActivityForResult(intent, REQUEST_CODE_FOR_PHOTO_DIR)
         }
      }


   /**
    * Removes a deleted file from the selection when the delete broadcast arrives.
    */
   private val mReceiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
         val action = intent.getAction()
         AppUtils.log(TAG, "action =" + action)
         // The action is compared ignoring case; the deleted file's path comes from the
         // "deleted_path" extra, and any exception is only printed.
         if ("com.callalin_gif.secret_gallery.IMG_DELETED".equals(action, true)) {
            try {
               val path = intent.getStringExtra("deleted_path")
               removeDeletedFile(path)
               AppUtils.log(TAG, "path =" + path)
            } catch (e: Exception) {
               e.printStackTrace()
            }
         }
      }
   }


   /**
    * The theme resource is chosen by VersionType.getThemeRes.
    */
   override fun setTheme() {
      val theme: Int = VersionType.getThemeRes()
      setTheme(theme)
   }

   override fun initView() {
      // Lets content draw behind the status bar; applyStatusBarInsets then pushes the toolbar and
      // selection bar down by the status bar height.
      window.getDecorView().systemUiVisibility =
         View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      // Outside debug builds FLAG_SECURE keeps the window out of screenshots and recent-apps
      // thumbnails.
      if (!AppUtils.isDebug()) {
         window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
         )
      }

      // The binding is created here, so every member that touches binding depends on initView
      // having run.
      binding = DataBindingUtil.setContentView<ActivityDirectoryDetailBinding>(
         this,
         R.layout.activity_directory_detail
      )
      applyStatusBarInsets()
      setupClickListeners()

      setSupportActionBar(binding.toolbar)
      // With no directoryInfo the title and dirId stay unset; the loadPage call below then throws
      // on dirId!! and is caught and reported.
      directoryInfo?.let { info ->
         val actionBar = supportActionBar
         actionBar!!.setTitle(info.directoryName)
         dirId = info.dirId
      }
      // Column count comes from a resource, so it can differ per screen configuration.
      val columnCount = this.resources.getInteger(R.integer.picker_column_count)
      val layoutManager = GridLayoutManager(this, columnCount)
      binding.recyclerView.setLayoutManager(layoutManager)
      // The adapter starts with no cursor; data arrives later through onLoadFinished.
      adapter = DirDetailAdapter(this, null)
      binding.recyclerView.addOnScrollListener(mListScrollListener)
      binding.recyclerView.setAdapter(adapter)

      setupBoomMenu()
      adapter.setItemListener(mSelectedListener)
      adapter.setClickListener(mClickListener)
      binding.cbSelectAll.setOnCheckedChangeListener(mCheckedChangeListener)
      binding.appBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener)

      // Registered here and unregistered in recycleData, so delete broadcasts are handled only
      // between those two calls.
      LocalBroadcastManager.getInstance(this)
         .registerReceiver(
            mReceiver, IntentFilter(
               "com.callalin_gif.secret_gallery.IMG_DELETED"
            )
         )
      // Shows loading text until onLoadFinished replaces or hides it.
      binding.tvHint.setText(R.string.loading)

      fileOperator = FileOperator(this)

      directoryInfo?.let {
         // Started from a toolbar post so the loader is created after initView returns, and only
         // when a directory was passed in.
         binding.toolbar.post(Runnable { startLoader() })
      }
      Analytics.onEvent("dir_detail_page", this)
      // Shows a cover right away from the saved preference; onLoadFinished posts the same task
      // again once data exists.
      binding.toolbar.post(pendingRefreshTask)
      // Used by every file operation callback below through !!, so it must exist before any of
      // them starts.
      progressHelper = PermissionHelper(this, false)
      // The cloud icon shows only when the show_cloud_key preference (default true) is on and
      // cloud is enabled; any other combination hides it.
      if (SharedPrefs.getInstance().getBoolean(getString(R.string.show_cloud_key), true)) {
         if (AppStats.isCloudEnabled(this)) {
            binding.ivCloud.setVisibility(View.VISIBLE)
         } else {
            binding.ivCloud.setVisibility(View.GONE)
         }
      } else {
         binding.ivCloud.setVisibility(View.GONE)
      }
      // Loads the first page without the load-more flag; any failure is printed and sent to the
      // crash reporter rather than ending the screen.
      try {
         pageController.loadPage(this, dirId!!, false)
      } catch (e: Exception) {
         e.printStackTrace()
         CrashReport.postCatchedException(e)
      }
   }

   /**
    * Reads the directory and its position from the intent; a missing "dir_info" extra leaves
    * directoryInfo null.
    */
   override fun initData() {
      val intent = getIntent()
      if (intent != null) {
         directoryInfo =
            getIntent().getSerializableExtra("dir_info") as DirectoryInfo?
         dirPos = getIntent().getIntExtra("dir_pos", 0)
      }
   }

   /**
    * initLoader reuses an existing loader with this id instead of creating a second one.
    */
   private fun startLoader() {
      LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this)
   }

   /**
    * Every clickable header and action view is routed to onViewClicked, which dispatches on the
    * view id.
    */
   private fun setupClickListeners() {
      binding.ibExitEdit.setOnClickListener { view: View -> this.onViewClicked(view) }
      binding.tvUnlock.setOnClickListener { view: View -> this.onViewClicked(view) }
      binding.tvMove.setOnClickListener { view: View -> this.onViewClicked(view) }
      binding.tvDelete.setOnClickListener { view: View -> this.onViewClicked(view) }
      binding.ivAction.setOnClickListener { view: View -> this.onViewClicked(view) }
      binding.ivBack.setOnClickListener { view: View -> this.onViewClicked(view) }
      binding.ivEdit.setOnClickListener { view: View -> this.onViewClicked(view) }
      binding.ivCloud.setOnClickListener { view: View -> this.onViewClicked(view) }
   }

   /**
    * Adds the status bar height to the toolbar and selection bar heights and top padding. Example:
    * a 24 px status bar turns a 56 px toolbar into 80 px with 24 px more top padding, keeping its
    * content below the bar; the toolbar's bottom padding is taken from toolbarContainer.
    */
   private fun applyStatusBarInsets() {
      val statusBarHeightPx = AppUtils.getStatusBarHeight(this)
      binding.toolbar.getLayoutParams().height += statusBarHeightPx
      // Header toolbar insets
      binding.toolbar.setPadding(
         binding.toolbar.getPaddingLeft(),
         binding.toolbar.getPaddingTop() + statusBarHeightPx,
         binding.toolbar.getPaddingRight(),
         binding.toolbarContainer.getPaddingBottom()
      )

      // Selection bar insets
      binding.selectionBar.setPadding(
         binding.selectionBar.getPaddingLeft(),
         binding.selectionBar.getPaddingTop() + statusBarHeightPx,
         binding.selectionBar.getPaddingRight(),
         binding.selectionBar.getPaddingBottom()
      )

      binding.selectionBar.getLayoutParams().height += statusBarHeightPx
      binding.selectionBar.requestLayout()
   }

   /**
    * Adds one menu button per piece the boom menu's place setting reports; index i picks the icon,
    * color attribute, title and subtitle, so the FolderCovers arrays need at least that many
    * entries. The styled attributes are recycled after the loop, and a missing color reads as 0.
    */
   private fun setupBoomMenu() {
      val content = obtainStyledAttributes(
         FolderCovers.colorAttrs
      )
      val padding: Int = AppUtils.dpToPx(this, 15.0f)
      val count = binding.boomMenu.getPiecePlaceEnum().d()
      for (i in 0 until count) {
         val builder: HamButton.Builder = HamButton.Builder()
            .h(FolderCovers.libraryIcons[i])
            .c(Rect(padding, padding, padding, padding))
            .m(false)
            .g(content.getColor(i, 0))
            .k(resources.getColor(R.color.transparent))
            .o(resources.getColor(R.color.white))
            .p(FolderCovers.addTitles[i])
            .t(FolderCovers.addSubtitles[i])
            .listener(onMenuButtonClicked)
         binding.boomMenu.H(builder)
      }
      content.recycle()
   }

   /**
    * Refuses to build a loader without a directory id; otherwise AppConfig creates the cursor
    * loader for that directory.
    */
   override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor?> {
      if (TextUtils.isEmpty(dirId)) {
         throw IllegalArgumentException("dirId is null")
      }
      val loader: Loader<Cursor?> =
         AppConfig.getInstance().createCursorLoader(applicationContext, dirId)
      return loader
   }

   /**
    * Ignores results after the activity is gone. A null cursor shows the hint and leaves the
    * adapter's current cursor as it was; an empty one is swapped in with a sync-dependent hint; a
    * filled one hides the hint, refreshes the cover and may start the edit tips.
    */
   override fun onLoadFinished(loader: Loader<Cursor?>, data: Cursor?) {
      if (!AppUtils.isActivityAlive(mActivity)) {
         return
      }
      binding.loadMoreView.setVisibility(View.GONE)
      if (data == null) {
         AppUtils.log(TAG, "returning because is null")
         binding.tvHint.setVisibility(View.VISIBLE)
         binding.tvHint.setText(R.string.dir_detail_hint)
         return
      }

      // An empty cursor is swapped in too: the loader closes the earlier one, which the adapter
      // must not keep. The hint text depends on whether auto sync is on.
      if (data.getCount() == 0) {
         // The adapter's current path is cleared so a later loadCoverImage finds no adapter path
         // and uses the placeholder.
         adapter.setCurrentPath("")
         adapter.swapCursor(data)
         binding.tvHint.setVisibility(View.VISIBLE)

         if (AppStats.isCloudSyncEnabled(mActivity)) {
            binding.tvHint.setText(R.string.auto_sync_enabled_hint)
         } else {
            binding.tvHint.setText(R.string.dir_detail_hint)
         }
      } else {
         binding.tvHint.setVisibility(View.GONE)
         AppUtils.log(TAG, " data count =" + data.getCount())

         adapter.swapCursor(data)
         // The cover is reloaded because the adapter's current path can change with the new
         // cursor.
         binding.toolbar.post(pendingRefreshTask)

         // Tips show at most once per activity instance via mHintShown, and only while the
         // "directory_detail" preference is still true; the post lets the grid lay out its first
         // child, which the tip anchors to.
         if (shouldShowEditHint()) {
            if (!mHintShown) {
               mHintShown = true
               binding.toolbar.post(Runnable {
                  showEditHint(binding)
               })
            }
         }
      }

   }

   /**
    * Defaults to true, so the tip shows until onEditHintShown writes false.
    */
   private fun shouldShowEditHint(): Boolean {
      val hiddenShown = SharedPrefs.getInstance().getBoolean("directory_detail", true)
      return hiddenShown
   }

   private var mHintShown = false

   /**
    * Anchored on the first child view of the grid; the callback chains the second tip.
    */
   private fun showEditHint(binding: ActivityDirectoryDetailBinding ) {
      AppUtils.showGuideTip(
         mActivity,
         getString(R.string.long_press_to_edit),
         binding.recyclerView.getChildAt(0),
         "directory_detail",
         true
      ) { event: String -> onEditHintShown(event) }
   }

   /**
    * Runs after the first tip: marks it seen by writing false to "directory_detail", then shows
    * the edit tip anchored on the edit icon under its own "edit_hint" key.
    */
   private fun onEditHintShown(event: String) {
      SharedPrefs.getInstance().putBoolean3("directory_detail", false)
      AppUtils.showGuideTip(
         mActivity,
         getString(R.string.edit_hint),
         this.findViewById<View?>(R.id.ivEdit),
         "edit_hint",
         false,
         null
      )
   }


   /**
    * Only hides the load-more view when the loader is reset.
    */
   override fun onLoaderReset(loader: Loader<Cursor?>) {
      binding.loadMoreView.setVisibility(View.GONE)
   }

   override fun onCreateOptionsMenu(menu: Menu): Boolean {
      return super.onCreateOptionsMenu(menu)
   }

   override fun onOptionsItemSelected(item: MenuItem): Boolean {
      return super.onOptionsItemSelected(item)
   }

   /**
    * State is saved only when a directory is known; dir_pos goes in as a serializable and is read
    * back with getInt in onRestoreInstanceState.
    */
   override fun onSaveInstanceState(outState: Bundle) {
      super.onSaveInstanceState(outState)
      if (directoryInfo != null) {
         outState.putSerializable("dir_info", directoryInfo)
         outState.putSerializable("dir_pos", dirPos)
      }
   }

   override fun onRestoreInstanceState(savedInstanceState: Bundle) {
      super.onRestoreInstanceState(savedInstanceState)
      directoryInfo = savedInstanceState.getSerializable("dir_info") as DirectoryInfo?
      dirPos = savedInstanceState.getInt("dir_pos")
   }

   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      super.onActivityResult(requestCode, resultCode, data)

      // Each branch needs RESULT_OK and a non-null intent; cancelled pickers fall through without
      // any action.
      if (requestCode == REQUEST_CODE_FOR_MOVE_DIR && resultCode == RESULT_OK && data != null) {
         // Gets the selected directory id
         val destDirId = data.getStringExtra("dir_id")
         val destDirName = data.getStringExtra("dir_name")
         AppUtils.log(TAG, "destDirId =" + destDirId)
         if (!TextUtils.isEmpty(destDirId)) {
            // Ignoring case, picking the current directory only shows a toast; an empty id asks
            // the user to pick one.
            if (destDirId.equals(dirId, true)) {
               AppUtils.showToastMessage(
                  this,
                  this.getString(R.string.you_are_here)
               )
            } else {
               confirmMove(destDirId, destDirName)
            }
         } else {
            AppUtils.showToastMessage(
               this,
               this.getString(R.string.please_select_dir)
            )
         }
      } else if (requestCode == REQUEST_CODE_FOR_PHOTO_DIR && resultCode == RESULT_OK && data != null) {
         // Both pickers return their choices under "selected_paths"; the request code is passed on
         // so analytics can tell photo from video.
         val files: ArrayList<String>? = data.getStringArrayListExtra("selected_paths")
         hideSelectedFiles(files, requestCode)
      } else if (requestCode == REQUEST_CODE_FOR_VIDEO_DIR && resultCode == RESULT_OK && data != null) {
         val files: ArrayList<String>? = data.getStringArrayListExtra("selected_paths")
         hideSelectedFiles(files, requestCode)
      }
   }

   /**
    * Captures the count and the adapter's selection list before the dialog, and moves them when
    * the user confirms. onComplete leaves selection mode whether or not the move succeeded;
    * onError only clears the selection and stays in selection mode.
    */
   private fun confirmMove(destDirId: String?, destDirName: String?) {
      val count = this.selectedItems.size
      val selection: MutableList<HiddenFileInfo?> = selectedItems
      AppUtils.showConfirmDialogText(
         this,
         this.getString(R.string.sure_to_move),
         this.getString(R.string.sure_to_move_x, destDirName),
         { dialog: MaterialDialog, which: DialogAction ->
            try {
               // A FileOperateException thrown while starting the move shows a generic error;
               // failures reported later arrive through onError.
               fileOperator!!.moveFiles(
                  dirId,
                  destDirId,
                  selection,
                  object : CopyCallback() {
                     override fun onProgress(progress: Int) {
                        progressHelper!!.setProgress(progress)
                     }


                     override fun onStart() {
                        progressHelper!!.setMax(count)
                        progressHelper!!.show()
                        binding.tvDelete.setEnabled(false)
                        AppUtils.log(TAG, " onStart")
                     }

                     override fun onComplete(isSuccess: Boolean, vararg args: Any?) {
                        progressHelper!!.dismiss()
                        binding.tvDelete.setEnabled(true)
                        if (isSuccess) {
                           // Example: moving 3 files to "Trips" formats move_folder_hint with "3"
                           // and "Trips".
                           val msg =
                              getString(R.string.move_folder_hint, "" + count, destDirName)
                           AppUtils.showToastMessage(mActivity, msg)
                        }

                        toggleSelectionMode()
                        AppUtils.log(TAG, "onShow isSuccess =" + isSuccess)
                     }

                     override fun onError(error: CopyInfo) {
                        progressHelper!!.dismiss()
                        AppUtils.handleCopyError(
                           mActivity,
                           error
                        )
                        binding.tvDelete.setEnabled(true)
                        if (adapter != null) {
                           adapter.clearSelection()
                        }
                        AppUtils.log(TAG, "onError =" + error)
                     }
                  })
            } catch (e: FileOperateException) {
               e.printStackTrace()
               AppUtils.showFileOperateError(mActivity)
            }
         })
   }

   /**
    * Buttons stay visible in both states: enabled ones at full opacity, disabled ones at half.
    */
   private fun applyActionsEnabled(actions: ViewGroup?, enabled: Boolean) {
      // Disable/enable buttons without hiding them
      binding.tvDelete.setEnabled(enabled)
      binding.tvMove.setEnabled(enabled)
      binding.tvUnlock.setEnabled(enabled)

      // Visual hint (no disappearing)
      if (enabled) {
         binding.tvDelete.setAlpha(1.0f)
         binding.tvMove.setAlpha(1.0f)
         binding.tvUnlock.setAlpha(1.0f)
      } else {
         binding.tvDelete.setAlpha(0.5f)
         binding.tvMove.setAlpha(0.5f)
         binding.tvUnlock.setAlpha(0.5f)
      }
   }

   /**
    * A null or empty path list only shows a snackbar. Otherwise the files are hidden into this
    * directory with progress tied to the number of paths; selection mode is not touched here.
    */
   private fun hideSelectedFiles(files: MutableList<String>?, requestCode: Int) {
      if (AppUtils.isListEmpty(files)) {
         AppUtils.showSnackbar(
            this,
            getWindow().decorView,
            this.getString(R.string.please_select_file)
         )
         return
      }

      val totalCount = files!!.size
      try {
         fileOperator!!.hideFiles(dirId, files, object : CopyCallback() {
            override fun onPercent(speed: Double) {
               progressHelper!!.setPercent(speed)
            }

            override fun onProgress(progress: Int) {
               progressHelper!!.setProgress(progress)
            }

            override fun onStart() {
               progressHelper!!.setMax(totalCount)
               progressHelper!!.show()
            }

            override fun onComplete(isSuccess: Boolean, vararg args: Any?) {
               progressHelper!!.dismiss()
               if (isSuccess) {
                  val msg = this@DirectoryDetailActivity.getString(
                     R.string.add_file_hint,
                     totalCount.toString(),
                     directoryInfo!!.directoryName
                  )
                  // The follow-up dialog is posted to the main thread and shown only when the
                  // callback passed at least one extra argument, which goes to FileDeleter as is.
                  binding.layoutActions.post(Runnable {
                     if (args.size > 0) {
                        FileDeleter.showDeleteDialog(
                           mActivity, msg,
                           args[0]
                        )
                     }
                  })

                  // Success and failure events are named per picker, using the request code passed
                  // in from onActivityResult.
                  if (requestCode == REQUEST_CODE_FOR_PHOTO_DIR) {
                     Analytics.onEvent("hide_success", mActivity)
                  } else if (requestCode == REQUEST_CODE_FOR_VIDEO_DIR) {
                     Analytics.onEvent("hide_video__success", mActivity)
                  }
               }
            }


            override fun onError(error: CopyInfo) {
               progressHelper!!.dismiss()
               if (requestCode == REQUEST_CODE_FOR_PHOTO_DIR) {
                  Analytics.onEvent("hide_fail", mActivity)
               } else if (requestCode == REQUEST_CODE_FOR_VIDEO_DIR) {
                  Analytics.onEvent("hide_video_fail", mActivity)
               }

               AppUtils.handleCopyError(mActivity, error)
            }
         })
      } catch (e: FileOperateException) {
         e.printStackTrace()
         AppUtils.showFileOperateError(mActivity)
      }
   }

   /**
    * Set in initView; despite its type it serves here as the progress display for all file
    * operations.
    */
   var progressHelper: PermissionHelper? = null
      private set

   /**
    * Back and exit both behave like the back key, so they leave selection mode first when it is
    * on.
    */
   fun onViewClicked(view: View) {
      val i = view.getId()
      if (i == R.id.ibExitEdit || i == R.id.ivBack) {
         this.onBackPressed()
      } else if (i == R.id.tvUnlock) {
         startUnlock()
      } else if (i == R.id.ivEdit) {
         toggleSelectionMode()
      } else if (i == R.id.ivCloud) {
         Analytics.onEvent("cloud_sync_page_from_detail", this)
         val cloudSettingIntent =
            Intent(mActivity, CloudSettingActivity::class.java)
         this.startActivity(cloudSettingIntent)
      } else if (i == R.id.tvMove) {
         // The move target is picked in another screen; onActivityResult handles its answer under
         // REQUEST_CODE_FOR_MOVE_DIR.
         val intent = Intent(this, CustomDirPickerActivity::class.java)
         this.startActivityForResult(
            intent,
            REQUEST_CODE_FOR_MOVE_DIR
         )
      } else if (i == R.id.tvDelete) {
         this.confirmDelete()
      }
   }

   /**
    * Same flow as confirmMove but sends the captured selection to the bin; success leaves
    * selection mode and shows a count toast, an error clears the selection.
    */
   private fun confirmDelete() {
      val count = this.selectedItems.size
      val selection: MutableList<HiddenFileInfo?> = selectedItems
      AppUtils.showConfirmDialogText(
         this,
         this.getString(R.string.sure_to_delete),
         this.getString(R.string.del_hint),
         { dialog: MaterialDialog, which: DialogAction ->
            try {
               fileOperator!!.moveToBin(
                  dirId,
                  selection,
                  object : CopyCallback() {
                     override fun onProgress(progress: Int) {
                        progressHelper!!.setProgress(progress)
                     }

                     override fun onStart() {
                        progressHelper!!.setMax(count)
                        progressHelper!!.show()
                        binding.tvDelete.setEnabled(false)
                        AppUtils.log(TAG, " onStart")
                     }

                     override fun onComplete(isSuccess: Boolean, vararg args: Any?) {
                        progressHelper!!.dismiss()
                        binding.tvDelete.setEnabled(true)
                        if (isSuccess) {
                           val msg = getString(R.string.del_dir_hint, "" + count)
                           AppUtils.showToastMessage(mActivity, msg)
                        }
                        toggleSelectionMode()
                     }

                     override fun onError(error: CopyInfo) {
                        progressHelper!!.dismiss()
                        AppUtils.log(TAG, "onError =" + error)
                        AppUtils.handleCopyError(mActivity, error)
                        binding.tvDelete.setEnabled(true)
                        if (adapter != null) {
                           adapter.clearSelection()
                        }
                     }
                  })
            } catch (e: FileOperateException) {
               e.printStackTrace()
               AppUtils.showFileOperateError(mActivity)
            }
         })
   }

   /**
    * Reads the adapter's selection list on each access, so changes made to it are changes to the
    * adapter's list.
    */
   private val selectedItems: MutableList<HiddenFileInfo?>
      get() {
         return adapter.getChooseList()
      }

   /**
    * The removal is posted on the toolbar to run on the main thread 500 ms after the broadcast
    * arrives.
    */
   private fun removeDeletedFile(path: String?) {
      try {
         binding.toolbar.postDelayed(
            Runnable {
               this@DirectoryDetailActivity.removeFromChooseList(path)
            }, (500).toLong()
         )
      } catch (e: Exception) {
         e.printStackTrace()
      }
   }

   /**
    * Finds the first selected item whose path equals the given path ignoring case, removes it, and
    * hands the list back to the adapter so counts and rows refresh.
    */
   private fun removeFromChooseList(path: String?) {
      val selected: MutableList<HiddenFileInfo?> = this.selectedItems
      val iterator = selected.iterator()
      var target: HiddenFileInfo? = null
      while (true) {
         if (!iterator.hasNext()) {
            break
         }
         val next = iterator.next()
         if (next!!.getPath().equals(path, true)) {
            target = next
            break
         }
      }

      selected.remove(target)
      adapter.setSelectedItems(selected)
   }

   /**
    * Sends the file, its play position, mode 2, the directory id and the file name taken from the
    * source path to the player; a null info does nothing.
    */
   private fun startPlayer(info: HiddenFileInfo?, pos: Int) {
      if (info == null) {
         return
      }
      val playerIntent = Intent(mActivity, PlayerActivity2::class.java)
      playerIntent.putExtra("hidden_info", info)
      playerIntent.putExtra("play_pos", pos)
      playerIntent.putExtra(
         "mode", 2
      )
      playerIntent.putExtra(
         "dir_id", dirId
      )
      playerIntent.putExtra("file_name", AppUtils.getFileName(info!!.getSrc_path()))
      this.startActivity(playerIntent)
      Analytics.onEvent("player_video", mActivity)
   }

   /**
    * The adapter learns the new mode first, then the bars animate over 500 ms: leaving fades the
    * action and selection bars out and sets them GONE when done while the header fades in;
    * entering shows both bars, fades the selection bar in and fades the header out before making
    * it INVISIBLE.
    */
   private fun toggleSelectionMode() {
      // Toggle the flag
      selectionMode = !selectionMode
      adapter.setSelectionMode(selectionMode)

      if (!selectionMode) {
         // Exiting selection mode → reverse animations
         binding.headerContent.setVisibility(View.VISIBLE)
         binding.layoutActions.animate().alpha(0f).setDuration((500)).start()
         binding.selectionBar.animate().alpha(0f).withEndAction(object : Runnable {
            override fun run() {
               binding.layoutActions.setVisibility(View.GONE)
               binding.selectionBar.setVisibility(View.GONE)
            }
         }).setDuration((500)).start()
         binding.headerContent.animate().alpha(1f).setDuration((500)).start()
      } else {
         // Entering selection mode → show animations
         binding.layoutActions.setVisibility(View.VISIBLE)
         binding.selectionBar.setVisibility(View.VISIBLE)
         // The row itself starts disabled; the buttons inside are enabled later by
         // applyActionsEnabled when the selection count changes.
         binding.layoutActions.setEnabled(false)
         binding.selectionBar.animate().alpha(1f).setDuration((500)).start()

         binding.headerContent.animate().alpha(0f).setDuration((500)).withEndAction(Runnable {
            this@DirectoryDetailActivity.hideCoverView(
               binding
            )
         }).start()
      }
   }

   private fun hideCoverView(binding: ActivityDirectoryDetailBinding) {
      binding.headerContent.setVisibility(View.INVISIBLE)
   }

   /**
    * Needs at least one selected item. The first item's source folder and the directory name seed
    * the restore dialog, with a suggested path from dcimFilePath; the chosen mode then drives
    * unhideFiles for the whole selection.
    */
   private fun startUnlock() {
      val selection: MutableList<HiddenFileInfo?> = this.selectedItems
      val count = selection.size
      if (count == 0) {
         return
      }

      val info: HiddenFileInfo? = selection.get(0)
      val title: String = directoryInfo!!.directoryName
      val srcPath: String? = info!!.getSrc_path()
      val restorePath = HiddenFileUtil.dcimFilePath(title)
      FolderModeDialog.show(
         this,
         HiddenFileUtil.parentDirPath(srcPath),
         title,
         restorePath,
         object : FolderModeDialog.Callback {
            override fun onModeSelected(mode: CopyMode, saved: Boolean) {
               progressHelper!!.setMax(count)

               try {
                  fileOperator!!.unhideFiles(
                     dirId,
                     selection,
                     mode,
                     object : CopyCallback() {
                        override fun onPercent(speed: Double) {
                           progressHelper!!.setPercent(speed)
                        }

                        override fun onProgress(progress: Int) {
                           progressHelper!!.setProgress(progress)
                        }

                        override fun onStart() {
                           AppUtils.log(TAG, " onStart")
                           progressHelper!!.show()
                        }

                        // Selection mode ends whatever the result. No extra arguments means the
                        // full count succeeded; two arguments are success and failure lists, e.g.
                        // 4 and 1 give the mixed message; other shapes show no toast, and a bad
                        // cast is sent to the crash reporter.
                        override fun onComplete(isSuccess: Boolean, vararg args: Any?) {
                           progressHelper!!.dismiss()
                           AppUtils.log(TAG, "onShow isSuccess =" + isSuccess)
                           toggleSelectionMode()
                           if (isSuccess && args.size == 0) {
                              val msg = getString(R.string.cancel_folder_hint, "" + count)
                              AppUtils.showToastMessage(mActivity, msg)
                           } else if (isSuccess && args.size == 2) {
                              try {
                                 val successItems: MutableList<HiddenFileInfo?> =
                                    args[0] as MutableList<HiddenFileInfo?>
                                 val failedItems: MutableList<HiddenFileInfo?> =
                                    args[1] as MutableList<HiddenFileInfo?>
                                 if (AppUtils.isListEmpty(failedItems)) {
                                    val msg = getString(
                                       R.string.cancel_folder_hint,
                                       "" + successItems.size
                                    )
                                    AppUtils.showToastMessage(mActivity, msg)
                                 } else {
                                    val msg = getString(
                                       R.string.unide_and_undownload_hint,
                                       successItems.size, failedItems.size
                                    )
                                    AppUtils.showToastMessage(mActivity, msg)
                                 }
                              } catch (e: Exception) {
                                 e.printStackTrace()
                                 CrashReport.postCatchedException(e)
                              }
                           }
                        }

                        override fun onError(error: CopyInfo) {
                           progressHelper!!.dismiss()
                           AppUtils.handleCopyError(mActivity, error)
                           AppUtils.log(TAG, "onError =" + error)
                           if (adapter != null) {
                              adapter.clearSelection()
                           }
                        }
                     })
               } catch (e: FileOperateException) {
                  AppUtils.showFileOperateError(mActivity)
               }
            }
         }
      )
   }


   /**
    * Back first leaves selection mode; only outside it does the activity close.
    */
   override fun onBackPressed() {
      if (selectionMode) {
         toggleSelectionMode()
      } else {
         super.onBackPressed()
      }
   }

   /**
    * Destroys the loader and removes the receiver, listeners and pending cover task set up in
    * initView, then lets the adapter release its resources.
    */
   override fun recycleData() {
      LoaderManager.getInstance(this).destroyLoader(LOADER_ID)
      LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver)
      binding.recyclerView.removeOnScrollListener(mListScrollListener)
      binding.appBarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener)
      binding.toolbar.removeCallbacks(
         pendingRefreshTask
      )
      adapter.recycle()
   }

   /**
    * Uses the cover saved under "cover_url" plus dirId when that file exists, else the adapter's
    * current path; a path that is not an image, or no path at all, shows the placeholder for
    * dirPos.
    */
   private fun loadCoverImage() {
      // Check the saved cover image first
      var coverPath =
         PreferenceHelper.getString2("cover_url" + dirId, this)

      // If the cover is missing or the file doesn't exist, fall back to the adapter's current path
      if (TextUtils.isEmpty(coverPath) || !AppUtils.fileExists(File(coverPath))) {
         coverPath = adapter.getCurrentPath()
      }

      // If we have a valid path, display it
      if (!TextUtils.isEmpty(coverPath)) {
         if (AppUtils.isImagePath(coverPath)) {
            ImageLoader.with(this).load(binding.ivCover, coverPath)
         } else {
            binding.ivCover.setImageResource(FolderCovers.getCoverDrawable(dirPos))
         }
      } else {
         // If no cover image found, use placeholder
         binding.ivCover.setImageResource(FolderCovers.getCoverDrawable(dirPos))
      }
   }

   /**
    * Loads the next page when the last visible row reaches the last loaded item. Example: page
    * size 50, 50 loaded, last visible 49 gives index (49 + 1) / 50 = 1; load-more shows only while
    * loadPage reports true.
    */
   private fun updatePageIndicator() {
      if (binding.recyclerView.getLayoutManager() == null) {
         return
      }
      val manager = binding.recyclerView.getLayoutManager() as LinearLayoutManager
      val lastVisibleItem = manager.findLastVisibleItemPosition()
      if (lastVisibleItem >= pageController.getLoadedCount() - 1) {
         // at bottom
         val pos = (lastVisibleItem + 1) / pageController.getPageSize()
         AppUtils.log(TAG, "currentIndex =" + pos)
         pageController.setCurrentIndex(pos)

         val handle = pageController.loadPage(this, dirId!!, true)
         AppUtils.log(TAG, "handle =" + handle)
         if (handle) {
            binding.loadMoreView.setVisibility(View.VISIBLE)
         } else {
            binding.loadMoreView.setVisibility(View.GONE)
         }
      } else {
         binding.loadMoreView.setVisibility(View.GONE)
      }
   }
}
