/*
 * Hosts a single WebView page whose address comes from the launching intent, and serves the page's
 * file-upload requests from the camera or a system file picker. The chrome client stores the
 * page's upload callback in mUploadLollipopMessage and then starts a picker, or asks for camera
 * permission first. The answer comes back through onRequestPermissionsResult, which may start the
 * camera, and then through onActivityResult, which hands the chosen URI, or null, to that callback
 * and clears it. Back presses step back through the page history before leaving the screen, and
 * downloads are offered to an outside app.
 */
package com.callalin.activities.web

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityWebViewBinding
import com.callalin.activities.base.BaseActivity
import com.callalin.wiget.ActionBarListener
import com.callalin.wiget.ActionBarListenerAdapter
import java.io.File
import util.AppUtils

class WebViewActivity : BaseActivity() {
    private val TAG = "WebViewActivity"

    /**
     * The first three codes come back through onActivityResult and the last two through
     * onRequestPermissionsResult. Every gallery or file pick shares REQUEST_CODE_PICK_IMG, so its
     * result is always read from the returned intent's data.
     */
    private val REQUEST_CODE_RECORDER_VIDEO = 1002
    private val REQUEST_CODE_RECORD_IMAGE = 1003
    private val REQUEST_CODE_PICK_IMG = 1004
    private val REQUEST_VIDEO_PERMISSION = 1006
    private val REQUEST_PIC_PERMISSION = 1007

    /**
     * Set by startTakePicture. onActivityResult returns this URI for a photo instead of reading
     * the returned intent.
     */
    private var imageUri: Uri? = null

    private lateinit var binding: ActivityWebViewBinding
    /**
     * Read from the "url" extra in initData. initView loads it only when it is not empty.
     */
    var mUrl: String? = null

    /**
     * The page's pending upload callback, at most one at a time. Each path that ends a request (a
     * result, a cancel or a denied permission) answers it and then sets it to null, so the next
     * chooser starts from nothing.
     */
    private var mUploadLollipopMessage: ValueCallback<Array<Uri>>? = null


    /**
     * Navi2 calls the base class back handling directly and leaves the screen even when the page
     * has history. Navi1 goes through this class's onBackPressed, which steps back in the WebView
     * first.
     */
    var mActionBarListener: ActionBarListener = object : ActionBarListenerAdapter() {
        override fun onNavi2Click(v: View) {
            AppUtils.log(TAG, "onNavi2Click")
            super@WebViewActivity.onBackPressed()
        }

        override fun onMenu2Click(v: View) {
            AppUtils.log(TAG, "onMenu2Click")
            binding.webView.reload()
        }

        override fun onNavi1Click(v: View) {
            AppUtils.log(TAG, "onNavi1Click")
            this@WebViewActivity.onBackPressed()
        }
    }

