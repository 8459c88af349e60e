// Stand-in for the app's server (the vault/*.do endpoints of app.api.VaultApi), written from the
// app's requests, its entity classes and ApiResponse. It keeps all state in memory while it runs.
package vaultserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP server on 127.0.0.1. A test calls start(), sets ApiConfig.baseUrl = baseUrl() before the
 * first ApiClient.getApiService(), and stop() at the end. Every answer is
 * {"code":0,"msg":"success","data":...} or a non-zero code with a msg. Requests are handled one at
 * a time under this object's lock; a test reading the public state can lock on the server too.
 */
public class VaultServer {
    public static final int OK = 0;
    public static final int ERROR = 1;
    public static final int NOT_LOGGED_IN = 401;
    public static final int NOT_FOUND = 404;

    // accounts
    public final Map<Long, User> users = new LinkedHashMap<>();
    // account (phone or email) -> last code sent to it
    public final Map<String, String> codes = new HashMap<>();
    // cloud
    public final Map<String, Dir> dirs = new LinkedHashMap<>();
    public final Map<String, CloudFile> files = new LinkedHashMap<>();
    // bytes served at vault/files/<key>: uploaded files, thumbnails, avatars
    public final Map<String, byte[]> blobs = new HashMap<>();
    public long freeStorage = 1L << 30;
    // premium
    public final List<PremiumType> premiumTypes = new ArrayList<>();
    public String supportedPayType = "WX";
    public String wxAppId;
    public String wxPartnerId;
    public final Map<String, Order> orders = new LinkedHashMap<>();
    // configs
    public final CommonConfig config = new CommonConfig();
    public final Map<String, AdConfig> adConfigs = new HashMap<>();
    public JsonObject contactConfig = new JsonObject();
    public String qqServicePath;
    // uploads kept for tests; error logs arrive in Base64 and are kept decoded
    public final List<String> errorLogs = new ArrayList<>();
    public final List<JsonObject> surveys = new ArrayList<>();
    // chat and reports
    public int pickTimesPerDay = 5;
    public int throwTimesPerDay = 5;
    public final List<Bottle> bottles = new ArrayList<>();
    public final Map<String, Long> chatUsers = new HashMap<>();
    public final List<ReportType> reportTypes = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Route> routes = new HashMap<>();
    private long nextUid = 10001;
    private HttpServer server;
    private ExecutorService executor;

    // Field names of the classes below are the JSON keys of the app's entity classes.

    /** UserInfo. */
    public static class User {
        public long uid;
        public String account;
        public String mobile;
        public String email;
        public String nickName;
        public int gender;
        public String birthDate;
        public String motto;
        public String profileUrl;
        public String sessionKey;
        public String createDate;
        public transient String cipherKey;
        public transient boolean autoSync;
        public transient boolean autoSyncUnderCellular;
        public transient Premium premium;
        public transient boolean trialUsed;
        public transient String quotaDay;
        public transient int pickLeft;
        public transient int throwLeft;
    }

    /** CloudDirectoryInfo. */
    public static class Dir {
        public String dirId;
        public String uid;
        public String directoryName;
        public String createdTime;
        public String updatedTime;
        public String coverUrl;
        public String coverFileId;
        public boolean isLocked;
        public String dirPassword;
        public int state;
        public String directoryType;
        public int fileCount;
        public String mode;
        public String parentDirId;
    }

    /** CloudFileInfo; content holds the uploaded bytes. */
    public static class CloudFile {
        public String fileId;
        public String uid;
        public String dirId;
        public String fileName;
        public long fileSize;
        public String format;
        public int type;
        public int state;
        public String md5;
        public String srcDir;
        public String srcPath;
        public String createdTime;
        public String updateTime;
        public String url;
        public String thumbnailUrl;
        public boolean isEncrypted;
        public String encryptedKey;
        public String encryptedAlgorithm;
        public transient byte[] content;
        public transient byte[] thumbnail;
    }

