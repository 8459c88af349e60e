/*
 * Shows the rows of a MediaStore video cursor as square grid cells, each with a checkbox, and
 * keeps a list of the selected file paths. The binding code and the checkbox listeners both read
 * and change that list. SelectionListener receives selection counts and taps. The constructor
 * works out itemSize once, and each Holder reads it when built, so the size is fixed for the
 * adapter's lifetime.
 */
package com.callalin.activities.video;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.zenvaro.terence.sneaker.R;
import com.callalin.wiget.CursorRecyclerViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import media.ImageLoader;
import media.ImageLoadListener;

import util.AppUtils;

public class VideoCursorAdapter extends CursorRecyclerViewAdapter<VideoCursorAdapter.Holder> {

    /**
     * Holds the file path strings from the DATA column. setItems swaps in the caller's list
     * itself, so later checks and unchecks change that list directly. getSelectedItems returns
     * this live list.
     */
    private List selectedPaths = new ArrayList<>();
    private String tag = "VideoCursorAdapter";

    LayoutInflater inflater;
    int spacing;
    int leftWidth;
    int itemSize;
    private Context context;
    SelectionListener listener;

    /**
     * Creates the adapter and computes the item size from the screen width.
     *
     * @param context The context.
     * @param cursor  The cursor from which to get the data.
     */
    public VideoCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        this.context = context;
        spacing = (int) context.getResources().getDimension(R.dimen.horizontal_spacing);
        inflater = LayoutInflater.from(this.context);

        int columnCount = this.context.getResources().getInteger(R.integer.picker_column_count);
        // Space left after the gaps. There is one gap on each side of every column, so columnCount
        // + 1 gaps. Example: a 1080 px screen, 3 columns and 8 px spacing give 1080 - 4*8 = 1048,
        // and itemSize = 1048 / 3 = 349, since integer division drops the remainder.
        leftWidth = AppUtils.getScreenWidth(this.context) - (columnCount + 1) * spacing;
        itemSize = leftWidth / columnCount;
    }

    @Override
    public int getCursorPosition(int position) {
        // Adapter positions map one to one onto cursor rows, with no headers or offsets.
        return position;
    }

    public void clearSelection() {
        if (selectedPaths != null)
            selectedPaths.clear();

        // Reports a count of 0 after the clear. The full rebind below then resets every checkbox
        // and overlay.
        if (listener != null)
            listener.onSelectionChanged(selectedPaths.size());
        notifyDataSetChanged();
    }

    public List getSelectedItems() {
        return selectedPaths;
    }

    /**
     * A non-null list replaces the selection and its size is reported. A null argument empties the
     * current list without calling the listener. Both cases rebind every item.
     */
    public void setItems(List items) {

        if (items != null) {
            selectedPaths = items;
            if (listener != null) listener.onSelectionChanged(selectedPaths.size());
        } else {
            selectedPaths.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindCursor(final Holder viewHolder, Cursor cursor, final int position) {
        long start = System.currentTimeMillis();
        viewHolder.itemId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
        viewHolder.imageHolder.setAlpha(0.f);

        final String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
        AppUtils.log(tag, "ori =" + path);

        // The old listener is removed before the checked state is restored. On a recycled holder
        // it would otherwise fire for the previous item's path and add or remove the wrong entry.
        // The checkbox is made visible again because the error path hides it.
        viewHolder.checkBox.setSelected(false);
        viewHolder.thumbnail.setImageDrawable(null);
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setVisibility(View.VISIBLE);

        if (!AppUtils.isOnExternalStorage(new File(path)))
            viewHolder.sdcardIcon.setVisibility(View.VISIBLE);
        else
            viewHolder.sdcardIcon.setVisibility(View.GONE);

        // Selection is matched by path string equality. A selected item gets the half-transparent
        // dark overlay and a checked box.
        if (selectedPaths.contains(path)) {
            viewHolder.container.setForeground(new ColorDrawable(context.getResources().getColor(R.color.black_transparent_50_percent)));
            viewHolder.checkBox.setSelected(true);
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.container.setForeground(ContextCompat.getDrawable(context, R.drawable.ic_shadow_fore));
            viewHolder.checkBox.setSelected(false);
            viewHolder.checkBox.setChecked(false);
        }

        // The path and position are captured at bind time and passed to the listener on tap.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(path, position);
            }
        });

        // Each toggle adds or removes this item's path and reports the new count. The overlay is
        // switched right away without a rebind.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    viewHolder.container.setForeground(new ColorDrawable(context.getResources().getColor(R.color.black_transparent_50_percent)));
                    selectedPaths.add(path);
                } else {
                    viewHolder.container.setForeground(ContextCompat.getDrawable(context, R.drawable.ic_shadow_fore));
                    selectedPaths.remove(path);
                }

                if (listener != null)
                    listener.onSelectionChanged(selectedPaths.size());
            }
        });

        try {
            // Used when a thumbnail fails to load. setChecked(false) runs while the listener above
            // is still attached, so an item that was selected is dropped from selectedPaths and
            // the count is reported. The checkbox is then hidden and taps are ignored.
            ImageLoadListener.ErrorCallback errorCallback = new ImageLoadListener.ErrorCallback() {
                @Override
                public void onError(String errMsg) {
                    AppUtils.log(tag, "onError" + errMsg);
                    viewHolder.checkBox.setChecked(false);
                    viewHolder.checkBox.setVisibility(View.GONE);
                    viewHolder.container.setOnClickListener(null);
                }
            };


            long value = System.currentTimeMillis();

            ImageLoader.with(context).displayImage(viewHolder.thumbnail, path, errorCallback);

            AppUtils.log(tag, "displayImage consume" + (System.currentTimeMillis() - value));
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.checkBox.setChecked(false);
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.container.setOnClickListener(null);
        }

        long end = System.currentTimeMillis();
        AppUtils.log(tag, "onBindViewHolder" + (end - start));
    }

    @Override
    public int getItemViewType(int viewType) {

        return 0;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view is inflated with a null parent, so the root's XML layout params are not
        // applied. Holder sets explicit square params instead.
        View adapterItemView = inflater.inflate(R.layout.adapter_item_video, null);

        return new Holder(adapterItemView);
    }

    /**
     * Caches the item's views and sizes both the thumbnail and the container to itemSize by
     * itemSize. Center-crop fills the square without distortion.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        View imageHolder;
        MaterialCheckBox checkBox;
        ImageView sdcardIcon;
        FrameLayout container;
        long itemId;

        public Holder(View itemView) {
            super(itemView);

            long start = System.currentTimeMillis();
            thumbnail = (ImageView) itemView.findViewById(R.id.image);
            imageHolder = itemView.findViewById(R.id.image_holder);
            checkBox = (MaterialCheckBox) itemView.findViewById(R.id.checkbox);
            sdcardIcon = (ImageView) itemView.findViewById(R.id.iv_sdcard);
            container = (FrameLayout) itemView.findViewById(R.id.layout_container);

            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(itemSize, itemSize);
            thumbnail.setLayoutParams(imgParams);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

            AppUtils.log(tag, "leftWidth=" + leftWidth + "viewDimen=" + itemSize);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
            container.setLayoutParams(layoutParams);

            long end = System.currentTimeMillis();
            AppUtils.log(tag, "redrawing consume =" + (end - start));
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the selection count after each change, and the path and position of a tapped item.
     */
    public interface SelectionListener {
        void onSelectionChanged(int selectionCount);

        void onItemClick(String path, int pos);
    }
}
