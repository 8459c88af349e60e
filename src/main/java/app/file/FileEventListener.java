/*
 * Callback contract that FileEventBus invokes, with one method per kind of file operation. Each
 * method receives the affected files plus the location or locations involved. Only onFilesDeleted
 * takes plain strings instead of HiddenFileInfo objects.
 */
package app.file;

import com.callalin.provider.domain.HiddenFileInfo;

import java.util.List;

public interface FileEventListener {
    void onFilesCreated(String path, List<HiddenFileInfo> fileNames);

    /**
     * The only event that carries both a source and a destination.
     */
    void onFilesMoved(String fromPath, String toPath, List<HiddenFileInfo> fileNames);

    void onFilesCopied(String toPath, List<HiddenFileInfo> fileNames);

    void onFilesCleared(List<HiddenFileInfo> fileNames);

    void onFilesExported(String toPath, List<HiddenFileInfo> fileNames);

    void onFilesRestored(String toPath, List<HiddenFileInfo> fileNames);

    void onFilesHidden(String toPath, List<HiddenFileInfo> fileNames);

    void onFilesDeleted(List<String> fileNames);

    void onLostFilesFound(String toPath, List<HiddenFileInfo> fileNames);
}
