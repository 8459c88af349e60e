/*
 * Receives one ad source's parallel load outcome and forwards it to its ParallelLoader. Replies
 * arriving after a timeout or dispatch are dropped. A failure sets the source's result to 0 and
 * removes it from the pending map, while a success sets it to 1 and goes to handleSuccess.
 */
package cn.zalretro.adsuyi.parallel;

import android.text.TextUtils;

import cn.zalretro.adsuyi.core.data.RequestInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.parallel.interf.ADSuyiParallelCallback;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

/**
 * One instance is created per source when its request is sent, so platformPosId names the source
 * this callback reports for.
 */
class ParallelLoadCallback implements ADSuyiParallelCallback {

    final ParallelLoader loader;
    final ADSuyiPlatformPosId platformPosId;
    ParallelLoadCallback(ParallelLoader loader, ADSuyiPlatformPosId platformPosId){
        this.loader = loader;
        this.platformPosId = platformPosId;
    }

    @Override
    public void onFailed(String code, String msg) {
        RequestInfo requestInfo = platformPosId.getRequestInfo();
        // Once the round has timed out or dispatched, the request result is left untouched and
        // nothing is dispatched.
        if (loader.isTimeout() || loader.isFinished()) {
            ADSuyiLogUtil.d("Parallel("+loader.hashCode()+") 并发请求失败，已超时或HB返回出价第一，抛弃本次结果，platform = "+platformPosId.getPlatform()+" ，posid = "+platformPosId.getPlatformPosId());
            return;
        }
        if(requestInfo != null){
            requestInfo.setResult(0);
        }
        ADSuyiLogUtil.d("Parallel("+loader.hashCode()+") 并发请求失败，platform = "+platformPosId.getPlatform()+" ，posid = "+platformPosId.getPlatformPosId()+" msg = " + msg);
        // Removing the key, rather than storing a value, takes this source out of allResponded's
        // wait; with an empty id nothing is removed and the round ends only when the other sources
        // reply or the timeout fires.
        if(!TextUtils.isEmpty(platformPosId.getPlatformPosId())){
            loader.responseMap.remove(platformPosId.getPlatformPosId());
            loader.tryDispatch();
        }
    }

    @Override
    public void onSuccess() {
        RequestInfo requestInfo = platformPosId.getRequestInfo();
        if (loader.isTimeout() || loader.isFinished()) {
            ADSuyiLogUtil.d("Parallel("+loader.hashCode()+") 并发请求成功，但已超时或HB返回出价第一，抛弃本次结果 platform = "+platformPosId.getPlatform()+" ，posid = "+platformPosId.getPlatformPosId());
            return;
        }
        if(requestInfo != null){
            requestInfo.setResult(1);
        }
        ADSuyiLogUtil.d("Parallel("+loader.hashCode()+") 并发请求成功，platform = "+platformPosId.getPlatform()+" ，posid = "+platformPosId.getPlatformPosId());
        // handleSuccess re-checks both flags, stores the source once per id and then calls
        // tryDispatch.
        loader.handleSuccess(platformPosId);
    }
}
