/*
 * Shows a user profile screen. For the logged-in user it lets them change the avatar, nickname,
 * motto, gender and birthday; for another user it shows that user's profile and offers a report
 * action. initData reads the user ids from the intent. initView then uses isSelf to choose which
 * rows react to taps, and calls loadUserInfo, which fills the views from the stored UserInfo or
 * from a UserProfileInfo that EventBus delivers under chatUserId. Edits come back through
 * onActivityResult or dialog callbacks, and each update request patches the stored UserInfo only
 * after the server reports success.
 */
package com.callalin.activities.user

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import androidx.compose.runtime.internal.StabilityInferred
import api.ApiSubscriber
import app.api.ApiClient
import app.util.FolderCovers
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityUserInfoBinding
import com.callalin.activities.SelectTypeActivity
import com.callalin.activities.base.BaseActivity
import com.callalin.application.SneakerApplication
import com.callalin.entity.ReportInfo
import com.callalin.entity.request.ApiRequest
import com.callalin.entity.request.ReportSomebodyRequest
import com.callalin.entity.request.UpdateBirthdayRequest
import com.callalin.entity.request.UpdateGenderRequest
import com.callalin.entity.request.UpdateMottoRequest
import com.callalin.entity.request.UpdateNicknameRequest
import com.callalin.entity.request.UploadImageRequest
import com.callalin.entity.response.ApiResponse
import com.callalin.entity.response.UploadImageResp
import com.callalin.entity.response.UserInfo
import com.callalin.entity.response.UserProfileInfo
import event.EventBus
import media.ImageLoader
import java.util.Calendar
import java.util.Date
import picker.TimePickerBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import util.AppUtils
import util.FileUploadManager
import util.ImageSelectHelper

/**
 * Screen state lives in these fields; userId and chatUserId decide, through isSelf, whether this
 * instance edits the own profile or shows someone else's.
 */
@StabilityInferred(parameters = 0)
class UserInfoActivity : BaseActivity(), View.OnClickListener {
    /**
     * Bound in initView; every method that touches a view expects initView to have run first.
     */
    private lateinit var mBinding: ActivityUserInfoBinding
    /**
     * Hold the last nickname and motto returned by the editor screens; they are assigned only in
     * onActivityResult, just before being sent to the server.
     */
    private lateinit var nickName: String
    private lateinit var motto: String
    private val tag: String = "UserInfoActivity"
    /**
     * Report reasons are fetched once by loadReportOptions and reused on later taps; null or an
     * empty list means they are fetched again.
     */
    private var reportList: MutableList<ReportInfo>? = null
    /**
     * Both ids stay empty when the intent lacks the extras, which isSelf treats as the own
     * profile.
     */
    private var userId: String = ""
    private var chatUserId: String = ""
    private var gender: Int = 0

    /**
     * Set when another user's profile arrives through EventBus; reportUser takes the reportee uid
     * from it.
     */
    private var otherProfile: UserProfileInfo? = null

    private lateinit var imageSelectHelper: ImageSelectHelper

    /**
     * For the own profile the data is read at once from the stored UserInfo. For another user
     * nothing is drawn here; showOtherProfile runs each time EventBus publishes a profile under
     * chatUserId.
     */
    private fun loadUserInfo() {
        if (isSelf()) {
            val userInfo: UserInfo? =
                FileUploadManager.getUserInfo(this)
            if (userInfo != null) {
                showGender(userInfo.gender)
                val nickName: String? = userInfo.nickName
                if (!TextUtils.isEmpty(nickName)) {
                    // a masked nickname is left out
                    if (!nickName!!.contains("*****")) {
                        mBinding.tvNickname.setText(nickName)
                    }
                }
                val motto: String? = userInfo.motto
                if (!TextUtils.isEmpty(motto)) {
                    mBinding.tvMotto.setText(motto)
                }
                val birthday: String? = userInfo.birthDate
                if (!TextUtils.isEmpty(birthday)) {
                    // Keeps only the text before the first space, so a stored date-time shows just
                    // its date part; onBirthdaySelected does the same split after a date is
                    // picked.
                    mBinding.tvBirthday.setText(birthday?.split(" ")!!.toTypedArray()[0])
                }

                mBinding.tvAccount.setText(AppUtils.maskPhoneOrEmail(userInfo.account))

                if (!TextUtils.isEmpty(userInfo.profileUrl)) {
                    ImageLoader.with(this).load(mBinding.ivProfile, userInfo.profileUrl)
                } else {
                    // Without a stored avatar url, the camera icon is shown on the view that opens
                    // the image-source chooser when tapped.
                    mBinding.ivProfile.setImageResource(R.drawable.ic_camera_alt_grey)
                }
            }
        } else {
            // The observer stays registered until recycleData removes it under the same chatUserId
            // key.
            EventBus.instance().observe(
                chatUserId
            ) { profile: UserProfileInfo? -> this.showOtherProfile(profile) }
        }
    }

