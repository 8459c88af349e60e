/*
 * Supplies one machine id per process, taking it first from CalrizoAdConfig, then from
 * preferences, and otherwise generating a hashed random id and persisting it. The result is cached
 * in a field so later calls skip the lookups.
 */
package com.calrizo.ad.cache;

import android.os.SystemClock;
import android.text.TextUtils;

import com.calrizo.biz.utils.HashUtils;
import com.calrizo.biz.utils.IdGenerator;
import com.calrizo.biz.utils.PrefsManager;
import com.calrizo.config.CalrizoAdConfig;

/**
 * 机器码
 */
public class MachineIdProvider {

    private String machineId;
    private static MachineIdProvider instance;

    public static MachineIdProvider getInstance()
    {
        if (instance == null) {
            synchronized (MachineIdProvider.class) {
                if (instance == null) {
                    instance = new MachineIdProvider();
                }
            }
        }
        return instance;
    }


    /**
     * Hashes a fresh IdGenerator value with the elapsed-realtime counter appended; if that throws,
     * hashes a generated id alone.
     */
    private String generateMachineId() {
        String machineId = "";
        try {
            machineId = HashUtils.hash(IdGenerator.generate() + SystemClock.elapsedRealtime());
        } catch (Exception e) {
            machineId = HashUtils.hash(IdGenerator.generate());
        }
        return machineId;
    }

    public String getMachineId2() {

        if (TextUtils.isEmpty(machineId)) {
            machineId = CalrizoAdConfig.getInstance().getMachineId();

            // A configured id is cached and returned but never written to preferences.
            if (!TextUtils.isEmpty(machineId)) {
                return machineId;
            }

            // A stored id wins over generating a new one, so once persisted the same id comes back
            // after restarts.
            machineId = PrefsManager.getInstance().getString("machine", "CALRIZO_MACHINE_ID");
            if (TextUtils.isEmpty(machineId)) {
                machineId = generateMachineId();
                PrefsManager.getInstance().putString("machine", "CALRIZO_MACHINE_ID", machineId);
            }
        }
        return machineId;
    }
}
