/*
 * A cursor-backed grid of one album's files, with a selection mode. Each cell is a square sized
 * from the screen width and the column count. Binding parses the row into a HiddenFileInfo, loads
 * its image and sets the video and tick marks. A tap goes either to OnItemActionListener or
 * toggles the file in chooseList, and every selection change reports the new count through
 * onSelectionCountChanged. countCheckedBefore and toUncheckedPosition turn a grid position into an
 * index among only the videos or only the images.
 */
package com.callalin.activities.dir;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.provider.domain.HiddenFileInfo;
import com.callalin.wiget.CursorRecyclerViewAdapter;
import com.zenvaro.terence.sneaker.R;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import listener.ItemActionListener;
import media.ImageLoader;
import util.AppUtils;

/**
 * File grid of one album (DirectoryDetailActivity). A tap opens the file, or in selection mode
 * ticks it; a long press goes to the click listener, which starts selection mode.
 */
public class DirDetailAdapter extends CursorRecyclerViewAdapter<DirDetailAdapter.ItemHolder> {

    /**
     * Receives plain taps outside selection mode, and the selected count after each change.
     */
    public interface OnItemActionListener {
        void onItemClicked(HiddenFileInfo info, int position);

        void onSelectionCountChanged(int count);
    }

    private final LayoutInflater inflater;
    /**
     * Side of every square cell in pixels, fixed at construction.
     */
    private final int itemSize;
    private final int layoutId;
    // Selected files; HiddenFileInfo compares by value, so rows read again still match.
    private final List<HiddenFileInfo> chooseList = new ArrayList<>();
    /**
     * While false, taps open files and no ticks are shown.
     */
    private boolean selectionMode;
    // Path of the newest file, the album cover when none is set.
    private String currentPath;
    private OnItemActionListener itemListener;
    private ItemActionListener<HiddenFileInfo> clickListener;

    public DirDetailAdapter(Context context, Cursor cursor) {
        this(context, cursor, R.integer.picker_column_count, R.layout.adapter_dir_detail);
    }

    /** A grid of columnCountId columns whose cells are layoutId (the recycle bin's grid). */
    protected DirDetailAdapter(Context context, Cursor cursor, int columnCountId, int layoutId) {
        super(context, cursor);
        inflater = LayoutInflater.from(context);
        int columnCount = context.getResources().getInteger(columnCountId);
        // Integer division: a 1080 px screen with 4 columns gives 270 px cells, and any remainder
        // stays unused.
        itemSize = AppUtils.getScreenWidth(context) / columnCount;
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutId, parent, false);
        // A fixed width and height keep every cell square, whatever the layout file declares.
        view.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
        return new ItemHolder(view);
    }

    @Override
    public void onBindCursor(ItemHolder holder, Cursor cursor, int position) {
        HiddenFileInfo info = AppConfig.getInstance().parseHiddenFile(cursor);
        // Cloud rows have no local file yet and show their thumbnail.
        String path = TextUtils.isEmpty(info.getPath()) ? info.getSafeThumbUrl() : info.getPath();
        ImageLoader.with(mContext).load(holder.image, path);
        // The type icon marks videos (type 2), the same rows countCheckedBefore counts.
        holder.typeView.setVisibility(info.getType() == 2 ? View.VISIBLE : View.GONE);
        // Checked on every bind, so the notifyItemChanged after a toggle is what redraws the tick.
        holder.checkView.setVisibility(selectionMode && chooseList.contains(info) ? View.VISIBLE : View.GONE);
        // The position is read at tap time, so a cell that shifted after binding reports where it
        // is now.
        holder.itemView.setOnClickListener(v -> onItemClick(info, holder.getBindingAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            if (clickListener != null) {
                clickListener.onAction(info, holder.getBindingAdapterPosition());
            }
            // Returning true consumes the press, so no ordinary click follows a long press.
            return true;
        });
    }

    private void onItemClick(HiddenFileInfo info, int position) {
        if (!selectionMode) {
            if (itemListener != null) {
                itemListener.onItemClicked(info, position);
            }
            return;
        }
        // This toggles the file: remove returns false when the file was not selected, and then it
        // is added.
        if (!chooseList.remove(info)) {
            chooseList.add(info);
        }
        // Rebinds only this cell to redraw its tick, then reports the new count.
        notifyItemChanged(position);
        notifyCount();
    }

    /**
     * Shows newCursor; its first row, the newest file, becomes the current path.
     */
    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // A null or empty cursor leaves the previous path in place.
        if (newCursor != null && newCursor.moveToFirst()) {
            // Throws if the cursor has no _data column.
            currentPath = newCursor.getString(newCursor.getColumnIndexOrThrow("_data"));
        }
        return super.swapCursor(newCursor);
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    /**
     * Number of videos (type 2) above position: the index the player gets among the album's
     * videos.
     */
    public int countCheckedBefore(int position) {
        int count = 0;
        if (mCursor == null) {
            return 0;
        }
        // Walks rows 0 to position-1 and stops early if the cursor runs out of rows. For example,
        // rows of type 1, 2, 1, 2 above position 4 give 2.
        for (int i = 0; i < position && mCursor.moveToPosition(i); i++) {
            if (mCursor.getInt(mCursor.getColumnIndexOrThrow("type")) == 2) {
                count++;
            }
        }
        return count;
    }

    /**
     * Number of photos and GIFs above position: the index the preview gets among the album's
     * images.
     */
    public int toUncheckedPosition(int position) {
        // Example: at position 4 with 2 videos above it, the file is index 2 among the images.
        return position - countCheckedBefore(position);
    }

    /** Entering or leaving selection mode starts with nothing selected. */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        chooseList.clear();
        // A full refresh, because every cell's tick may change.
        notifyDataSetChanged();
        notifyCount();
    }

    /** Selects info; false when it was already selected. */
    public boolean addSelected(HiddenFileInfo info) {
        // A null file or one already selected is refused, and no count is reported.
        if (info == null || chooseList.contains(info)) {
            return false;
        }
        chooseList.add(info);
        notifyCount();
        return true;
    }

    /** Selects exactly the files of list. */
    public void setSelectedItems(List<HiddenFileInfo> list) {
        chooseList.clear();
        if (list != null) {
            chooseList.addAll(list);
        }
        // Redraws every tick to match the new list.
        notifyDataSetChanged();
        notifyCount();
    }

    public void clearSelection() {
        chooseList.clear();
        notifyDataSetChanged();
        notifyCount();
    }

    /** Unticks every file, as the select-all box does when it is cleared. */
    public void resetSelection() {
        clearSelection();
    }

    /** A copy of the selected files, so callers may change it. */
    public List<HiddenFileInfo> getChooseList() {
        return new ArrayList<>(chooseList);
    }

    public void setItemListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setClickListener(ItemActionListener<HiddenFileInfo> clickListener) {
        this.clickListener = clickListener;
    }

    /** Lets go of the cursor and the listeners when the screen goes away. */
    public void recycle() {
        release();
        itemListener = null;
        clickListener = null;
    }

    /**
     * Runs after each change to chooseList; without an item listener nothing is reported.
     */
    private void notifyCount() {
        if (itemListener != null) {
            itemListener.onSelectionCountChanged(chooseList.size());
        }
    }

    /**
     * Looks up the image, type and tick views once per holder.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView typeView;
        final ImageView checkView;

        ItemHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            typeView = itemView.findViewById(R.id.ivType);
            checkView = itemView.findViewById(R.id.ivCheck);
        }
    }
}
