/*
 * Declares the Retrofit endpoints of the backend: accounts and login, profile fields, cloud
 * directories and files with their trash, bottle chat, premium orders, ads and config. Most
 * methods POST a JSON body and receive the reply wrapped in ApiResponse. The reply comes back
 * either as a Call to execute or enqueue, or as an Observable meant for
 * ApiClient.schedulerTransformer. ApiClient turns the interface into a service that resolves
 * relative paths against ApiConfig.baseUrl and converts bodies with Gson. The interface also
 * exposes page URLs built from the same base.
 */
package app.api;

import com.callalin.data.model.OnboardingSurveyData;
import com.callalin.entity.CipherInfo;
import com.callalin.entity.CloudDirectoryInfo;
import com.callalin.entity.CloudFileInfo;
import com.callalin.entity.ContactConfigInfo;
import com.callalin.entity.DirectoryIdState;
import com.callalin.entity.FileIdState;
import com.callalin.entity.FileUploadResp;
import com.callalin.entity.GameInfo;
import com.callalin.entity.ReportInfo;
import com.callalin.entity.UpdateSyncRequest;
import com.callalin.entity.UserStorageInfo;
import com.callalin.entity.request.AddDirectoryRequest;
import com.callalin.entity.request.ApiRequest;
import com.callalin.entity.request.ChangePasswordRequest;
import com.callalin.entity.request.ConfigRequest;
import com.callalin.entity.request.DeleteDirectoryRequest;
import com.callalin.entity.request.DeleteFileRequest;
import com.callalin.entity.request.DeleteTrashFileRequest;
import com.callalin.entity.request.DirPasswordOperationRequest;
import com.callalin.entity.request.DirectoryListRequest;
import com.callalin.entity.request.FileListRequest;
import com.callalin.entity.request.GameInfoRequest;
import com.callalin.entity.request.GameShowInfoRequest;
import com.callalin.entity.request.MoveDirectoryRequest;
import com.callalin.entity.request.MoveFileRequest;
import com.callalin.entity.request.OneKeyLoginRequest;
import com.callalin.entity.request.PagingApiRequest;
import com.callalin.entity.request.PickBottleRequest;
import com.callalin.entity.request.PlaceOrderRequest;
import com.callalin.entity.request.PremiumFreeTrialRequest;
import com.callalin.entity.request.PremiumTypeRequest;
import com.callalin.entity.request.QueryOrderStateRequest;
import com.callalin.entity.request.ReportSomebodyRequest;
import com.callalin.entity.request.SendCodeRequest;
import com.callalin.entity.request.SetDirectoryCoverRequest;
import com.callalin.entity.request.SignInRequest;
import com.callalin.entity.request.ThirdPartyAdRequest;
import com.callalin.entity.request.ThrowBottleRequest;
import com.callalin.entity.request.TrashDirectoryRequest;
import com.callalin.entity.request.TrashFileRequest;
import com.callalin.entity.request.UnTrashFileRequest;
import com.callalin.entity.request.UpdateAccountRequest;
import com.callalin.entity.request.UpdateBirthdayRequest;
import com.callalin.entity.request.UpdateDirectoryRequest;
import com.callalin.entity.request.UpdateGenderRequest;
import com.callalin.entity.request.UpdateMottoRequest;
import com.callalin.entity.request.UpdateNicknameRequest;
import com.callalin.entity.request.UploadErrorLogRequest;
import com.callalin.entity.request.UploadImageRequest;
import com.callalin.entity.request.UserCheckCodeRequest;
import com.callalin.entity.request.UserDeleteRequest;
import com.callalin.entity.request.UserSignUpRequest;
import com.callalin.entity.request.ViewProfileByChatIdRequest;
import com.callalin.entity.request.ViewProfileRequest;
import com.callalin.entity.response.AdConfigResp;
import com.callalin.entity.response.ApiResponse;
import com.callalin.entity.response.CommonConfigResponse;
import com.callalin.entity.response.PickBottleResponse;
import com.callalin.entity.response.PickThrowLeftResponse;
import com.callalin.entity.response.PlaceOrderResp;
import com.callalin.entity.response.PremiumTypeResp;
import com.callalin.entity.response.PremiumUserInfo;
import com.callalin.entity.response.QueryPremiumOrderResp;
import com.callalin.entity.response.ThrowBottleResponse;
import com.callalin.entity.response.UploadImageResp;
import com.callalin.entity.response.UserInfo;
import com.callalin.entity.response.UserProfileInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Paths without a leading slash are appended to the base URL's path, while one with a leading
 * slash, like the one-key login path, resolves from the host root. With the base set in ApiConfig,
 * which has no path part, both forms reach the same place. Retrofit reads each method's full
 * generic return type, so Gson builds the typed payloads such as UserInfo or List<CloudFileInfo>.
 */
