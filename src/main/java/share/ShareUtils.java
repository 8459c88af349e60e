/*
 * Two share paths. The link overload checks that WeChat is installed, builds a web page message
 * and sends it to a chat through the WeChat SDK. The file overload hands the path to
 * AppUtils.shareFile. Both report through ShareCallback with localized messages, and both do
 * nothing for a null activity.
 */
package share;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvaro.terence.sneaker.R;

import app.util.AppVariant;
import util.AppUtils;

/**
 * Shares a link through WeChat, or a file through the system chooser.
 */
public abstract class ShareUtils {

    /**
     * Sends the link as a web page card. onComplete means WeChat took the request; when it does
     * not, onError gets the reason.
     */
    public static void share(Activity activity, String link, String title, String description,
                             ShareTarget target, ShareCallback callback) {
        // A null activity ends the call without telling the callback.
        if (activity == null) return;
        // The app id given to the SDK is looked up from this app's package name.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppVariant.getWeChatAppId(activity.getPackageName()));
        if (!api.isWXAppInstalled()) {
            callback.onError(activity.getString(R.string.wechat_not_installed));
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = link;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond suffix makes each transaction tag distinct, for example webpage123.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession makes the destination a chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (api.sendReq(req)) {
            callback.onComplete();
        } else {
            callback.onError(activity.getString(R.string.share_failed));
        }
    }

    /**
     * Sends the file at path with the system chooser (ShareTarget.MORE). onComplete means the
     * chooser was opened; callback may be null.
     */
    public static void share(Activity activity, String path, String title, ShareTarget target,
                             ShareCallback callback) {
        if (activity == null) return;
        boolean shared = AppUtils.shareFile(activity, path);
        // With no callback, the result of shareFile is dropped.
        if (callback == null) {
            return;
        }
        if (shared) {
            callback.onComplete();
        } else {
            callback.onError(activity.getString(R.string.share_failed));
        }
    }
}