    /**
     * Can be called after the screen has started closing, so the liveness check guards every view
     * access. Besides filling the views, it keeps the profile in otherProfile for reportUser.
     */
    private fun showOtherProfile(profile: UserProfileInfo?) {
        if (AppUtils.isActivityAlive(this)) {
            mBinding.tvReport.text =
                getString(R.string.tv_report_sb, profile?.nickName)
            otherProfile = profile
            val nickName: String? = profile?.nickName
            mBinding.tvNickname.text = nickName
            val motto: String? = profile?.motto
            if (!TextUtils.isEmpty(motto)) {
                mBinding.tvMotto.text = motto
            } else {
                // An empty motto shows a placeholder in the hint colour instead of a blank row.
                mBinding.tvMotto.text = getString(R.string.this_guy_leave_nothing)
                mBinding.tvMotto.setTextColor(resources.getColor(R.color.hint_color))
            }

            val gender: Int = profile?.gender as Int
            // Gender 0 hides the whole gender row; 1 and 2 are labelled through showGender.
            if (gender != 0) {
                showGender(profile.gender)
            } else {
                mBinding.layoutGender.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(profile.avatarUrl)) {
                ImageLoader.with(this).load(mBinding.ivProfile, profile.avatarUrl)
            } else {
                // The fallback avatar uses the same codes as showGender: 1 for female, 2 for male.
                showDefaultAvatar(gender)
            }
        }
    }

    // true when no other user was passed in or the passed user is the logged-in one
    private fun isSelf(): Boolean {
        // Example: with userId empty and chatUserId set, this check fails. The method then
        // compares an empty string with the stored uid and returns false, so the other-user layout
        // is used.
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(chatUserId)) {
            return true
        }

        val userInfo: UserInfo? =
            FileUploadManager.getUserInfo(this)