    /** PremiumTypeInfo; a test adds these to premiumTypes. */
    public static class PremiumType {
        public String premiumTypeId;
        public int premiumType;
        public int premiumMonth;
        public String state = "enabled";
        public String locale;
        public int originalPrice;
        public int discountPrice;
        public String typeDesc;
        public String currencyType;
        public String currencySymbol;
        public String freeTrialPeriod;
        public String priceStr;
        public String priceStrWithPeriod;
        public long storage;
        public String promoteDesc;
        public String premiumLevel;
    }

    /** PremiumUserInfo. */
    public static class Premium {
        public String uid;
        public int premiumMonth;
        public int premiumType;
        public long storage;
        public String startTime;
        public String endTime;
        public String premiumLevel;
        public String premiumState = "NONE";
        public transient long endMillis;
    }

    /** An order; state stays PENDING until the test calls setOrderState. */
    public static class Order {
        public String orderId;
        public long uid;
        public String premiumTypeId;
        public String payType;
        public String state = "PENDING";
        public String stateDesc;
    }

    /** CommonConfigResponse. */
    public static class CommonConfig {
        public boolean isAdOpen;
        public boolean isAdRetryOpen;
        public boolean isNeedCensorImage;
        public boolean isNeedCensorWord;
        public boolean isShowPlpAd = true;
    }

    /** AdConfigResp. */
    public static class AdConfig {
        public boolean isAdOpen;
        public boolean isAdRetryOpen;
    }

    /** BottleInfo. */
    public static class Bottle {
        public String userId;
        public String chatUserId;
        public String messageId;
        public String chatMsg;
        public String nickName;
        public String avatarUrl;
        public long timeStamp;
    }

    /** ReportInfo. */
    public static class ReportType {
        public String reportTypeId;
        public String reportContent;

        public ReportType(String reportTypeId, String reportContent) {
            this.reportTypeId = reportTypeId;
            this.reportContent = reportContent;
        }
    }

    public static class Report {
        public long reporterUid;
        public String reporteeUid;
        public String reportTypeId;
        public String reportContent;
    }

    /** A failed request: its code and msg go back in the wrapper. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: the JSON body (requestInfo for the upload), multipart parts and the caller. */
    static class Req {
        JsonObject j;
        Map<String, byte[]> parts = new HashMap<>();
        User u;

        String s(String k) {
            JsonElement e = j.get(k);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        int i(String k) {
            JsonElement e = j.get(k);
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        }

        long l(String k) {
            JsonElement e = j.get(k);
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        }

        boolean b(String k) {
            JsonElement e = j.get(k);
            return e != null && !e.isJsonNull() && e.getAsBoolean();
        }

        String uid() {
            return String.valueOf(u.uid);
        }

        List<String> ids(String k) {
            List<String> list = new ArrayList<>();
            JsonElement e = j.get(k);
            if (e != null && e.isJsonArray()) {
                for (JsonElement id : e.getAsJsonArray()) {
                    list.add(id.getAsString());
                }
            }
            return list;
        }
    }

    interface Route {
        Object answer(Req q);
    }

    /** A route that answers with no data. */
    interface Action {
        void run(Req q);
    }