    /**
     * Shows each page title in the action bar and turns the page's file-chooser requests into
     * camera or picker intents.
     */
    private val webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            binding.actionBar.setTitle(title)

        }

        override fun onShowFileChooser(
            webView: WebView,
            valueCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams,
        ): Boolean {

            AppUtils.log(TAG, "onShowFileChooser ")
            val isCaptureEnabled = fileChooserParams.isCaptureEnabled
            val acceptTypes = fileChooserParams.acceptTypes
            acceptTypes?.let {
                if (acceptTypes.isNotEmpty()) {
                    for (type in acceptTypes) {
                        if (type.contains("video")) {
                            if (isCaptureEnabled) {
                                // True means recording has already started. False means only the
                                // permission dialog was shown, and onRequestPermissionsResult goes
                                // on from there.
                                if (checkCameraPermission()) {
                                    mUploadLollipopMessage = valueCallback
                                    return true
                                } else {
                                    // The camera permission was just requested instead. The
                                    // callback is kept for the recording started once the
                                    // permission is granted.
                                    mUploadLollipopMessage = valueCallback
                                    return true
                                }
                            } else {
                                mUploadLollipopMessage = valueCallback
                                pickFile("video/*", REQUEST_CODE_PICK_IMG)
                                return true
                            }
                        }
                    }

                    for (type in acceptTypes) {
                        if (type.contains("image")) {
                            if (isCaptureEnabled) {
                                // The camera may be launched inside this call before the callback
                                // is stored. That order still works, because the result only
                                // arrives later through onActivityResult.
                                if (captureImageFromCamera()) {
                                    mUploadLollipopMessage = valueCallback
                                    return true
                                } else {
                                    // The camera permission was just requested; the callback is
                                    // kept for the picture taken once it is granted.
                                    mUploadLollipopMessage = valueCallback
                                    return true
                                }
                            } else {
                                mUploadLollipopMessage = valueCallback
                                pickFile("image/*", REQUEST_CODE_PICK_IMG)
                                return true
                            }
                        }
                    }

                    // No accept type names video or image, for example [".pdf"], so any file type
                    // is offered.
                    mUploadLollipopMessage = valueCallback
                    pickFile("*/*", REQUEST_CODE_PICK_IMG)
                    return true
                }
            }
            // Reached when acceptTypes is null or empty. The default WebChromeClient returns
            // false, and the WebView then handles the request itself.
            return super.onShowFileChooser(webView, valueCallback, fileChooserParams)
        }

    }

    /**
     * Capture picture from camera on Android >= 6.0
     *
     * @return Whether the camera is launched or not. The camera is not launched only when the permission
     * is not granted yet. In this case, the permission will be requested first.
     */
    @SuppressLint("CheckResult")
    @RequiresApi(Build.VERSION_CODES.M)
    private fun captureImageFromCamera(): Boolean {
        //只进行权限检测，使用系统自带的相机appark
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The REQUEST_PIC_PERMISSION code sends a grant on to startTakePicture rather than to
            // video recording.
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_PIC_PERMISSION)
            return false
        }
        startTakePicture()
        return true
    }

    /**
     * The video counterpart of captureImageFromCamera. It returns true after starting a recording,
     * and false after asking for the camera under REQUEST_VIDEO_PERMISSION.
     */
    @SuppressLint("CheckResult")
    private fun checkCameraPermission(): Boolean {
        //只进行权限检测，使用系统自带的相机appark
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_VIDEO_PERMISSION)
            return false
        }
        startRecordVideo()
        return true
    }

    /**
     * CATEGORY_OPENABLE limits the results to content that can be opened as a stream. The chooser
     * title comes from R.string.select, and requestCode sends the answer to onActivityResult.
     */
    private fun pickFile(mimeType: String, requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = mimeType
        val chooserIntent = Intent.createChooser(intent, getString(R.string.select))
        startActivityForResult(chooserIntent, requestCode)
    }

    /**
     * Fired by the WebView's download listener. If the user confirms, the URL is given to
     * AppUtils.openUrl, and this screen closes only when that call returns true.
     */
    private fun showDownloadHint(url: String) {
        AppUtils.showConfirmDialogTitle(mActivity, R.string.hello, getString(R.string.open_browser_hint)) { dialog, which ->
            if (AppUtils.openUrl(this, url)) {
                finish()
            }
        }
    }

    /**
     * The output file is named after the current time in milliseconds inside the external cache
     * directory. It is shared through the packageName + ".provider" authority.
     */
    private fun startRecordVideo() {
        val videoFile = File(externalCacheDir, System.currentTimeMillis().toString() + ".mp4")
        val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        takeVideoIntent.putExtra(
            MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                this,
                packageName + ".provider", videoFile
            )
        )
        // Lets the camera app use the content URI it was given. If no app can handle the intent,
        // nothing is launched.
        takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (takeVideoIntent.resolveActivity(packageManager) != null) {
            try {
                startActivityForResult(takeVideoIntent, REQUEST_CODE_RECORDER_VIDEO)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun startTakePicture() {
        // Same pattern as recording, but through the ".fileProvider" authority. The URI is kept in
        // imageUri because the camera writes the photo there.
        val photoFile = File(externalCacheDir, System.currentTimeMillis().toString() + ".jpg")
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        imageUri = FileProvider.getUriForFile(
            this,
            packageName + ".fileProvider", photoFile
        )
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            try {
                startActivityForResult(takePictureIntent, REQUEST_CODE_RECORD_IMAGE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    override fun initData() {
        mUrl = intent.getStringExtra("url")
    }

    override fun initView() {
        // Wires the action bar, the download listener and both WebView clients before the first
        // load, so the first page's title and links are handled too.
        binding =  DataBindingUtil.setContentView(this, R.layout.activity_web_view)
        binding.actionBar.setActionBarListener(mActionBarListener)
        binding.webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength -> showDownloadHint(url) }
        binding.webView.webChromeClient = webChromeClient
        binding.webView.webViewClient = object : WebViewClient() {
            // Addresses starting with "http" (http and https) stay in the WebView, because the
            // default returns false. Other schemes such as "tel:" or "mailto:" go to
            // AppUtils.openUrl, whose result decides whether the WebView drops the load.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return if (url.startsWith("http")) {
                    super.shouldOverrideUrlLoading(view, url)
                } else {
                    AppUtils.openUrl(this@WebViewActivity, url)
                }
            }
        }
        val webSettings = binding.webView.settings
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        // File access stays on, but pages loaded from file URLs get no access to other files or
        // origins.
        webSettings.allowFileAccess = true
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.javaScriptEnabled = true
        WebView.setWebContentsDebuggingEnabled(false)
        if (!TextUtils.isEmpty(mUrl)) {
            AppUtils.log(TAG, " url =$mUrl")
            binding.webView.loadUrl(mUrl!!)
        } else {
            AppUtils.log(TAG, " url is empty")
        }
    }

    /**
     * Turns the finished activity into the URI handed to the page. With RESULT_OK, an unknown
     * request code or a missing data URI gives the callback null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A cancelled result answers the stored callback with null.
        if (resultCode == Activity.RESULT_OK) {
            var result: Uri? = null
            if (requestCode == REQUEST_CODE_PICK_IMG) {
                result = intent?.data
            } else if (requestCode == REQUEST_CODE_RECORD_IMAGE) {
                result = imageUri
            } else if (requestCode == REQUEST_CODE_RECORDER_VIDEO) {
                result = intent?.data
            }
            if (mUploadLollipopMessage != null) {
                mUploadLollipopMessage?.let {
                    if (result != null) {
                        // The WebView expects an array, so a single result is wrapped in an array
                        // of one.
                        mUploadLollipopMessage!!.onReceiveValue(arrayOf(result))
                    } else {
                        mUploadLollipopMessage!!.onReceiveValue(null)
                    }
                    mUploadLollipopMessage = null
                }

            }
        } else {
            if (mUploadLollipopMessage != null) {
                mUploadLollipopMessage!!.onReceiveValue(null)
                mUploadLollipopMessage = null
            }
        }
    }

    /**
     * Walks back through the WebView history before leaving the screen.
     */
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_VIDEO_PERMISSION) {
            // Only the camera was requested, so only the first entry is checked. An empty array,
            // which means the request was interrupted, counts as a denial and the page gets null.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecordVideo()
            } else {
                if (mUploadLollipopMessage != null) {
                    mUploadLollipopMessage!!.onReceiveValue(null)
                    mUploadLollipopMessage = null
                }
            }
        } else if (requestCode == REQUEST_PIC_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startTakePicture()
            } else {
                if (mUploadLollipopMessage != null) {
                    mUploadLollipopMessage!!.onReceiveValue(null)
                    mUploadLollipopMessage = null
                }
            }
        }
    }

    /**
     * Stops loading before destroying the WebView. The listener is cleared so the action bar no
     * longer refers back to this activity.
     */
    override fun recycleData() {
        binding.webView.stopLoading()
        binding.webView.destroyDrawingCache()
        binding.webView.destroy()
        binding.actionBar.setActionBarListener(null)
    }
}
