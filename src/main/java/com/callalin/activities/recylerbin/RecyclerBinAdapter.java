/*
 * Each public method forwards to a DirDetailAdapter method under another name, so the bin's
 * screens call only these names. Selection, counting and the cursor are handled in the base class;
 * this class adds only the bin's layout, column count and listener shape.
 */
package com.callalin.activities.recylerbin;

import android.content.Context;
import android.database.Cursor;

import com.callalin.activities.dir.DirDetailAdapter;
import com.callalin.provider.domain.HiddenFileInfo;
import com.zenvaro.terence.sneaker.R;

import java.util.List;

import listener.ItemActionListener;

/**
 * File grid of the recycle bin (RecyclerBinActivity): the album's file grid, under the names the
 * bin calls. A tap opens the file, or in selection mode ticks it; a long press goes to the long
 * click listener, which starts selection mode.
 */
public class RecyclerBinAdapter extends DirDetailAdapter {

    /**
     * The bin's own callback shape; setSelectionListener wraps it into the base's
     * OnItemActionListener, passing clicks and selection counts straight through.
     */
    public interface SelectionListener {
        void onCountChanged(int count);

        void onItemClick(HiddenFileInfo info, int position);
    }

    public RecyclerBinAdapter(Context context, Cursor cursor) {
        // Resource ids are passed, not values: the column count comes from
        // R.integer.bin_column_count and each cell from adapter_recycler_bin.
        super(context, cursor, R.integer.bin_column_count, R.layout.adapter_recycler_bin);
    }

    /** Number of videos (type 2) above position: the index the player gets among the bin's videos. */
    public int toSelectedCount(int position) {
        return countCheckedBefore(position);
    }

    /** Number of photos and GIFs above position: the index the preview gets among the bin's images. */
    public int toItemIndex(int position) {
        return toUncheckedPosition(position);
    }

    /** Selects info; false when it was already selected. The caller redraws the row. */
    public boolean addSelection(HiddenFileInfo info) {
        return addSelected(info);
    }

    /** Selects exactly the files of items. */
    public void setItems(List<HiddenFileInfo> items) {
        setSelectedItems(items);
    }

    /** A copy of the selected files, so callers may change it. */
    public List<HiddenFileInfo> getSelectedItems() {
        return getChooseList();
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        // A null listener clears the base's listener instead of installing a wrapper that would
        // call into null.
        setItemListener(selectionListener == null ? null : new OnItemActionListener() {
            @Override
            public void onItemClicked(HiddenFileInfo info, int position) {
                selectionListener.onItemClick(info, position);
            }

            @Override
            public void onSelectionCountChanged(int count) {
                selectionListener.onCountChanged(count);
            }
        });
    }

    public void setLongClickListener(ItemActionListener<HiddenFileInfo> longClickListener) {
        setClickListener(longClickListener);
    }
}
