/*
 * Process-wide fan-out of file events. Callers register FileEventListener instances, and each
 * notify method forwards its arguments unchanged to every registered listener. Listeners live in a
 * HashSet, so delivery order is unspecified, and the same instance registered twice is called
 * once. This class offers no way to remove a listener, so registered listeners stay referenced for
 * the life of the singleton.
 */
package app.file;

import com.callalin.provider.domain.HiddenFileInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileEventBus {
    /**
     * Created eagerly at class load, so getInstance only returns this instance and never builds
     * another.
     */
    private static final FileEventBus INSTANCE = new FileEventBus();
    /**
     * Membership follows the listeners' equals and hashCode, which decides whether a second add is
     * ignored.
     */
    private final Set<FileEventListener> listeners = new HashSet<>();

    private FileEventBus() {

    }

    public static synchronized FileEventBus getInstance() {
        return INSTANCE;
    }

    public void addListener(FileEventListener listener) {
        listeners.add(listener);
    }

    public void notifyFilesCreated(String fileUri, List<HiddenFileInfo> fileNames) {
        // A listener that registers another listener from inside this loop modifies the set during
        // iteration, which makes HashSet's iterator throw ConcurrentModificationException.
        for (FileEventListener listener : listeners) {
            listener.onFilesCreated(fileUri, fileNames);
        }
    }

    public void notifyFilesMoved(String fromUri, String toUri, List<HiddenFileInfo> fileNames) {
        for (FileEventListener listener : listeners) {
            listener.onFilesMoved(fromUri, toUri, fileNames);
        }
    }

    public void notifyFilesCopied(String fromUri, List<HiddenFileInfo> fileNames) {
        for (FileEventListener listener : listeners) {
            listener.onFilesCopied(fromUri, fileNames);
        }
    }

    public void notifyFilesCleared(List<HiddenFileInfo> fileNames) {
        for (FileEventListener listener : listeners) {
            listener.onFilesCleared(fileNames);
        }

    }

    public void notifyFilesExported(String toUri, List<HiddenFileInfo> fileNames) {
        for (FileEventListener listener : listeners) {
            listener.onFilesExported(toUri, fileNames);
        }
    }

    public void notifyFilesRestored(String toUri, List<HiddenFileInfo> fileNames) {
        for (FileEventListener listener : listeners) {
            listener.onFilesRestored(toUri, fileNames);
        }
    }

    public void notifyFilesHidden(String toUri, List<HiddenFileInfo> fileNames) {
        for (FileEventListener listener : listeners) {
            listener.onFilesHidden(toUri, fileNames);
        }
    }

    /**
     * Deletion is the only event that carries plain strings rather than HiddenFileInfo objects.
     */
    public void notifyFilesDeleted(List<String> fileNames) {
        for (FileEventListener listener : listeners) {
            listener.onFilesDeleted(fileNames);
        }
    }

    public void notifyLostFilesFound(String toUri, List<HiddenFileInfo> fileNames) {
        for (FileEventListener listener : listeners) {
            listener.onLostFilesFound(toUri, fileNames);
        }
    }
}