public interface VaultApi {

    /**
     * 系统配置
     */
    @Headers("Content-Type:application/json")
    @POST("vault/public/config/all.do")
    Call<ApiResponse<CommonConfigResponse>> queryConfig(@Body ConfigRequest configRequest);

    /**
     * 发送验证码
     */
    @Headers("Content-Type:application/json")
    @POST("vault/code/send.do")
    Call<ApiResponse> sendCheckCode(@Body SendCodeRequest sendCodeRequest);

    /**
     * 检验验证码
     */
    @Headers("Content-Type:application/json")
    @POST("vault/code/check.do")
    Call<ApiResponse> checkCode(@Body UserCheckCodeRequest loginRequest);

    /**
     * 注册
     */
    @Headers("Content-Type:application/json")
    @POST("vault/user/register.do")
    Call<ApiResponse<UserInfo>> register(@Body UserSignUpRequest signUpRequest);

    /**
     * 登录
     */
    @Headers("Content-Type:application/json")
    @POST("vault/user/login.do")
    Call<ApiResponse<UserInfo>> login(@Body SignInRequest signInRequest);

    /**
     * 验证码登陆/注册
     */
    @Headers("Content-Type:application/json")
    @POST("vault/user/login_register.do")
    Call<ApiResponse<UserInfo>> loginOrRegByCheckCode(@Body UserCheckCodeRequest loginRequest);

    /**
     * 一键登录
     */
    @Headers("Content-Type:application/json")
    @POST("/vault/user/login/mobile/one_key.do")
    Call<ApiResponse<UserInfo>> oneKeyLogin(@Body OneKeyLoginRequest oneKeyLoginRequest);

    /**
     * 修改密码
     */
    @Headers("Content-Type:application/json")
    @POST("vault/password/modify.do")
    Call<ApiResponse<UserInfo>> changePassword(@Body ChangePasswordRequest changePasswordRequest);

    /**
     * 获取加密信息
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cipher/info.do")
    Call<ApiResponse<CipherInfo>> getCipherInfo(@Body ApiRequest apiRequest);

    /**
     * 用户信息更新
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/user/update/nickname.do")
    Call<ApiResponse> updateNickname(@Body UpdateNicknameRequest updateNicknameRequest);

    /**
     * Like updateNickname it returns a raw ApiResponse, so Retrofit gives Gson no target type for
     * any generic payload and callers should rely only on the envelope. The Content-Type header
     * fixes the body as JSON, and the request object is serialized by Gson.
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/user/update/gender.do")
    Call<ApiResponse> updateGender(@Body UpdateGenderRequest updateGenderRequest);

    /**
     * A Retrofit Call can be executed or enqueued only once; a second attempt throws
     * IllegalStateException, so use clone() to retry the same birthday update.
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/user/update/birthday.do")
    Call<ApiResponse> updateBirthday(@Body UpdateBirthdayRequest updateBirthdayRequest);

    /**
     * enqueue delivers its callback through ApiClient's callback executor on the main thread.
     * execute() blocks the calling thread, and Android rejects network work on the main thread, so
     * run it elsewhere.
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/user/update/motto.do")
    Call<ApiResponse> updateMotto(@Body UpdateMottoRequest updateMottoRequest);

    /**
     * With a Call, a non-2xx reply still arrives as a Response whose isSuccessful() is false.
     * onFailure is reserved for network or conversion errors, so callers must check both paths
     * when updating the account.
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/user/account/update.do")
    Call<ApiResponse> updateAccount(@Body UpdateAccountRequest updateAccountRequest);

    /**
     * 文件上传
     */
    @Multipart
    @POST("vault/cloud/file/upload.do")
    Call<ApiResponse<FileUploadResp>> uploadFile(@Part MultipartBody.Part cloudDirectoryId,
                                                 @Part MultipartBody.Part originFileName,
                                                 @Part MultipartBody.Part file);

