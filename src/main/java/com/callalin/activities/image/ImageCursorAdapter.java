/*
 * Shows a selectable grid of images from a MediaStore cursor, one square cell per row, and tracks
 * the chosen file paths in selectedPaths. Binding resets a recycled cell, restores its checked
 * state from selectedPaths and loads the image through ImageLoader. A checkbox change then adds or
 * removes that path and reports the new count through SelectionListener. The cell size is computed
 * once in the constructor from the screen width and the column count, and each ItemHolder applies
 * it.
 */
package com.callalin.activities.image;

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

import media.ImageLoadListener;
import media.ImageLoader;

import pl.droidsonroids.gif.GifImageView;

import util.AppUtils;

public class ImageCursorAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> {
    private String tag = "ImageCursorAdapter";
    private Context context;
    LayoutInflater inflater;
    int leftWidth;
    int itemSize;
    int spacing;
    /**
     * Raw list of the selected file paths, compared with equals. setSelectedPaths may replace it
     * with the caller's own list.
     */
    private List selectedPaths = new ArrayList();

    private int selectedPosition = -1;
    SelectionListener listener;

    public ImageCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        this.context = context;
        this.spacing = (int) this.context.getResources().getDimension(R.dimen.horizontal_spacing);
        this.inflater = LayoutInflater.from(this.context);
        int columnCount = this.context.getResources().getInteger(R.integer.picker_column_count);
        this.leftWidth = AppUtils.getScreenWidth(this.context) - (columnCount + 1) * spacing;
        // For example, a 1080 px screen with 4 columns and 8 px spacing gives (1080 - 5*8) / 4 =
        // 260 px cells.
        this.itemSize = this.leftWidth / columnCount;
    }

    @Override
    public int getCursorPosition(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onBindCursor(RecyclerView.ViewHolder holder, final Cursor cursor, final int position) {
        if (!(holder instanceof ItemHolder)) {
            return;
        }
        final ItemHolder itemHolder = (ItemHolder) holder;
        long time1 = System.currentTimeMillis();
        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
        itemHolder.imageHolder.setAlpha(0.0F);
        final String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        AppUtils.log(tag, "path =" + path);
        // The SD card badge is shown when AppUtils reports that the file is not on external
        // storage.
        if (!AppUtils.isOnExternalStorage(new File(path))) {
            itemHolder.sdcardIcon.setVisibility(View.VISIBLE);
        } else {
            itemHolder.sdcardIcon.setVisibility(View.GONE);
        }
        // The old listener is detached before the box is reset. Otherwise setChecked on a recycled
        // cell would add or remove the previous image's path in selectedPaths.
        itemHolder.checkBox.setOnCheckedChangeListener(null);
        itemHolder.checkBox.setChecked(false);
        itemHolder.checkBox.setVisibility(View.VISIBLE);
        itemHolder.image.setImageBitmap(null);
        // The checked state comes only from selectedPaths, so a cell recycled for another image
        // never keeps a stale tick.
        if (selectedPaths.contains(path)) {
            itemHolder.container.setForeground(new ColorDrawable(context.getResources().getColor(R.color.black_transparent_50_percent)));
            itemHolder.checkBox.setChecked(true);
        } else {
            itemHolder.container.setForeground(ContextCompat.getDrawable(context, R.drawable.ic_shadow_fore));
            itemHolder.checkBox.setChecked(false);
        }

        // The listener is attached only after the state is restored, so from here on only taps and
        // the error handling below change the selection.
        itemHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onItemCheckedChanged(itemHolder, path, buttonView, isChecked));
        itemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(path, position);
                }
            }
        });

        try {
            long time = System.currentTimeMillis();
            ImageLoadListener.ErrorCallback callback = new ImageLoadListener.ErrorCallback() {
                @Override
                public void onError(String errorMessage) {
                    AppUtils.log(tag, "onError" + errorMessage);
                    // The checked listener is already attached at this point. If this path was
                    // selected, unchecking it here removes the path and reports the smaller count
                    // to the listener.
                    itemHolder.checkBox.setChecked(false);
                    itemHolder.image.setImageResource(R.drawable.icon_square_default);
                    itemHolder.checkBox.setVisibility(View.GONE);
                    // Removing the click listener stops a broken image from being opened.
                    itemHolder.container.setOnClickListener(null);
                }
            };
            ImageLoader.with(context).displayImage(itemHolder.image, path, callback);
            AppUtils.log(tag, "displayImage consume" + (System.currentTimeMillis() - time));
        } catch (Exception e) {
            e.printStackTrace();
            itemHolder.checkBox.setChecked(false);
            itemHolder.image.setImageResource(R.drawable.icon_square_default);
            itemHolder.checkBox.setVisibility(View.GONE);
            itemHolder.container.setOnClickListener(null);
        }
        AppUtils.log(tag, "onBindViewHolder" + (System.currentTimeMillis() - time1));

    }

    private void onItemCheckedChanged(final ItemHolder itemHolder, final String path, CompoundButton buttonView, boolean isChecked) {
        // A dimmed 50% foreground marks a selected cell and the shadow drawable marks an
        // unselected one, matching what onBindCursor sets.
        if (isChecked) {
            itemHolder.container.setForeground(new ColorDrawable(context.getResources().getColor(R.color.black_transparent_50_percent)));
        } else {
            itemHolder.container.setForeground(ContextCompat.getDrawable(context, R.drawable.ic_shadow_fore));
        }
        if (isChecked) {
            selectedPaths.add(path);
        } else {
            // remove(Object) drops only the first matching path.
            selectedPaths.remove(path);
        }

        if (listener != null) {
            listener.onSelectionChanged(selectedPaths.size());
        }
    }

    public void clearSelection() {
        // Clears the list in place, reports a count of 0 to the listener, and rebinds every cell
        // so all ticks disappear.
        if (selectedPaths != null) {
            selectedPaths.clear();
        }

        if (listener != null) {
            listener.onSelectionChanged(selectedPaths.size());
        }
        notifyDataSetChanged();
    }

    public List getSelectedPaths() {
        // Returns the live list, so callers see later changes and any edits they make affect
        // binding.
        return selectedPaths;
    }

    public void setSelectedPaths(List paths) {
        // A non-empty list is adopted as it is, without a copy, so later selection changes are
        // written into the caller's list. An empty list only clears the current one.
        if (!AppUtils.isListEmpty(paths)) {
            this.selectedPaths = paths;
        } else {
            this.selectedPaths.clear();
        }

        if (listener != null) {
            listener.onSelectionChanged(selectedPaths.size());
        }
        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onSelectionChanged(int size);

        void onItemClick(String path, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; ItemHolder sets the image and container sizes itself.
        View view = inflater.inflate(R.layout.adapter_item_image, null);
        AppUtils.log(tag, "onCreateViewHolder");
        return new ItemHolder(view);
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        GifImageView image;
        View imageHolder;
        MaterialCheckBox checkBox;

        ImageView sdcardIcon;
        FrameLayout container;

        public ItemHolder(View itemView) {
            super(itemView);
            long start = System.currentTimeMillis();
            this.image = itemView.findViewById(R.id.image);
            this.imageHolder = itemView.findViewById(R.id.image_holder);
            this.checkBox = itemView.findViewById(R.id.checkbox);
            this.sdcardIcon = itemView.findViewById(R.id.iv_sdcard);
            this.container = itemView.findViewById(R.id.layout_container);
            // The image and its container are both made itemSize squares, and the image is
            // centre-cropped to fill its square.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemSize, itemSize);

            this.image.setLayoutParams(params);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            AppUtils.log(tag, "leftWidth=" + leftWidth + "viewDimen=" + itemSize);
            RelativeLayout.LayoutParams containerDimen = new RelativeLayout.LayoutParams(itemSize, itemSize);
            container.setLayoutParams(containerDimen);
            AppUtils.log(tag, "redrawing consume =" + (System.currentTimeMillis() - start));
        }
    }
}
