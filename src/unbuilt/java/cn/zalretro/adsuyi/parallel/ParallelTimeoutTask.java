/*
 * Runs at a parallel round's deadline: marks the loader timed out and dispatches existing
 * successes unless the round already finished.
 */
package cn.zalretro.adsuyi.parallel;

import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

class ParallelTimeoutTask implements Runnable {

    final ParallelLoader loader;
    ParallelTimeoutTask(ParallelLoader loader){
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.setTimeout(true);
        if (!loader.isFinished()) {
            ADSuyiLogUtil.d("Parallel("+loader.hashCode()+") 并发请求超时，处理已有返回结果");
            loader.dispatchResult();
        }
    }

}
