/*
 * Keeps one process-wide map from a directory id to the file list cached for it last. The single
 * instance is built when the class loads. Each cacheResult call overwrites that id's earlier
 * entry, and it is synchronized so tasks on different threads can write safely.
 */
package app.storage;

import com.callalin.provider.domain.HiddenFileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The files the last finished task of each directory handled (saved, hidden, unhidden or
 * exported), keyed by directory id.
 */
public class CopyResultCache {
    private static final CopyResultCache INSTANCE = new CopyResultCache();
    private final Map<String, List<HiddenFileInfo>> resultsByDir = new HashMap<>();

    private CopyResultCache() {
    }

    public static CopyResultCache getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces what was kept for dirId. The list is copied, so later changes to it are not seen.
     */
    public synchronized void cacheResult(String dirId, List<HiddenFileInfo> files) {
        // HashMap accepts a null dirId as a key. A null files list throws when it is copied.
        resultsByDir.put(dirId, new ArrayList<>(files));
    }
}
