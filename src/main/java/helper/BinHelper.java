/*
 * Keeps a page index and forwards paging to a DirectoryLocalSource built with a no-op store
 * callback. The screen sets the index as it scrolls and asks for the next page.
 */
package helper;

import android.app.Activity;
import android.content.Context;

import source.DirectoryLocalSource;

/**
 * Pages an album's cloud file list for the album detail screen: the rows come in through the
 * album's loader once DirectoryLocalSource has saved them.
 */
public class BinHelper {
    // The source reads no store, so it gets one that does nothing.
    private final DirectoryLocalSource source = new DirectoryLocalSource((destinationPath, listener) -> {
    });
    // Pages the list has been scrolled past; the next request is for the page after it.
    private int currentIndex;

    public int getPageSize() {
        return source.getPageSize();
    }

    /** Rows of the pages loaded from the cloud since the first page was asked for. */
    public int getLoadedCount() {
        // The count is in whole pages: 3 pages at a page size of 20 give 60, even if the last page
        // was shorter.
        return source.getCurrentLoadSize() * source.getPageSize();
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Asks for the page after the current index; loadMore false is the first request, which
     * starts the count of loaded pages over. False when nothing is requested: logged out or no
     * network.
     */
    public boolean loadPage(Context context, String dirId, boolean loadMore) {
        // An index of 0 requests page 1 and an index of 4 requests page 5; loadMore is inverted
        // into the source's reset flag.
        return source.getFileList(context, dirId, currentIndex + 1, !loadMore);
    }

    /**
     * Called by the recycle bin screen once its views are set up (loadMore false). The bin shows
     * only the local rows of its loader, so nothing is requested here.
     */
    public void attach(Activity activity, boolean loadMore) {
    }
}
