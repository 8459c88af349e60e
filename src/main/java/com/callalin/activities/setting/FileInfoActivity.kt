/*
 * Displays the details of one hidden file that the launching intent carries as a serialized
 * HiddenFileInfo. initData stores the object in a field and initView reads it back. If the extra
 * was absent, every detail view keeps its layout defaults. Each row takes the stored value, falls
 * back to the file on disk when a path exists, or is hidden.
 */
package com.callalin.activities.setting

import android.content.pm.ActivityInfo
import android.os.Build
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import app.util.AnalyticsHelper
import util.AppUtils
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityFileInfoBinding
import com.callalin.activities.base.BaseActivity
import com.callalin.provider.domain.HiddenFileInfo
import java.io.File

class FileInfoActivity : BaseActivity() {

    private var hiddenFileInfo: HiddenFileInfo? = null
    private lateinit var binding: ActivityFileInfoBinding

    override fun initData() {
        if (intent != null) {
            // A missing extra yields null, while an extra of any other type throws
            // ClassCastException.
            hiddenFileInfo = intent.getSerializableExtra("file_path") as HiddenFileInfo?
        }
    }

    override fun initView() {
        overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out)
        binding = ActivityFileInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        AnalyticsHelper.trackEvent("file_info_page", this)
        AppUtils.setStatusBarDefault(this, resources.getColor(R.color.three_quarter_black))

        binding.fileInfoLayout.visibility = View.VISIBLE
        binding.fileInfoTitle.visibility = View.VISIBLE
        binding.extraLayout.visibility = View.GONE

        // The local copy gives the block one stable value of the mutable field.
        val hiddenFileInfo = hiddenFileInfo
        hiddenFileInfo?.also {
            var fileName = it.fileName
            //文件绝对路径不为空
            if (!TextUtils.isEmpty(it.path)) {
                val file = File(it.path)
                // A stored name wins; otherwise the last path segment is used, so
                // "/sdcard/x/a.jpg" gives "a.jpg".
                fileName = if (TextUtils.isEmpty(fileName)) file.name else fileName
                // File.lastModified returns 0 when the file does not exist, so a path to a missing
                // file still fills this row.
                val timeMillis = file.lastModified()
                val s = AppUtils.formatTime(timeMillis, AppUtils.minuteFormat)
                binding.tvModifiedTime.text = s
                binding.tvFilePath.text = it.path
            } else {
                binding.tvFilePath.setText(R.string.please_down_load_first)
                binding.tvModifiedTime.visibility = View.GONE
            }
            val fileSize = it.fileSize
            // A size of 0 counts as unknown and is read from disk instead; File.length also gives
            // 0 for a missing file.
            if (fileSize != 0L) {
                binding.tvFileSize.text = AppUtils.formatFileSize(fileSize)
            } else {
                //文件绝对路径不为空
                if (!TextUtils.isEmpty(it.path)) {
                    val file = File(it.path)
                    val fileSize1 = file.length()
                    binding.tvFileSize.text = AppUtils.formatFileSize(fileSize1)
                } else {
                    binding.tvFileSize.visibility = View.GONE
                }
            }
            if (!TextUtils.isEmpty(fileName)) {
                binding.tvFileName.text = fileName
            } else {
                binding.tvFileName.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(it.src_path)) {
                binding.tvSourcePath.text = it.src_path
            } else {
                binding.tvSourcePath.visibility = View.GONE
            }
            try {
                // A non-numeric value throws NumberFormatException, which is only logged, leaving
                // the created-time view as the layout set it.
                binding.tvCreatedTime.text = AppUtils.formatTime(it.created_time.toLong(), AppUtils.minuteFormat)
            } catch (exception: NumberFormatException) {
                exception.printStackTrace()
            }
        }

        // On API 26 exactly, the requested orientation is left as it is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    override fun recycleData() {

    }

    /**
     * Any touch closes the screen, while the event still goes to the superclass for the return
     * value.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        finish()
        return super.onTouchEvent(event)
    }

    companion object
}