        return if (userInfo != null) {
            TextUtils.equals(userId, userInfo.uid.toString())
        } else {
            // With no stored user, a non-empty id is never treated as the own profile.
            false
        }
    }

    /**
     * Sends the chosen reason together with the uid taken from otherProfile. Success only shows a
     * toast, and errors are passed to AppUtils.handleError.
     */
    private fun reportUser(context: Context, info: ReportInfo?) {
        val request = ReportSomebodyRequest()
        request.reportInfo = info
        request.reporteeUid = otherProfile?.uid
        AppUtils.fillRequestFields(context, request)

        ApiClient.getApiService().reportSomeone(request)
            .compose(ApiClient.schedulerTransformer())
            .subscribe(
                ApiSubscriber(
                    { result: Any? ->
                        AppUtils.showToastMessage(
                            this,
                            getString(R.string.report_success)
                        )
                    },
                    { throwable: Throwable ->
                        AppUtils.handleError(
                            this,
                            throwable
                        )
                    })
            )
    }

    /**
     * Uses the cached reasons when present. Otherwise it fetches them, stores them in reportList
     * and opens the dialog from inside the success callback.
     */
    private fun loadReportOptions() {
        if (!AppUtils.isListEmpty(reportList)) {
            showReportDialog(reportList)
        } else {
            val request: ApiRequest = ApiRequest()
            ApiClient.getApiService().getReportList(AppUtils.fillApiRequest(this, request))
                .compose(ApiClient.schedulerTransformer())
                .subscribe(
                    ApiSubscriber(
                        { list: MutableList<ReportInfo>? ->
                            reportList = list
                            showReportDialog(reportList)
                        },
                        { throwable: Throwable ->
                            AppUtils.handleError(
                                this,
                                throwable
                            )
                        })
                )
        }
    }

    /**
     * Each Calendar.getInstance call starts at the current time. Example: in year Y the selectable
     * range runs from today's day and month in year Y-80 up to today, and the wheel opens at
     * today's day and month in year Y-25.
     */
    private fun showBirthdayPicker(view: View) {
        val selectedDate: Calendar = Calendar.getInstance()
        val year: Int = selectedDate.get(Calendar.YEAR)
        val startDate: Calendar = Calendar.getInstance()
        startDate[Calendar.YEAR] = year - 80
        val endDate: Calendar = Calendar.getInstance()
        endDate[Calendar.YEAR] = year - 25
        val builder: TimePickerBuilder =
            TimePickerBuilder(
                this,
                { date: Date?, v: View? ->
                    this.onBirthdaySelected(
                        date,
                        v
                    )
                })
        builder.setSubmitColor(FolderCovers.getPrimaryColor(this))
            .setRangeDate(startDate, selectedDate)
            .setDate(endDate)
            .setCancelColor(FolderCovers.getPrimaryColor(this))
            .setLabel(
                "",
                "",
                "",
                "",
                "",
                ""
            )
        val picker = builder.build()
        picker.show(view)
    }

    /**
     * The server receives the full string formatted with secondFormat, while the view shows only
     * its date part. A null date throws on the non-null assertion, is caught, and nothing is shown
     * or sent.
     */
    private fun onBirthdaySelected(date: Date?, v: View?) {
        try {
            val birthday: String? = AppUtils.formatTime(date!!.time, AppUtils.secondFormat)
            mBinding.tvBirthday.text = birthday?.split(" ")!!.toTypedArray()[0]
            updateBirthday2(birthday)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Offers male first and female second. onGenderSelected maps the list position to the gender
     * code, so reordering this array changes the codes sent.
     */
    private fun showGenderDialog() {
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(this)
        val arrayAdapter: ArrayAdapter<String?> =
            ArrayAdapter<String?>(this, R.layout.select_dialog_singlechoice)
        val genders: Array<String?> =
            arrayOf<String?>(getString(R.string.gender_male), getString(R.string.gender_female))
        var x: Int = 0
        while (x < 2) {
            arrayAdapter.add(genders[x])
            x++
        }
        builder.setNegativeButton(
            getString(R.string.cancel),
            DialogInterface.OnClickListener { di: DialogInterface?, i: Int -> this.dismissDialog(di!!, i) })

        builder.setAdapter(
            arrayAdapter,
            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                this.onGenderSelected(
                    arrayAdapter,
                    dialog!!,
                    which
                )
            })
        builder.show()
    }

    private fun dismissDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    /**
     * The label and the icon change, and the request is sent, straight away. The view is not
     * reverted if updateGender2 later fails.
     */
    private fun onGenderSelected(
        arrayAdapter: ArrayAdapter<String?>,
        dialog: DialogInterface,
        which: Int
    ) {
        val str: String? = arrayAdapter.getItem(which)
        Log.i("Selected Item : ", str!!)
        mBinding.tvGender.text = arrayAdapter.getItem(which)
        // first item is male (2), second is female (1)
        val gender: Int = if (which == 0) 2 else 1
        showGender(gender)
        updateGender2(gender)
        dialog.dismiss()
    }

    /**
     * Code 1 also sets the female label and the women's avatar. Code 2 only swaps in the men's
     * avatar, and any other value leaves the current image as it is.
     */
    private fun showDefaultAvatar(gender: Int) {
        when (gender) {
            1 -> {
                mBinding.tvGender.setText(R.string.gender_female)
                mBinding.ivProfile.setImageResource(R.drawable.ic_profile_women)
            }

            2 -> mBinding.ivProfile.setImageResource(R.drawable.ic_profile_man)
        }
    }

    private fun showGender(gender: Int) {
        when (gender) {
            1 -> mBinding.tvGender.setText(R.string.gender_female)
            2 -> mBinding.tvGender.setText(R.string.gender_male)
        }
    }

    /**
     * Labels are built in the same order as list, so the tapped index which selects the matching
     * ReportInfo. A null list throws on the non-null assertion.
     */
    private fun showReportDialog(list: MutableList<ReportInfo>?) {
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(this)
        val genders: Array<CharSequence?> = arrayOfNulls<CharSequence>(list!!.size)
        for (x in list.indices) {
            genders[x] = list.get(x).reportContent
        }
        builder.setItems(
            genders,
            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                this.reportUser(
                    this,
                    list.get(which)
                )
            })
        builder.show()
    }

    /**
     * The four update methods share one shape. A Retrofit call is enqueued, and the stored
     * UserInfo is patched and saved only when the response passes isResponseSuccessful and the
     * body's isSuccess is true. Otherwise only a debug log is written. For the birthday,
     * onBirthdaySelected has already set the view.
     */
    private fun updateBirthday2(birthday: String?) {
        val request = UpdateBirthdayRequest()
        request.birthday = birthday
        AppUtils.fillRequestFields(this, request)

        val call: Call<ApiResponse<*>?> = ApiClient.getApiService().updateBirthday(request)

        call.enqueue(object : Callback<ApiResponse<*>?> {
            override fun onResponse(call: Call<ApiResponse<*>?>, response: Response<ApiResponse<*>?>) {
                if (AppUtils.isResponseSuccessful(response)) {
                    val isSuccess: Boolean = response.body()?.isSuccess as Boolean
                    if (isSuccess) {
                        val userInfo: UserInfo? =
                            FileUploadManager.getUserInfo(this@UserInfoActivity)
                        if (userInfo != null) {
                            userInfo.birthDate = birthday
                            FileUploadManager.saveUserInfo(this@UserInfoActivity, userInfo)
                        }
                        AppUtils.logDebug(tag, "success =")
                    } else {
                        AppUtils.logDebug(tag, "fail ")
                    }
                }
            }

            override fun onFailure(call: Call<ApiResponse<*>?>, t: Throwable) {
                AppUtils.logDebug(tag, "on failure =" + t.message)
            }
        })
    }

    /**
     * Also records the code in the gender field; onGenderSelected has already updated the label.
     */
    private fun updateGender2(gender: Int) {
        this.gender = gender
        val request = UpdateGenderRequest()
        request.gender = gender
        AppUtils.fillRequestFields(this, request)
        val call: Call<ApiResponse<*>?> = ApiClient.getApiService().updateGender(request)
        call.enqueue(object : Callback<ApiResponse<*>?> {
            override fun onResponse(call: Call<ApiResponse<*>?>, response: Response<ApiResponse<*>?>) {
                if (AppUtils.isResponseSuccessful(response)) {
                    val isSuccess: Boolean = response.body()?.isSuccess as Boolean
                    if (isSuccess) {
                        val userInfo: UserInfo? =
                            FileUploadManager.getUserInfo(this@UserInfoActivity)
                        if (userInfo != null) {
                            userInfo.gender = gender
                            FileUploadManager.saveUserInfo(this@UserInfoActivity, userInfo)
                        }
                        AppUtils.logDebug(tag, "success =")
                    } else {
                        AppUtils.logDebug(tag, "fail ")
                    }
                }
            }

            override fun onFailure(call: Call<ApiResponse<*>?>, t: Throwable) {
                AppUtils.logDebug(tag, "on failure =" + t.message)
            }
        })
    }

    /**
     * Unlike birthday and gender, the motto row changes only after the server accepts the value,
     * and a rejection shows the server's msg as a toast.
     */
    private fun updateMotto2(motto: String?) {
        val request: UpdateMottoRequest = UpdateMottoRequest()
        request.motto = motto
        AppUtils.fillRequestFields(this, request)
        val call: Call<ApiResponse<*>?> = ApiClient.getApiService().updateMotto(request)
        call.enqueue(object : Callback<ApiResponse<*>?> {
            override fun onResponse(call: Call<ApiResponse<*>?>, response: Response<ApiResponse<*>?>) {
                if (AppUtils.isResponseSuccessful(response)) {
                    val isSuccess: Boolean = response.body()?.isSuccess as Boolean
                    if (isSuccess) {
                        val userInfo: UserInfo? =
                            FileUploadManager.getUserInfo(this@UserInfoActivity)
                        if (userInfo != null) {
                            userInfo.motto = motto
                            FileUploadManager.saveUserInfo(this@UserInfoActivity, userInfo)
                        }
                        mBinding.tvMotto.text = motto
                        AppUtils.logDebug(tag, "success =")
                    } else {
                        AppUtils.logDebug(tag, "fail ")
                        AppUtils.showToastMessage(mActivity, response.body()?.msg)
                    }
                }
            }

            override fun onFailure(call: Call<ApiResponse<*>?>, t: Throwable) {
                AppUtils.logDebug(tag, "on failure =" + t.message)
            }
        })
    }

    /**
     * Works like the motto update: the view and the stored nickname change only on success, and a
     * rejection shows the server's msg.
     */
    private fun updateNickname2(nickName: String?) {
        val request = UpdateNicknameRequest()
        request.nickName = nickName
        AppUtils.fillRequestFields(this, request)
        val call: Call<ApiResponse<*>?> = ApiClient.getApiService().updateNickname(request)
        call.enqueue(object : Callback<ApiResponse<*>?> {
            override fun onResponse(call: Call<ApiResponse<*>?>, response: Response<ApiResponse<*>?>) {
                if (AppUtils.isResponseSuccessful(response)) {
                    val isSuccess: Boolean = response.body()?.isSuccess as Boolean
                    if (isSuccess) {
                        mBinding.tvNickname.text = nickName
                        val userInfo: UserInfo? =
                            FileUploadManager.getUserInfo(this@UserInfoActivity)
                        if (userInfo != null) {
                            userInfo.nickName = nickName
                            FileUploadManager.saveUserInfo(this@UserInfoActivity, userInfo)
                        }
                        AppUtils.logDebug(tag, "success =")
                    } else {
                        AppUtils.logDebug(tag, "fail ")
                        AppUtils.showToastMessage(mActivity, response.body()?.msg)
                    }
                }
            }

            override fun onFailure(call: Call<ApiResponse<*>?>, t: Throwable) {
                AppUtils.logDebug(tag, "on failure =" + t.message)
            }
        })
    }


    /**
     * Runs the upload on a background thread, so reading and base64-encoding the picked image
     * happens off the UI thread.
     */
    private fun uploadAvatarFromUri(uri: Uri) {
        AsyncTask.execute(Runnable { this.uploadImageFile(uri) })
    }

    private fun uploadImageFile(uri: Uri) {
        val path: String? = uri.path
        var indexURL: String? = null
        if (path != null) {
            // image format is the text after the dot
            val start: Int = path.lastIndexOf(".") + 1
            // Example: the path "/images/photo.jpg" gives "jpg". A path with no dot gives
            // lastIndexOf of -1, so start is 0 and the whole path becomes the format.
            indexURL = path.substring(start)
        }

        val request = UploadImageRequest()
        request.base64 = AppUtils.uriToBase64(uri)
        request.format = indexURL

        AppUtils.fillRequestFields(SneakerApplication.getInstance(), request)

        val compose = ApiClient.getApiService()
            .uploadImage(request)
            .compose(ApiClient.schedulerTransformer())

        compose.subscribe(
            ApiSubscriber(
                { result: UploadImageResp? ->
                    val userInfo: UserInfo? =
                        FileUploadManager.getUserInfo(this)
                    if (userInfo != null) {
                        userInfo.profileUrl = result?.avatarUrl
                        FileUploadManager.saveUserInfo(this, userInfo)
                    }
                    if (result != null) {
                        // Hides the progress bar that onImageSelected made visible; the error
                        // handler below hides it as well.
                        mBinding.pbProgressBar.setVisibility(View.GONE)
                        ImageLoader.with(this)
                            .load(mBinding.ivProfile, result.avatarUrl)
                    }
                },
                { t: Throwable ->
                    mBinding.pbProgressBar.setVisibility(View.GONE)
                    AppUtils.handleError(this, t)
                }
            )
        )
    }


    /**
     * Must run before initView, because isSelf reads both ids. Missing extras leave them as empty
     * strings.
     */
    override fun initData() {
        if (intent.hasExtra("user_id")) {
            userId = intent.getStringExtra("user_id")!!
        }
        if (intent.hasExtra("chat_user_id")) {
            chatUserId = intent.getStringExtra("chat_user_id")!!
        }
    }

    /**
     * For the own profile every editable row gets this click listener and the report row is
     * hidden. For another user the account row and the edit arrows are hidden and only report
     * reacts. The image helper is created here, so onActivityResult can use it afterwards.
     */
    override fun initView() {
        mBinding = ActivityUserInfoBinding.inflate(layoutInflater)
        setContentView(mBinding.getRoot())

        mBinding.layoutToolbar.toolbarTitle.setText(R.string.profile)

        mBinding.layoutToolbar.ivBack.setOnClickListener(this)
        if (isSelf()) {
            mBinding.tvBirthday.setOnClickListener(this)
            mBinding.tvGender.setOnClickListener(this)
            mBinding.tvMotto.setOnClickListener(this)
            mBinding.tvNickname.setOnClickListener(this)
            mBinding.tvAccount.setOnClickListener(this)
            mBinding.ivProfile.setOnClickListener(this)

            mBinding.tvReport.visibility = View.GONE
        } else {
            findViewById<View>(R.id.tvAccountLabel)?.visibility = View.GONE
            findViewById<View>(R.id.accountDivider)?.visibility = View.GONE
            mBinding.tvAccount.visibility = View.GONE

            mBinding.arrowNickname.visibility = View.GONE
            mBinding.arrowGender.visibility = View.GONE
            mBinding.arrowBirthday.visibility = View.GONE
            mBinding.arrowMotto.visibility = View.GONE

            mBinding.tvReport.visibility = View.VISIBLE
            mBinding.tvReport.setOnClickListener(this)
        }
        imageSelectHelper = ImageSelectHelper(null, this)
        imageSelectHelper.setCallback(object : ImageSelectHelper.Callback {
            override fun onImageSelected(uri: Uri) {
                // The progress bar shown here stays visible until the upload in uploadImageFile
                // succeeds or fails.
                mBinding.pbProgressBar.visibility = View.VISIBLE
                uploadAvatarFromUri(uri)
            }

            override fun onError(msg: String) {
                AppUtils.showToastMessage(this@UserInfoActivity, msg)
            }
        })
        loadUserInfo()
    }

    /**
     * Request codes pair with onClick: 10005 for the nickname editor, 10004 for the motto editor,
     * 10001 for the image-source chooser and 10006 for the account editor. Any other code goes to
     * imageSelectHelper, which handles the camera and gallery results it started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10005 && resultCode == RESULT_OK) {
            if (data != null) {
                nickName = data.getStringExtra("nick_name")!!
                updateNickname2(nickName)
            }
        } else if (requestCode == 10004 && resultCode == RESULT_OK) {
            if (data != null) {
                motto = data.getStringExtra("motto")!!
                updateMotto2(motto)
            }

        } else if (requestCode == 10001) {
            // result codes sent back by SelectTypeActivity
            when (resultCode) {
                10402 -> imageSelectHelper.takePhoto()
                10403 -> imageSelectHelper.pickFromGallery()
            }
        } else if (requestCode == 10006) {
            val userInfo: UserInfo? =
                FileUploadManager.getUserInfo(this)
            if (userInfo != null) {
                mBinding.tvAccount.setText(AppUtils.maskPhoneOrEmail(userInfo.account))
            }
        } else {
            imageSelectHelper.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Removes the observer that loadUserInfo registered. When chatUserId is empty, the key passed
     * is the empty string.
     */
    override fun recycleData() {
        EventBus.instance().removeObservers(chatUserId)
    }

    /**
     * Only views given this listener in initView reach here; for another user that means the back
     * button and the report row.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvBirthday -> {
                showBirthdayPicker(view!!)
            }

            R.id.tvGender -> {
                showGenderDialog()
            }

            R.id.tvAccount -> {
                startActivityForResult(Intent(mActivity, UpdateUsernameActivity::class.java),
                    10006)
            }

            R.id.tvNickname -> {
                val intent: Intent = Intent(this, EditNicknameActivity::class.java)
                startActivityForResult(intent, 10005)
            }

            R.id.tvMotto -> {
                startActivityForResult(Intent(this, EditMottoActivity::class.java), 10004)
            }

            R.id.ivProfile -> {
                val intent: Intent = Intent(this, SelectTypeActivity::class.java)
                startActivityForResult(intent, 10001)
            }

            R.id.tvReport -> {
                loadReportOptions()
            }

            R.id.iv_back -> finish()
        }
    }

    companion object
}