    public VaultServer() {
        // codes and accounts
        act("code/send.do", q -> {
            codes.put(need(q.s("account")), newCode());
        });
        act("code/check.do", q -> {
            checkCode(q.s("account"), q.s("checkCode"));
        });
        on("user/login_register.do", q -> {
            String account = q.s("account");
            checkCode(account, q.s("checkCode"));
            codes.remove(account);
            User u = findUser(account);
            if (u == null) {
                u = new User();
                u.uid = nextUid++;
                u.createDate = time(System.currentTimeMillis());
                u.premium = new Premium();
                u.premium.uid = String.valueOf(u.uid);
                setAccount(u, account);
                users.put(u.uid, u);
            }
            u.sessionKey = UUID.randomUUID().toString();
            return u;
        });
        act("auth/user/update/nickname.do", q -> q.u.nickName = q.s("nickName"));
        act("auth/user/update/gender.do", q -> q.u.gender = q.i("gender"));
        act("auth/user/update/birthday.do", q -> q.u.birthDate = q.s("birthday"));
        act("auth/user/update/motto.do", q -> q.u.motto = q.s("motto"));
        act("auth/user/account/update.do", q -> {
            String account = q.s("newAccount");
            checkCode(account, q.s("checkCode"));
            if (findUser(account) != null) {
                throw new Fail(ERROR, "account already in use");
            }
            codes.remove(account);
            setAccount(q.u, account);
        });
        act("auth/user/delete/get_code.do", q -> codes.put(q.u.account, newCode()));
        act("auth/user/delete/confirm.do", q -> {
            checkCode(q.u.account, q.s("checkCode"));
            codes.remove(q.u.account);
            String uid = q.uid();
            dirs.values().removeIf(d -> uid.equals(d.uid));
            for (CloudFile f : selected(q, null, 0, true)) {
                removeFile(f);
            }
            users.remove(q.u.uid);
        });
        on("auth/upload/base64/image.do", q -> {
            byte[] image = Base64.getMimeDecoder().decode(need(q.s("base64")));
            String key = "avatar_" + q.u.uid + "_" + blobs.size() + "." + q.s("format");
            blobs.put(key, image);
            q.u.profileUrl = fileUrl(key);
            JsonObject resp = new JsonObject();
            resp.addProperty("avatarUrl", q.u.profileUrl);
            return resp;
        });
        on("auth/cipher/info.do", q -> {
            JsonObject resp = new JsonObject();
            resp.addProperty("uid", q.uid());
            resp.addProperty("encryptedKey", cipherKey(q.u));
            resp.addProperty("encryptAlgorithm", "AES");
            return resp;
        });

        // cloud directories
        act("auth/cloud/directory/add.do", q -> {
            String dirId = q.s("dirId");
            Dir d = dirId == null ? null : dirs.get(dirId);
            if (d == null) {
                d = new Dir();
                d.dirId = dirId == null || dirId.isEmpty() ? UUID.randomUUID().toString() : dirId;
                d.uid = q.uid();
                d.createdTime = time(System.currentTimeMillis());
                dirs.put(d.dirId, d);
            } else if (!d.uid.equals(q.uid())) {
                throw new Fail(ERROR, "directory belongs to another user");
            }
            // an update keeps what the request leaves out
            d.directoryName = q.j.has("directoryName") ? q.s("directoryName") : d.directoryName;
            d.coverUrl = q.j.has("coverUrl") ? q.s("coverUrl") : d.coverUrl;
            d.dirPassword = q.j.has("dirPassword") ? q.s("dirPassword") : d.dirPassword;
            d.directoryType = q.j.has("directoryType") ? q.s("directoryType") : d.directoryType;
            d.mode = q.j.has("mode") ? q.s("mode") : d.mode;
            d.parentDirId = q.j.has("parentDirId") ? q.s("parentDirId") : d.parentDirId;
            d.isLocked = q.b("isLocked");
            d.state = q.i("state");
            d.updatedTime = time(System.currentTimeMillis());
        });
        on("auth/cloud/directory/list.do", q -> {
            int state = q.i("state");
            String mode = q.s("mode");
            String parent = q.s("parentDirId");
            List<Dir> list = new ArrayList<>();
            for (Dir d : dirs.values()) {
                if (d.uid.equals(q.uid()) && (state == 0 || d.state == state)
                        && (mode == null || d.mode == null || mode.equals(d.mode))
                        && (parent == null || parent.equals(d.parentDirId))) {
                    d.fileCount = 0;
                    for (CloudFile f : files.values()) {
                        if (d.dirId.equals(f.dirId) && f.state == 1) {
                            d.fileCount++;
                        }
                    }
                    list.add(d);
                }
            }
            return page(list, q);
        });
        act("auth/cloud/directory/move.do", q -> dir(q, q.s("sourceDirId")).parentDirId = q.s("targetDirId"));
        act("auth/cloud/directory/name/update.do", q -> dir(q, q.s("dirId")).directoryName = q.s("newDirectoryName"));
        act("auth/cloud/directory/trash.do", q -> {
            for (String id : q.ids("dirIdList")) {
                dir(q, id).state = q.i("state") != 0 ? q.i("state") : -1;
            }
        });
        act("auth/cloud/directory/delete.do", q -> {
            for (String id : q.ids("dirIdList")) {
                dirs.remove(dir(q, id).dirId);
                for (CloudFile f : selected(q, id, 0, true)) {
                    removeFile(f);
                }
            }
        });
        act("auth/cloud/directory/cover/set.do", q -> {
            Dir d = dir(q, q.s("dirId"));
            CloudFile f = file(q, q.s("coverFileId"));
            d.coverFileId = f.fileId;
            d.coverUrl = f.thumbnailUrl != null ? f.thumbnailUrl : f.url;
        });
        act("auth/cloud/directory/lock/set.do", q -> {
            Dir d = dir(q, q.s("dirId"));
            d.isLocked = true;
            d.dirPassword = q.s("password");
        });
        act("auth/cloud/directory/lock/cancel.do", q -> {
            Dir d = dir(q, q.s("dirId"));
            if (d.dirPassword != null && !d.dirPassword.isEmpty() && !d.dirPassword.equals(q.s("password"))) {
                throw new Fail(ERROR, "wrong directory password");
            }
            d.isLocked = false;
            d.dirPassword = null;
        });
        on("auth/cloud/dir/query_all_ids.do", q -> {
            JsonArray list = new JsonArray();
            for (Dir d : dirs.values()) {
                if (d.uid.equals(q.uid())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("dirId", d.dirId);
                    item.addProperty("state", d.state);
                    list.add(item);
                }
            }
            return list;
        });

        // cloud files; the upload is multipart and carries uid and sessionKey in requestInfo
        on("cloud/file/upload.do", q -> {
            byte[] content = q.parts.get("file");
            if (content == null) {
                throw new Fail(ERROR, "no file");
            }
            CloudFile f = new CloudFile();
            f.fileId = q.s("fileId") != null ? q.s("fileId") : UUID.randomUUID().toString();
            f.uid = q.uid();
            f.dirId = q.s("dirId");
            f.fileName = q.s("fileName");
            f.fileSize = q.l("fileSize");
            f.format = q.s("format");
            f.type = q.i("type");
            f.state = q.i("state");
            f.md5 = q.s("md5");
            f.srcDir = q.s("srcDir");
            f.srcPath = q.s("srcPath");
            f.createdTime = time(q.l("createTime") != 0 ? q.l("createTime") : System.currentTimeMillis());
            f.updateTime = time(q.l("updateTime") != 0 ? q.l("updateTime") : System.currentTimeMillis());
            f.content = content;
            blobs.put(f.fileId, content);
            f.url = fileUrl(f.fileId);
            f.thumbnail = q.parts.get("thumbnail");
            if (f.thumbnail != null) {
                blobs.put(f.fileId + "_thumb", f.thumbnail);
                f.thumbnailUrl = fileUrl(f.fileId + "_thumb");
            }
            if (q.b("isEncrypted")) {
                f.isEncrypted = true;
                f.encryptedKey = cipherKey(q.u);
                f.encryptedAlgorithm = "AES";
            }
            files.put(f.fileId, f);
            JsonObject resp = new JsonObject();
            resp.addProperty("fileUrl", f.url);
            resp.addProperty("thumbnailUrl", f.thumbnailUrl);
            resp.addProperty("encryptKey", f.encryptedKey);
            return resp;
        });
        on("auth/cloud/file/list.do", q -> {
            String dirId = q.s("dirId");
            int state = q.i("state");
            List<CloudFile> list = new ArrayList<>();
            for (CloudFile f : files.values()) {
                if (f.uid.equals(q.uid()) && f.dirId != null && f.dirId.equals(dirId)
                        && (state == 0 || f.state == state)) {
                    list.add(f);
                }
            }
            return page(list, q);
        });
        act("auth/cloud/file/move.do", q -> {
            for (CloudFile f : selected(q, q.s("srcDirId"), 0, q.b("isSelectAll"))) {
                f.dirId = q.s("targetDirId");
                f.updateTime = time(System.currentTimeMillis());
            }
        });
        act("auth/cloud/file/delete.do", q -> {
            for (CloudFile f : selected(q, q.s("dirId"), 0, q.b("isSelectAll"))) {
                removeFile(f);
            }
        });
        act("auth/cloud/file/trash.do", q -> {
            for (CloudFile f : selected(q, q.s("dirId"), 1, q.b("isSelectAll"))) {
                f.state = q.i("state") != 0 ? q.i("state") : -1;
            }
        });
        on("auth/cloud/file/trash/list.do", q -> {
            List<CloudFile> list = new ArrayList<>();
            for (CloudFile f : files.values()) {
                if (f.uid.equals(q.uid()) && f.state == -1) {
                    list.add(f);
                }
            }
            return page(list, q);
        });
        act("auth/cloud/file/un_trash.do", q -> {
            for (CloudFile f : selected(q, null, -1, q.b("isSelectAll"))) {
                f.state = 1;
            }
        });
        act("auth/cloud/file/trash/delete.do", q -> {
            for (CloudFile f : selected(q, null, -1, q.b("isSelectAll"))) {
                removeFile(f);
            }
        });
        on("auth/cloud/file/query_all_ids.do", q -> {
            JsonArray list = new JsonArray();
            for (CloudFile f : files.values()) {
                if (f.uid.equals(q.uid())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("fileId", f.fileId);
                    item.addProperty("state", f.state);
                    list.add(item);
                }
            }
            return list;
        });
        on("auth/cloud/storage/info.do", q -> {
            long used = 0;
            long count = 0;
            for (CloudFile f : files.values()) {
                if (f.uid.equals(q.uid())) {
                    used += f.fileSize;
                    count++;
                }
            }
            Premium p = premium(q.u);
            long total = p.premiumState.endsWith("VALID") ? p.storage : freeStorage;
            JsonObject resp = new JsonObject();
            resp.addProperty("autoSync", q.u.autoSync);
            resp.addProperty("autoSyncUnderCellular", q.u.autoSyncUnderCellular);
            resp.addProperty("totalStorage", total);
            resp.addProperty("usedStorage", used);
            resp.addProperty("availableStorage", Math.max(0, total - used));
            resp.addProperty("isSpaceFull", used >= total);
            resp.addProperty("syncFileCount", count);
            return resp;
        });
        act("auth/cloud/storage/updateSync.do", q -> {
            q.u.autoSync = q.b("autoSync");
            q.u.autoSyncUnderCellular = q.b("autoSyncUnderCellular");
        });

        // premium; queryType 3 asks for the trial types
        on("guest/premium/vault/type.do", q -> {
            List<PremiumType> list = new ArrayList<>();
            for (PremiumType t : premiumTypes) {
                if ((t.premiumType == 3) == (q.i("queryType") == 3)) {
                    list.add(t);
                }
            }
            JsonObject resp = new JsonObject();
            resp.add("premiumTypeInfoList", gson.toJsonTree(list));
            resp.addProperty("supportedPayType", supportedPayType);
            return resp;
        });
        on("auth/premium/info/query.do", q -> premium(q.u));
        on("auth/premium/order/place.do", q -> {
            PremiumType t = premiumType(q.s("premiumTypeId"));
            Order o = new Order();
            o.orderId = "order" + (orders.size() + 1);
            o.uid = q.u.uid;
            o.premiumTypeId = t.premiumTypeId;
            o.payType = need(q.s("payType"));
            orders.put(o.orderId, o);
            JsonObject resp = new JsonObject();
            resp.addProperty("orderId", o.orderId);
            resp.addProperty("payType", o.payType);
            if ("WX".equals(o.payType)) {
                resp.addProperty("wxAppId", wxAppId);
                resp.addProperty("wxPartnerId", wxPartnerId);
                resp.addProperty("wxPrePayOrderId", "prepay_" + o.orderId);
                resp.addProperty("wxPackage", "Sign=WXPay");
                resp.addProperty("wxNonceStr", Long.toHexString(random.nextLong()));
                resp.addProperty("wxTimeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            } else {
                resp.addProperty("aliOrderInfo", "out_trade_no=" + o.orderId + "&total_amount=" + t.discountPrice / 100.0);
            }
            return resp;
        });
        on("auth/premium/order/query.do", q -> {
            Order o = orders.get(q.s("orderId"));
            if (o == null || o.uid != q.u.uid) {
                throw new Fail(NOT_FOUND, "no such order");
            }
            JsonObject resp = new JsonObject();
            resp.addProperty("state", o.state);
            resp.addProperty("stateDesc", o.stateDesc);
            return resp;
        });
        act("auth/premium/free_trial/get.do", q -> {
            PremiumType t = premiumType(q.s("premiumTypeId"));
            if (q.u.trialUsed) {
                throw new Fail(ERROR, "free trial already used");
            }
            q.u.trialUsed = true;
            grant(q.u, t, "TRIAL_VALID");
        });

        // chat and reports; pick and throw counts start again each day
        on("auth/chat/times/left.do", q -> {
            quota(q.u);
            JsonObject resp = new JsonObject();
            resp.addProperty("pickLeftTime", q.u.pickLeft);
            resp.addProperty("throwLeftTime", q.u.throwLeft);
            return resp;
        });
        on("auth/chat/pick_bottle.do", q -> {
            quota(q.u);
            if (q.u.pickLeft <= 0) {
                throw new Fail(ERROR, "no picks left today");
            }
            Bottle picked = null;
            for (Bottle b : bottles) {
                if (!b.userId.equals(q.uid())) {
                    picked = b;
                    break;
                }
            }
            if (picked != null) {
                bottles.remove(picked);
                q.u.pickLeft--;
            }
            JsonObject resp = new JsonObject();
            resp.add("bottleInfo", gson.toJsonTree(picked));
            resp.addProperty("timesLeft", q.u.pickLeft);
            return resp;
        });
        on("auth/chat/throw_bottle.do", q -> {
            quota(q.u);
            if (q.u.throwLeft <= 0) {
                throw new Fail(ERROR, "no throws left today");
            }
            Bottle b = new Bottle();
            b.userId = q.uid();
            b.chatUserId = q.s("chatUserId");
            b.messageId = q.s("messageId");
            b.chatMsg = q.s("chatMsg");
            b.nickName = q.s("nickName");
            b.avatarUrl = q.s("avatarUrl");
            b.timeStamp = System.currentTimeMillis();
            bottles.add(b);
            if (b.chatUserId != null) {
                chatUsers.put(b.chatUserId, q.u.uid);
            }
            q.u.throwLeft--;
            JsonObject resp = new JsonObject();
            resp.addProperty("pickTimesLeft", q.u.pickLeft);
            resp.addProperty("timesLeft", q.u.throwLeft);
            return resp;
        });
        on("auth/chat/profile/view.do", q -> profile(users.get(q.l("viewUserId"))));
        on("auth/chat/profile/view_by_chat_id.do", q -> profile(users.get(chatUsers.get(q.s("chatUserId")))));
        on("auth/profile/report/list.do", q -> reportTypes);
        act("auth/profile/report/reportSomebody.do", q -> {
            String reportee = q.s("reporteeUid");
            if (reportee == null || !users.containsKey(Long.parseLong(reportee))) {
                throw new Fail(NOT_FOUND, "no such user");
            }
            JsonObject info = q.j.getAsJsonObject("reportInfo");
            Report r = new Report();
            r.reporterUid = q.u.uid;
            r.reporteeUid = reportee;
            r.reportTypeId = info == null || !info.has("reportTypeId") ? null : info.get("reportTypeId").getAsString();
            r.reportContent = info == null || !info.has("reportContent") ? null : info.get("reportContent").getAsString();
            reports.add(r);
        });

        // configs and uploads kept for tests
        on("public/config/all.do", q -> config);
        on("ad/thirdparty/config.do", q -> {
            AdConfig c = adConfigs.get(q.s("channelName"));
            if (c == null) {
                c = new AdConfig();
                c.isAdOpen = config.isAdOpen;
                c.isAdRetryOpen = config.isAdRetryOpen;
            }
            return c;
        });
        on("contact/config.do", q -> contactConfig);
        on("public/customer_service/qq/get", q -> qqServicePath);
        act("log/upload.do", q -> errorLogs.add(new String(Base64.getDecoder().decode(q.s("errorLog")), StandardCharsets.UTF_8)));
        act("onboarding/survey.do", q -> surveys.add(q.j));
    }

    /** Binds 127.0.0.1 on a free port and returns the port. */
    public synchronized int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for ApiConfig.baseUrl; it ends in "/" as Retrofit needs. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last code sent to the account, as the app's user would read it from the message. */
    public synchronized String lastCode(String account) {
        return codes.get(account);
    }

    /** Sets an order's state as the payment provider would; SUCCESS makes its user premium. */
    public synchronized void setOrderState(String orderId, String state) {
        Order o = orders.get(orderId);
        o.state = state;
        if ("SUCCESS".equals(state)) {
            grant(users.get(o.uid), premiumType(o.premiumTypeId), "VALID");
        }
    }

    private void on(String path, Route route) {
        routes.put("/vault/" + path, route);
    }

    private void act(String path, Action action) {
        on(path, q -> {
            action.run(q);
            return null;
        });
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            Route route = routes.get(path);
            if (path.startsWith("/vault/files/")) {
                out = blobs.get(path.substring("/vault/files/".length()));
                type = "application/octet-stream";
            } else if (route == null) {
                out = null;
            } else {
                out = gson.toJson(answer(path, route, body, exchange.getRequestHeaders().getFirst("Content-Type")))
                        .getBytes(StandardCharsets.UTF_8);
            }
        }
        if (out == null) {
            status = 404;
            out = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String path, Route route, byte[] body, String contentType) {
        JsonObject resp = new JsonObject();
        try {
            Req q = new Req();
            String json = new String(body, StandardCharsets.UTF_8);
            if (contentType != null && contentType.startsWith("multipart/")) {
                q.parts = parts(body, contentType);
                byte[] info = q.parts.get("requestInfo");
                json = info == null ? "" : new String(info, StandardCharsets.UTF_8);
            }
            JsonElement parsed = json.isEmpty() ? null : JsonParser.parseString(json);
            q.j = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            if (path.startsWith("/vault/auth/") || path.equals("/vault/cloud/file/upload.do")) {
                User u = users.get(q.l("uid"));
                if (u == null || u.sessionKey == null || !u.sessionKey.equals(q.s("sessionKey"))) {
                    throw new Fail(NOT_LOGGED_IN, "not logged in");
                }
                q.u = u;
            }
            Object data = route.answer(q);
            resp.addProperty("code", OK);
            resp.addProperty("msg", "success");
            resp.add("data", gson.toJsonTree(data));
        } catch (Fail f) {
            resp.addProperty("code", f.code);
            resp.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            resp.addProperty("code", ERROR);
            resp.addProperty("msg", String.valueOf(e));
        }
        return resp;
    }

    private static Map<String, byte[]> parts(byte[] body, String contentType) {
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        Map<String, byte[]> parts = new HashMap<>();
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(body, boundary, headEnd);
            if (next < 0) {
                break;
            }
            Matcher m = name.matcher(new String(body, start, headEnd - start, StandardCharsets.UTF_8));
            if (m.find()) {
                // the part ends with CRLF before the next boundary
                parts.put(m.group(1), Arrays.copyOfRange(body, headEnd + 4, next - 2));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int k = 0; k < pattern.length; k++) {
                if (data[i + k] != pattern[k]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String need(String value) {
        if (value == null || value.isEmpty()) {
            throw new Fail(ERROR, "missing parameter");
        }
        return value;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private String fileUrl(String key) {
        return baseUrl() + "vault/files/" + key;
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private void checkCode(String account, String code) {
        if (account == null || code == null || !code.equals(codes.get(account))) {
            throw new Fail(ERROR, "wrong verification code");
        }
    }

    private User findUser(String account) {
        for (User u : users.values()) {
            if (u.account.equals(account)) {
                return u;
            }
        }
        return null;
    }

    private static void setAccount(User u, String account) {
        u.account = account;
        if (account.contains("@")) {
            u.email = account;
        } else {
            u.mobile = account;
        }
    }

    private String cipherKey(User u) {
        if (u.cipherKey == null) {
            byte[] key = new byte[16];
            random.nextBytes(key);
            u.cipherKey = Base64.getEncoder().encodeToString(key);
        }
        return u.cipherKey;
    }

    private Dir dir(Req q, String dirId) {
        Dir d = dirs.get(dirId);
        if (d == null || !d.uid.equals(q.uid())) {
            throw new Fail(NOT_FOUND, "no such directory");
        }
        return d;
    }

    private CloudFile file(Req q, String fileId) {
        CloudFile f = files.get(fileId);
        if (f == null || !f.uid.equals(q.uid())) {
            throw new Fail(NOT_FOUND, "no such file");
        }
        return f;
    }

    /** The listed files, or with all every file in dirId (any dir if null) in the state (any if 0). */
    private List<CloudFile> selected(Req q, String dirId, int state, boolean all) {
        List<String> ids = q.ids("fileIdList");
        List<CloudFile> list = new ArrayList<>();
        for (CloudFile f : files.values()) {
            if (f.uid.equals(q.uid()) && (all
                    ? (dirId == null || dirId.equals(f.dirId)) && (state == 0 || f.state == state)
                    : ids.contains(f.fileId))) {
                list.add(f);
            }
        }
        return list;
    }

    private void removeFile(CloudFile f) {
        files.remove(f.fileId);
        blobs.remove(f.fileId);
        blobs.remove(f.fileId + "_thumb");
    }

    private static <T> List<T> page(List<T> list, Req q) {
        // pages count from 1; a size of 0 means everything
        int index = Math.max(1, q.i("mPageIndex"));
        int size = q.i("mPageSize");
        if (size <= 0) {
            return list;
        }
        int from = Math.min(list.size(), (index - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private PremiumType premiumType(String premiumTypeId) {
        for (PremiumType t : premiumTypes) {
            if (t.premiumTypeId.equals(premiumTypeId)) {
                return t;
            }
        }
        throw new Fail(NOT_FOUND, "no such premium type");
    }

    /** Premium state from now for the type's months; type 2 never ends. */
    private static void grant(User u, PremiumType t, String state) {
        Premium p = u.premium;
        Calendar end = Calendar.getInstance();
        p.startTime = time(end.getTimeInMillis());
        end.add(Calendar.MONTH, t.premiumMonth);
        p.endMillis = t.premiumType == 2 ? 0 : end.getTimeInMillis();
        p.endTime = t.premiumType == 2 ? null : time(p.endMillis);
        p.premiumState = state;
        p.premiumType = t.premiumType;
        p.premiumMonth = t.premiumMonth;
        p.storage = t.storage;
        p.premiumLevel = t.premiumLevel;
    }

    private static Premium premium(User u) {
        Premium p = u.premium;
        if (p.endMillis > 0 && System.currentTimeMillis() > p.endMillis) {
            p.premiumState = p.premiumState.startsWith("TRIAL") ? "TRIAL_EXPIRED" : "EXPIRED";
        }
        return p;
    }

    private void quota(User u) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!today.equals(u.quotaDay)) {
            u.quotaDay = today;
            u.pickLeft = pickTimesPerDay;
            u.throwLeft = throwTimesPerDay;
        }
    }

    private static JsonObject profile(User u) {
        if (u == null) {
            throw new Fail(NOT_FOUND, "no such user");
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("uid", u.uid);
        resp.addProperty("nickName", u.nickName);
        resp.addProperty("gender", u.gender);
        resp.addProperty("motto", u.motto);
        resp.addProperty("birthDate", u.birthDate);
        resp.addProperty("avatarUrl", u.profileUrl);
        return resp;
    }
}
