/*
 * Shows one zoomable full-size preview per cursor row, found by file path. A file that exists on
 * disk is loaded directly. Otherwise a thumbnail URL parsed from the row is shown and a download
 * is started on a background executor; if the download fails, a dialog is shown whose button
 * closes the host Activity. Taps on either image view report the holder's current path and
 * position to the ItemActionListener. getFilePath and getFileId read the adapter's cursor by
 * position and return an empty string instead of failing.
 */
package com.callalin.activities.image;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.chrisbanes.photoview.PhotoView;
import com.zenvaro.terence.sneaker.R;
import com.callalin.file.upload.FileSyncManager;
import com.callalin.provider.domain.HiddenFileInfo;
import com.callalin.wiget.CursorRecyclerViewAdapter;
import com.tencent.bugly.crashreport.CrashReport;

import callback.ErrorCallback;

import listener.ItemActionListener;

import media.ImageLoadListener;
import media.ImageLoader;

import pl.droidsonroids.gif.GifImageView;

import config.AppConfig;

import util.AppUtils;

import executor.BackgroundExecutor;

public class PreviewImageAdapter extends CursorRecyclerViewAdapter<PreviewImageAdapter.PreviewHolder> {
    private String tag = "PreviewImageAdapter";
    private ItemActionListener listener;

    /**
     * When set to 1, rows whose file is missing get no thumbnail and no download.
     */
    private int mode;

    public PreviewImageAdapter(Context c, Cursor cursor) {
        super(c, cursor);
    }

    @Override
    public int getCursorPosition(int position) {
        return position;
    }

    @Override
    public void onBindCursor(PreviewHolder holder, Cursor cursor, final int pos) {
        // The holder's click listener is created once in its constructor, so the current listener,
        // position and path are stored on the holder at each bind for it to read.
        holder.listener = listener;
        holder.position = pos;
        final String url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));

        holder.filePath = url;
        AppUtils.log(tag, "url original =" + url);
        if (!TextUtils.isEmpty(url) && AppUtils.fileExists(new java.io.File(url))) {

            ImageLoadListener.ErrorCallback callback = new ImageLoadListener.ErrorCallback() {
                @Override
                public void onLoadingComplete(View view, Bitmap b, String imageUri) {
                    // The progress bar is hidden only when loading succeeds; on error it stays
                    // visible.
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(String errorMessage) {
                    super.onError(errorMessage);
                }
            };
            ImageLoader.with(mContext).displayImage(holder.photoView, url, callback);

        } else {
            // An empty or missing path falls back to the thumbnail and download route.
            loadThumbnail(cursor, holder.photoView);
        }
    }

    public String getFilePath(int position) {
        if (mCursor != null) {
            // moveToPosition moves the adapter's shared cursor. An out-of-range position yields an
            // empty string.
            if (mCursor != null && mCursor.moveToPosition(position)) {
                return mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public String getFileId(int position) {
        try {
            if (mCursor != null) {
                if (mCursor != null && mCursor.moveToPosition(position)) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no
                    // "file_id" column. That case is reported to Bugly and also yields an empty
                    // string.
                    return mCursor.getString(mCursor.getColumnIndexOrThrow("file_id"));
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            return "";
        }
    }

    @Override
    public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreviewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_touch_imageview, parent, false));
    }

    public static class PreviewHolder extends RecyclerView.ViewHolder {
        PhotoView photoView;
        GifImageView gifView;
        ProgressBar progressBar;
        String filePath;
        int position;
        ItemActionListener listener;
        View itemView;

        public PreviewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.photoView = (PhotoView) itemView.findViewById(R.id.touch_image_view);
            this.gifView = (GifImageView) this.itemView.findViewById(R.id.default_image_view);
            this.progressBar = (ProgressBar) this.itemView.findViewById(R.id.progress_bar);
            // One listener serves both views and reads filePath and position at click time, so it
            // stays correct after the holder is rebound.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAction(PreviewHolder.this.filePath, PreviewHolder.this.position);
                    }
                }
            };
            this.photoView.setOnClickListener(clickListener);
            this.gifView.setOnClickListener(clickListener);
        }
    }

    public void setListener(ItemActionListener l) {
        listener = l;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private void loadThumbnail(final Cursor c, ImageView view) {
        if (mode == 1) {
            return;
        }
        HiddenFileInfo fileInfo = AppConfig.getInstance().parseHiddenFile(c);
        // The thumbnail is shown first when the row has one, and the download below starts whether
        // or not it does.
        if (!TextUtils.isEmpty(fileInfo.getThumbUrl())) {
            ImageLoader.with(mContext).load(view, fileInfo.getThumbUrl());
        }
        // The download runs off the calling thread through BackgroundExecutor.
        BackgroundExecutor.Companion.getInstance().execute(() -> syncFile(fileInfo));
    }

    private void syncFile(HiddenFileInfo fileInfo) {

        FileSyncManager.Companion.getInstance().downloadFile(fileInfo, new ErrorCallback() {
            @Override
            public void onError(int code, String errorMessage) {
                try {
                    // The cast throws when mContext is not an Activity. That exception is caught
                    // and reported rather than passed on.
                    AppUtils.showGetItDialog((Activity) mContext, R.string.hint, R.string.down_load_error, (dialog, which) -> finishActivity(dialog, which));
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }

            // Pressing the dialog button finishes the host Activity when mContext is one.
            private void finishActivity(MaterialDialog dialog, DialogAction which) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }
}
