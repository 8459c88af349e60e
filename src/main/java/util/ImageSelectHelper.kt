/*
 * Call setCallback before takePhoto or pickFromGallery, or failures and results have nowhere to
 * go. start sends each intent through the fragment when there is one, and the request code routes
 * the result back through onActivityResult. For the camera the output Uri is chosen before
 * launching and also written to SharedPrefs, because a capture that writes to EXTRA_OUTPUT usually
 * returns no Uri in its result.
 */
package util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import app.util.SharedPrefs
import com.zenvaro.terence.sneaker.R
import java.io.File

/**
 * Gets a picture from the camera or the gallery for an activity (or a fragment, when one is
 * given, which then receives the result). The host hands its results to onActivityResult; the
 * picture's Uri goes to the callback.
 */
class ImageSelectHelper(private val fragment: Fragment?, private val activity: Activity) {

    interface Callback {
        fun onImageSelected(uri: Uri)

        fun onError(msg: String)
    }

    private var callback: Callback? = null

    // Where the camera writes the photo, set by takePhoto
    private var photoUri: Uri? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun takePhoto() {
        val photoFile = File(activity.cacheDir, System.currentTimeMillis().toString() + ".jpg")
        photoUri = AppUtils.getFileUri(activity, photoFile.absolutePath)
        // Stored as well as held in photoUri: a helper made anew after the host was recreated has
        // photoUri null and reads the Uri back from here.
        SharedPrefs.getInstance().putString4(KEY_PHOTO_URI, photoUri?.toString())
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        // Lets the camera app write the photo to the Uri given in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        start(intent, REQUEST_TAKE_PHOTO)
    }

    fun pickFromGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        start(intent, REQUEST_PICK_IMAGE)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled capture or pick ends here without calling back.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Codes this helper did not issue return without a callback, so the host may forward all
        // of its results here.
        val uri: Uri? = when (requestCode) {
            REQUEST_TAKE_PHOTO -> photoUri ?: SharedPrefs.getInstance().getString(KEY_PHOTO_URI, null)?.let { Uri.parse(it) }
            REQUEST_PICK_IMAGE -> data?.data
            else -> return
        }
        if (uri != null) {
            callback?.onImageSelected(uri)
        } else {
            callback?.onError(activity.getString(R.string.image_select_failed))
        }
    }

    private fun start(intent: Intent, requestCode: Int) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivityForResult(intent, requestCode)
            }
        } catch (e: ActivityNotFoundException) {
            callback?.onError(activity.getString(R.string.image_select_failed))
        }
    }

    companion object {
        private const val REQUEST_TAKE_PHOTO = 10101
        private const val REQUEST_PICK_IMAGE = 10102
        private const val KEY_PHOTO_URI = "photo_uri"
    }
}
