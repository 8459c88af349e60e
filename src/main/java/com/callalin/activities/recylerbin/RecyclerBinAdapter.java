package com.callalin.activities.recylerbin;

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
 * File grid of the recycle bin (RecyclerBinActivity). A tap opens the file, or in selection mode
 * ticks it; a long press goes to the long click listener, which starts selection mode.
 */
public class RecyclerBinAdapter extends CursorRecyclerViewAdapter<RecyclerBinAdapter.ItemHolder> {

    public interface SelectionListener {
        void onCountChanged(int count);

        void onItemClick(HiddenFileInfo info, int position);
    }

    private final LayoutInflater inflater;
    private final int itemSize;
    // Selected files; HiddenFileInfo compares by value, so rows read again still match.
    private final List<HiddenFileInfo> selectedList = new ArrayList<>();
    private boolean selectionMode;
    private SelectionListener selectionListener;
    private ItemActionListener<HiddenFileInfo> longClickListener;

    public RecyclerBinAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        inflater = LayoutInflater.from(context);
        int columnCount = context.getResources().getInteger(R.integer.bin_column_count);
        itemSize = AppUtils.getScreenWidth(context) / columnCount;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_recycler_bin, parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
        return new ItemHolder(view);
    }

    @Override
    public void onBindCursor(ItemHolder holder, Cursor cursor, int position) {
        HiddenFileInfo info = AppConfig.getInstance().parseHiddenFile(cursor);
        // Cloud rows have no local file yet and show their thumbnail.
        String path = TextUtils.isEmpty(info.getPath()) ? info.getSafeThumbUrl() : info.getPath();
        ImageLoader.with(mContext).load(holder.image, path);
        holder.typeView.setVisibility(info.getType() == 2 ? View.VISIBLE : View.GONE);
        holder.checkView.setVisibility(selectionMode && selectedList.contains(info) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> onItemClick(info, holder.getBindingAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onAction(info, holder.getBindingAdapterPosition());
            }
            return true;
        });
    }

    private void onItemClick(HiddenFileInfo info, int position) {
        if (!selectionMode) {
            if (selectionListener != null) {
                selectionListener.onItemClick(info, position);
            }
            return;
        }
        if (!selectedList.remove(info)) {
            selectedList.add(info);
        }
        notifyItemChanged(position);
        notifyCount();
    }

    /**
     * Number of videos (type 2) above position: the index the player gets among the bin's videos.
     */
    public int toSelectedCount(int position) {
        int count = 0;
        if (mCursor == null) {
            return 0;
        }
        for (int i = 0; i < position && mCursor.moveToPosition(i); i++) {
            if (mCursor.getInt(mCursor.getColumnIndexOrThrow("type")) == 2) {
                count++;
            }
        }
        return count;
    }

    /**
     * Number of photos and GIFs above position: the index the preview gets among the bin's images.
     */
    public int toItemIndex(int position) {
        return position - toSelectedCount(position);
    }

    /** Entering or leaving selection mode starts with nothing selected. */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        selectedList.clear();
        notifyDataSetChanged();
        notifyCount();
    }

    /** Selects info; false when it was already selected. The caller redraws the row. */
    public boolean addSelection(HiddenFileInfo info) {
        if (info == null || selectedList.contains(info)) {
            return false;
        }
        selectedList.add(info);
        notifyCount();
        return true;
    }

    /** Selects exactly the files of items. */
    public void setItems(List<HiddenFileInfo> items) {
        selectedList.clear();
        if (items != null) {
            selectedList.addAll(items);
        }
        notifyDataSetChanged();
        notifyCount();
    }

    public void clearSelection() {
        selectedList.clear();
        notifyDataSetChanged();
        notifyCount();
    }

    /** Unticks every file, as the select-all box does when it is cleared. */
    public void resetSelection() {
        clearSelection();
    }

    /** A copy of the selected files, so callers may change it. */
    public List<HiddenFileInfo> getSelectedItems() {
        return new ArrayList<>(selectedList);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setLongClickListener(ItemActionListener<HiddenFileInfo> longClickListener) {
        this.longClickListener = longClickListener;
    }

    private void notifyCount() {
        if (selectionListener != null) {
            selectionListener.onCountChanged(selectedList.size());
        }
    }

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
