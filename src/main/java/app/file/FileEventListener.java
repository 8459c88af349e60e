package app.file;

import java.util.List;

/**
 * Receives file change notifications from FileEventBus. Each call carries the affected file names
 * and, where relevant, the destination path.
 */
public interface FileEventListener {
    void onFilesCreated(String path, List<String> fileNames);

    void onFilesMoved(String fromPath, String toPath, List<String> fileNames);

    void onFilesCopied(String toPath, List<String> fileNames);

    void onFilesCleared(List<String> fileNames);

    void onFilesExported(String toPath, List<String> fileNames);

    void onFilesRestored(String toPath, List<String> fileNames);

    void onFilesHidden(String toPath, List<String> fileNames);

    void onFilesDeleted(List<String> fileNames);
}
