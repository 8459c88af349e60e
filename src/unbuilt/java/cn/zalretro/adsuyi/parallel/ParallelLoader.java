/*
 * Runs one round of parallel ad requests across several ad sources and reports a single winner to
 * a ParallelLoadListener. load filters the sources, posts a timeout on a main-thread Handler and
 * sends one request per source. Each ParallelLoadCallback then updates responseMap, either through
 * handleSuccess or by removing its key, and tryDispatch dispatches once no entry is pending.
 * dispatchResult runs at most once per round, guarded by the finished flag, and reports the source
 * the price comparator sorts first or a failure. ParallelTimeoutTask forces the same dispatch with
 * whatever has succeeded by the deadline.
 */
package cn.zalretro.adsuyi.parallel;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.zalretro.adsuyi.core.report.AdEventReporter;
import cn.zalretro.adsuyi.core.listener.AdSlotConfig;
import cn.zalretro.adsuyi.core.data.RequestInfo;
import cn.zalretro.adsuyi.core.data.PosIdWithLoadCount;
import cn.zalretro.adsuyi.core.compare.PlatformPriceComparator;
import cn.zalretro.adsuyi.core.manager.PlatformManager;
import cn.zalretro.adsuyi.component.parallel.ParallelControllerFactory;
import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterParams;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;
import cn.zalretro.adsuyi.parallel.interf.ADSuyiPreLoadParams;
import cn.zalretro.adsuyi.parallel.interf.ParallelAdLoadController;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ParallelLoader {

    private ADSuyiAd ad;
    private ADSuyiAdListener listener;
    private int loadCount = 1;

    //响应map，key 为并发队列中子渠道的 posid，未返回时 value 为 null
    HashMap responseMap = new HashMap<>();

    //成功列表
    private ArrayList successList = new ArrayList<>();

    /**
     * Both flags are reset by every load; once either is set, callbacks for the current round are
     * discarded.
     */
    private boolean timeout = false;
    private boolean finished = false;
    private PlatformPriceComparator priceComparator = new PlatformPriceComparator();

    private ParallelLoadListener callback;

    private ADSuyiPosId posId;

    private String platform;

    private String slotId;

    /**
     * Bound to the main looper, so the timeout task runs on the main thread; only this loader
     * posts to it, which lets cancelTimeout clear everything on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable timeoutTask = new ParallelTimeoutTask(this);

    /**
     * The filtered sources of the current round; dispatchResult walks it to set result 0 on every
     * source that did not succeed.
     */
    private List platformPosIds;

    public ParallelLoader(ADSuyiPosId posId, ParallelLoadListener callback, String slotId,String platform) {
        this.posId = posId;
        this.slotId = slotId;
        this.callback = callback;
        this.platform = platform;
    }

    /**
     * Reports a success and records it, then calls tryDispatch to see whether the round is
     * complete. The casts to AdSlotConfig hold because callbacks are only created in
     * sendParallelRequests' AdSlotConfig branch.
     */
    final void handleSuccess(ADSuyiPlatformPosId platformPosId) {
        if (platformPosId == null) {
            return;
        }
        if(isTimeout()){
            return;
        }
        if(this.isFinished()){
            return;
        }



        //success 上报
        AdEventReporter.report("success",
                ((AdSlotConfig) this.listener).getPosId(),
                this.loadCount, this.slotId,
                platformPosId,
                ((AdSlotConfig) this.listener).getReportInfo(),
                ((AdSlotConfig) this.listener).getReportExtra());

        String platformOnlyKey = platformPosId.getPlatformPosId();
        ADSuyiPlatformPosId nowPlatformPosId = (ADSuyiPlatformPosId) responseMap.get(platformOnlyKey);
        // A key that already holds a source means a second success for the same id, so it is not
        // added again and the sort sees each id at most once.
        if (nowPlatformPosId == null) {
            responseMap.put(platformOnlyKey, platformPosId);
            successList.add(platformPosId);
        }
        tryDispatch();
    }


    /**
     * Returns true when every key still in the map holds a source: succeeded ids have a value,
     * failed ids were removed and pending ids hold null. With A succeeded, B failed and C pending,
     * the map is {A: A, C: null}, which gives false until C replies; an empty map gives true.
     */
    private boolean allResponded() {
        for (String key:(Set<String>) responseMap.keySet()) {
            ADSuyiPlatformPosId platformPosId = (ADSuyiPlatformPosId) responseMap.get(key);
            if (platformPosId == null) {
                return false;
            }
        }
        return true;
    }


    /**
     * Removing all callbacks with a null token clears this loader's own handler, on which only the
     * timeout task is ever posted.
     */
    private void cancelTimeout() {
        if(handler != null && timeoutTask != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void clearResults() {
        responseMap.clear();
        successList.clear();
    }

    /**
     * finished is set before reporting, so the timeout task, a late callback or a repeated
     * tryDispatch cannot dispatch the same round twice.
     */
    final void dispatchResult() {
        if(isFinished()){
            return;
        }
        setFinished(true);
        if(successList.isEmpty()){
            //全部失败，结果均置为0
            for (ADSuyiPlatformPosId platformPosId: (List<ADSuyiPlatformPosId>) platformPosIds) {
                RequestInfo requestInfo = platformPosId.getRequestInfo();
                if(requestInfo != null){
                    requestInfo.setResult(0);
                }
            }
            if(callback!=null){
                callback.onLoadFailed();
            }
        }else {
            //成功广告源
            List successIds = new ArrayList();
            // Ids of successful sources are collected so that every other source in the round,
            // including those already removed on failure, gets result 0.
            for (ADSuyiPlatformPosId success: (ArrayList<ADSuyiPlatformPosId>) successList) {
                successIds.add(success.getPlatformPosId());
            }
            for (ADSuyiPlatformPosId platformPosId:(List<ADSuyiPlatformPosId>) platformPosIds) {
                if(!successIds.contains(platformPosId.getPlatformPosId())){
                    RequestInfo requestInfo = platformPosId.getRequestInfo();
                    if(requestInfo != null){
                        requestInfo.setResult(0);
                    }
                }
            }
            // The comparator alone decides the winner, taken from index 0; successList is
            // non-empty in this branch, so get(0) has an element.
            Collections.sort(successList, priceComparator);
            ADSuyiPlatformPosId nowPlatformPosId = (ADSuyiPlatformPosId) successList.get(0);
            if(nowPlatformPosId!=null){
                ADSuyiLogUtil.d("Parallel("+ hashCode() +") 并发请求成功回调，返回第一价格广告源，platform = " + nowPlatformPosId.getPlatform()+" ，posid = "+nowPlatformPosId.getPlatformPosId()+" ，ecpm = "+nowPlatformPosId.getECPM());
                if(callback!=null){
                    callback.onLoadSuccess(nowPlatformPosId);
                }
            }else{
                if(callback!=null){
                    callback.onLoadFailed();
                }
            }
        }
    }

    /**
     * 发起并发请求
     */
    private void sendParallelRequests() {
        // Every key is marked pending before any request is sent, so a failure reported
        // synchronously in the second loop cannot let allResponded see a partial map and dispatch
        // early.
        for(int i=0; i<platformPosIds.size(); i++){
            ADSuyiPlatformPosId platformPosId = (ADSuyiPlatformPosId) platformPosIds.get(i);
            String platformOnlyKey = platformPosId.getPlatformPosId();
            responseMap.put(platformOnlyKey, null);
        }

        for (int i=0; i<platformPosIds.size(); i++) {
            ADSuyiPlatformPosId platformPosId = (ADSuyiPlatformPosId) platformPosIds.get(i);
            // Requests go out only when the listener is an AdSlotConfig; otherwise every key stays
            // null and the round ends through the timeout with onLoadFailed.
            if(listener instanceof AdSlotConfig){
                ParallelAdLoadController controller = ParallelControllerFactory.getInstance().create(
                        (AdSlotConfig) this.listener, this.slotId, platformPosId);
                // A missing controller, or one whose adapter check fails, counts as an immediate
                // failure: result 0, key removed, and tryDispatch, which finishes the round if no
                // other source is pending.
                if(controller != null && controller.checkAdapterParallelLoad()){
                    ADSuyiLogUtil.d("Parallel("+ hashCode() +") 开始发起并发请求，platform = " + platformPosId.getPlatform()+" ，posid = "+platformPosId.getPlatformPosId());
                    AdEventReporter.report("request",
                            this.posId.getPosId(),
                            this.loadCount, this.slotId,
                            platformPosId,
                            ((AdSlotConfig) this.listener).getReportInfo(),
                            ((AdSlotConfig) this.listener).getReportExtra());
                    controller.parallelLoad(this.buildPreLoadParams(platformPosId), this.slotId, new ParallelLoadCallback(this,platformPosId));

                }else {
                    //无法发起并发请求，结果置为0
                    RequestInfo requestInfo = platformPosId.getRequestInfo();
                    if(requestInfo != null){
                        requestInfo.setResult(0);
                    }
                    ADSuyiLogUtil.d("Parallel("+ hashCode() +") 并发请求失败，platform = " + platformPosId.getPlatform()+" ，posid = "+platformPosId.getPlatformPosId()+" msg = " + "平台的并发失败，当前广告平台不允许广告加载。可能原因：1、平台的并发适配器获取失败，请检查是否导入相应平台的并发SDK，如果已导入并开启了混淆请检查混淆是否配置正确；2、安装态检测不通过；");
                    String platformKey = platformPosId.getPlatformPosId();
                    if(!TextUtils.isEmpty(platformKey)){
                        responseMap.remove(platformKey);
                        tryDispatch();
                    }
                }
            }
        }
    }

    /**
     * 全部广告源已返回时取消超时并分发结果
     */
    final void tryDispatch(){
        // This is called after every success and failure and returns early while any source is
        // pending; dispatchResult's finished guard makes a call after the round ended do nothing.
        if(!allResponded()){
            return;
        }
        cancelTimeout();
        dispatchResult();
    }

    public void load(List<ADSuyiPlatformPosId> platformPosIds, int timeout, int loadCount, ADSuyiAd ad, ADSuyiAdListener listener) {
        // Flags and maps are reset before the empty check so one loader can serve several rounds;
        // a round with no matching sources fails at once without posting a timeout.
        this.platformPosIds = filterByPlatform(platformPosIds);
        this.ad = ad;
        this.listener = listener;
        this.loadCount = loadCount;
        this.setTimeout(false);
        this.setFinished(false);
        this.clearResults();
        if(this.platformPosIds == null||this.platformPosIds.isEmpty()){
            this.setFinished(true);
            if(callback!=null){
                ADSuyiLogUtil.d("Parallel("+ hashCode() +") 本轮并发队列为空，onFailed()");
                callback.onLoadFailed();
            }
            return;
        }
        // The timeout is posted before requests go out, so a dispatch triggered synchronously
        // while sending cancels it; postDelayed takes the delay in milliseconds.
        this.startTimeout(timeout);
        this.sendParallelRequests();
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

    public boolean isTimeout() {
        return timeout;
    }

    private void startTimeout(int timeout) {
        if(handler != null && timeoutTask != null){
            handler.postDelayed(timeoutTask, timeout);
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * 标记为并发请求，并按指定平台过滤广告源
     */
    private List filterByPlatform(List platformPosIds){
        List filterList = new ArrayList();
        for (ADSuyiPlatformPosId adSuyiPlatformPosId:
             (List<ADSuyiPlatformPosId>)platformPosIds) {
            RequestInfo requestInfo = adSuyiPlatformPosId.getRequestInfo();
            if(requestInfo != null){
                requestInfo.setParallel(true);
                requestInfo.setRequestType(2);
            }
            String curPlatform = adSuyiPlatformPosId.getPlatform();
            //如果指定了渠道，只匹配这个渠道
            if(TextUtils.isEmpty(this.platform)||this.platform.equals(curPlatform)){
                filterList.add(adSuyiPlatformPosId);
            }else{
                if(requestInfo != null){
                    requestInfo.setResult(0);
                }
            }
        }
        return filterList;
    }

    /**
     * The adapter's boolean flag is true only when posId is a PosIdWithLoadCount whose
     * getLoadCount returns 1; this.loadCount is passed as a separate argument.
     */
    private ADSuyiPreLoadParams buildPreLoadParams(ADSuyiPlatformPosId platformPosId){
        ADSuyiPreLoadParams parallelLoadParams = new ADSuyiPreLoadParams();
        parallelLoadParams.setSuyiAd(ad);
        parallelLoadParams.setListener(listener);
        ADSuyiAdapterParams adapterParams;

        int loadType = 0;
        if(posId instanceof PosIdWithLoadCount){
            loadType = ((PosIdWithLoadCount)posId).getLoadCount();
        }

        ADSuyiPlatform platform = PlatformManager.getInstance().getPlatform(platformPosId.getPlatform());
        adapterParams = new ADSuyiAdapterParams(platformPosId,platform,loadType==1,this.loadCount,this.posId.getPosId());

        parallelLoadParams.setAdapterParams(adapterParams);
        return parallelLoadParams;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Ends the round without notifying the listener; late callbacks see finished and drop their
     * results.
     */
    public void cancel(){
        setFinished(true);
        cancelTimeout();
    }
}