    /**
     * 目录列表
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/directory/list.do")
    Call<ApiResponse<List<CloudDirectoryInfo>>> getDirectoryList(@Body DirectoryListRequest directoryListRequest);

    /**
     * 上传目录
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/directory/add.do")
    Call<ApiResponse> uploadDirectory(@Body AddDirectoryRequest addDirectoryRequest);

    /**
     * 移动目录
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/directory/move.do")
    Call<ApiResponse> moveDirectory(@Body MoveDirectoryRequest moveDirectoryRequest);

    /**
     * 更新目录名
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/directory/name/update.do")
    Call<ApiResponse> updateDirectoryName(@Body UpdateDirectoryRequest updateDirectoryRequest);

    /**
     * 更新同步状态
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/storage/updateSync.do")
    Call<ApiResponse> updateSync(@Body UpdateSyncRequest updateSyncRequest);

    /**
     * 文件列表
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/file/list.do")
    Call<ApiResponse<List<CloudFileInfo>>> getFileList(@Body FileListRequest fileListRequest);

    /**
     * 获取用户空间使用信息
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/storage/info.do")
    Call<ApiResponse<UserStorageInfo>> getCloudSettings(@Body ApiRequest apiRequest);

    /**
     * 批量移动文件
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/file/move.do")
    Call<ApiResponse> moveFiles(@Body MoveFileRequest moveFileRequest);

    /**
     * 批量删除文件
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/file/delete.do")
    Call<ApiResponse> deleteFilesFromDirectory(@Body DeleteFileRequest deleteFileRequest);

    /**
     * 移动目录到回收站
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/directory/trash.do")
    Call<ApiResponse> trashDirectory(@Body TrashDirectoryRequest trashDirectoryRequest);

    /**
     * 删除目录
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/directory/delete.do")
    Call<ApiResponse> deleteDirectory(@Body DeleteDirectoryRequest deleteDirectoryRequest);

    /**
     * 移动文件到回收站
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/file/trash.do")
    Call<ApiResponse> trashFiles(@Body TrashFileRequest trashFileRequest);

    /**
     * 获取回收站文件列表
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/file/trash/list.do")
    Call<ApiResponse<List<CloudFileInfo>>> getTrashFileList(@Body PagingApiRequest fileListRequest);

    /**
     * 批量从回收站恢复文件
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/file/un_trash.do")
    Call<ApiResponse> untrashFiles(@Body UnTrashFileRequest unTrashFileRequest);

    /**
     * 批量从回收站删除文件
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/file/trash/delete.do")
    Call<ApiResponse> deleteFilesFromBin(@Body DeleteTrashFileRequest deleteTrashFileRequest);

    /**
     * 设置目录封面
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/directory/cover/set.do")
    Call<ApiResponse> setDirectoryCover(@Body SetDirectoryCoverRequest setDirectoryCoverRequest);

    /**
     * Unlike getGameInfo, this path is not under vault/auth. The Boolean payload may be null if
     * the reply lacks it, so unboxing it straight into a boolean can throw NullPointerException.
     */
    @Headers("Content-Type:application/json")
    @POST("vault/game/h5/show/v2.do")
    Call<ApiResponse<Boolean>> checkGameShow(@Body GameShowInfoRequest apiRequest);

    /**
     * The GameInfoRequest is sent as the JSON body, and the reply's payload is parsed by Gson into
     * GameInfo.
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/game/h5/info.do")
    Call<ApiResponse<GameInfo>> getGameInfo(@Body GameInfoRequest directoryListRequest);

    /**
     * 捡瓶、扔瓶剩余次数
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/chat/times/left.do")
    Call<ApiResponse<PickThrowLeftResponse>> getLeftTimes(@Body ApiRequest request);

    /**
     * 捡瓶子
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/chat/pick_bottle.do")
    Call<ApiResponse<PickBottleResponse>> pickBottle(@Body PickBottleRequest request);

    /**
     * 扔瓶子
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/chat/throw_bottle.do")
    Call<ApiResponse<ThrowBottleResponse>> throwBottle(@Body ThrowBottleRequest request);

    /**
     * 查看对方的资料
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/chat/profile/view.do")
    public Call<ApiResponse<UserProfileInfo>> viewOthersProfile(@Body ViewProfileRequest request);

    /**
     * 根据chatId查看对方资料
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/chat/profile/view_by_chat_id.do")
    public Call<ApiResponse<UserProfileInfo>> viewOthersProfileByChatId(@Body ViewProfileByChatIdRequest request);


    /**
     * 获取举报列表
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/profile/report/list.do")
    public Observable<ApiResponse<List<ReportInfo>>> getReportList(@Body ApiRequest request);


    /**
     * 设置目录密码
     * */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/directory/lock/set.do")
    Call<ApiResponse> setDirectoryPassword(@Body DirPasswordOperationRequest dirPasswordOperationRequest);

    /**
     * 取消目录密码
     * */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/directory/lock/cancel.do")
    Call<ApiResponse> cancelDirectoryPassword(@Body DirPasswordOperationRequest dirPasswordOperation);

    /**
     * 获取用户高级会员信息
     * */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/premium/info/query.do")
    Call<ApiResponse<PremiumUserInfo>> queryPremiumUserInfo(@Body ApiRequest apiRequest);


    /**
     * 高级会员下单
     * */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/premium/order/place.do")
    Call<ApiResponse<PlaceOrderResp>> placePremiumOrder(@Body PlaceOrderRequest orderRequest);


    /**
     * 向微信发送下单信息
     * */
    @POST
    Call<String> placeWxOrder(
            @Url String url,
            @Body String xml
    );


    /**
     * 查询高级会员订单状态
     * */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/premium/order/query.do")
    Call<ApiResponse<QueryPremiumOrderResp>> queryPremiumOrderState(@Body QueryOrderStateRequest queryOrderStateRequest);


    /**
     * 获取高级会员类型
     * */
    @Headers("Content-Type:application/json")
    @POST("vault/guest/premium/vault/type.do")
    Call<ApiResponse<PremiumTypeResp>> getPremiumTypes(@Body PremiumTypeRequest request);

    /**
     * 获取免费试用
     * */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/premium/free_trial/get.do")
    Observable<ApiResponse> getFreeTrial(@Body PremiumFreeTrialRequest premiumFreeTrialRequest);

    /**
     * 举报别人
     * */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/profile/report/reportSomebody.do")
    Observable<ApiResponse> reportSomeone(@Body ReportSomebodyRequest reportSomebodyRequest);

    /**
     * 获取广告配置
     * */
    @Headers("Content-Type:application/json")
    @POST("vault/ad/thirdparty/config.do")
    Call<ApiResponse<AdConfigResp>> queryAdConfig(@Body ThirdPartyAdRequest thirdPartyAdConfig);


    /**
     * 获取QQ客服路径
     * */
    @Headers("Content-Type:application/json")
    @POST("vault/public/customer_service/qq/get")
    Call<ApiResponse<String>> getQQServicePath(@Body ApiRequest request);

    /**
     * 注销账号
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/user/delete/get_code.do")
    Observable<ApiResponse> getAccountDeleteCode(@Body ApiRequest request);

    /**
     * Like getAccountDeleteCode it returns a cold Observable. With
     * RxJava2CallAdapterFactory.create() nothing is sent until subscription, and each subscription
     * sends its own request on the subscribing thread. Compose schedulerTransformer before
     * subscribing from the UI so the request leaves the main thread.
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/user/delete/confirm.do")
    Observable<ApiResponse> checkAccountDeleteCode(@Body UserDeleteRequest request);

    /**
     * 上传图片
     */
    @POST("vault/auth/upload/base64/image.do")
    Observable<ApiResponse<UploadImageResp>> uploadImage(@Body UploadImageRequest uploadImageRequest);

    /**
     * 发送错误日志
     */
    @Headers("Content-Type:application/json")
    @POST("vault/log/upload.do")
    Call<ApiResponse> uploadErrorLog(@Body UploadErrorLogRequest uploadErrorLogRequest);

    /**
     * 提交问卷
     * */
    @Headers("Content-Type:application/json")
    @POST("vault/onboarding/survey.do")
    Call<ApiResponse> submitSurvey(@Body OnboardingSurveyData data);

    /**
     * 获取联系方式配置
     * */
    @Headers("Content-Type:application/json")
    @POST("vault/contact/config.do")
    Call<ApiResponse<ContactConfigInfo>> queryContactConfig(@Body ApiRequest request);

    /**
     * Interface fields are implicitly public static final and are computed once when VaultApi is
     * initialized. Later changes to ApiConfig.baseUrl therefore don't reach these strings: faqUrl
     * keeps whatever base it saw then, plus "faq_zh.html".
     */
    String faqUrl = ApiConfig.baseUrl + "faq_zh.html";
    /**
     * These are plain string constants; Retrofit builds calls only from the abstract methods and
     * does not turn these pages into requests.
     */
    String preventLostHintUrl = ApiConfig.baseUrl + "prevent_lost_hint.html";
    String privacyPolicyUrl = ApiConfig.baseUrl + "private_policy_vault.html";
    String userAgreementUrl = ApiConfig.baseUrl + "user_agreement_zh.html";
    String purchaseAgreementUrl = ApiConfig.baseUrl + "user_purchase_agreement.html";

    /**
     * Returns all directory id states in one list, with no paging request. If the reply holds an
     * empty array, Gson yields an empty List rather than null.
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/dir/query_all_ids.do")
    Call<ApiResponse<List<DirectoryIdState>>> queryAllDirIds(@Body ApiRequest request);

    /**
     * Takes the bare ApiRequest, unlike getFileList, which takes a FileListRequest; the elements
     * are parsed into FileIdState by the same generic typing.
     */
    @Headers("Content-Type:application/json")
    @POST("vault/auth/cloud/file/query_all_ids.do")
    Call<ApiResponse<List<FileIdState>>> queryAllFileIds(@Body ApiRequest request);

}
