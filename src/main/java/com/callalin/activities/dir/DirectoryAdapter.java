/*
 * Shows a grid of directory tiles read from a cursor, with an optional hint card in front of them
 * at adapter position 0. Setting a HintConfig turns hintVisible on, which adds one to the item
 * count and shifts every position by one; getCursorPosition tells the base adapter about that
 * shift. Each directory row is turned into a DirectoryInfo once and cached by position until the
 * cursor or the hint changes. Binding then works out the lock state and the cover image from that
 * info and from values stored in PreferenceHelper. Taps, long presses and the more button go to
 * two ItemActionListener fields, which may be null.
 */
package com.callalin.activities.dir;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvaro.terence.sneaker.R;
import com.callalin.activities.base.BaseViewHolder;
import com.callalin.provider.domain.DirectoryInfo;
import com.callalin.wiget.CursorRecyclerViewAdapter;

import hint.HintConfig;

import listener.ItemActionListener;

import media.ImageLoadListener;
import media.ImageLoader;

import app.directory.DirectoryRepository2;

import util.AppUtils;
import util.Analytics;
import app.util.FolderCovers;
import app.util.PreferenceHelper;

import java.io.File;

public class DirectoryAdapter extends CursorRecyclerViewAdapter<BaseViewHolder> {
    /**
     * Edge length in pixels of a square tile. The constructor computes it and each DirectoryHolder
     * reads it to size its root view. The field is static, so the most recently built adapter sets
     * it for all instances.
     */
    private static int columnWidth;
    private String tag = "DirectoryAdapter";
    private ItemActionListener<DirectoryInfo> itemClickListener;
    private ItemActionListener<DirectoryInfo> moreClickListener;
    private boolean hintVisible = false; // 控制是否显示提示
    /**
     * DirectoryInfo objects built from cursor rows, keyed by the position passed to onBindCursor.
     * Entries are dropped on release, swapCursor and setHintConfig, so none outlives the row
     * layout it was read from.
     */
    private SparseArray<DirectoryInfo> infoCache;

    private int availableWidth;
    private int padding;
    private HintConfig hintConfig;

    DirectoryAdapter(Context context) {
        super(context);
        this.infoCache = new SparseArray<>(10);
        this.hintConfig = new HintConfig();
        this.padding = (int) mContext.getResources().getDimension(R.dimen.padding_3dp);
        int columnCount = mContext.getResources().getInteger(R.integer.dir_column_count);
        // The width left after one padding gap before, between and after the columns. For example,
        // a 1080 px screen with 3 columns and 9 px padding leaves 1080 - 4*9 = 1044 px, which
        // gives 348 px per column.
        this.availableWidth = AppUtils.getScreenWidth(mContext) - (columnCount + 1) * padding;
        this.columnWidth = availableWidth / columnCount;
    }

    @Override
    public void release() {
        this.infoCache.clear();
        super.release();
    }

    // the hint row, when shown, occupies the first adapter position
    @Override
    public int getCursorPosition(int position) {
        // With the hint shown, adapter position 3 maps to cursor row 2. Position 0 would map to
        // -1, but the hint row is bound separately and never reads the cursor.
        return hintVisible ? position - 1 : position;
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // The cached infos are keyed by positions in the old cursor, so they must be cleared
        // before rows from the new cursor are bound.
        infoCache.clear();
        return super.swapCursor(cursor);
    }

    @Override
    public int getItemCount() {
        if (hintVisible) {
            // The extra item is the hint card.
            return super.getItemCount() + 1;
        }
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (hintVisible && position == 0) {
            // View type 0 is the hint card, and onCreateViewHolder picks the layout from this
            // value.
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The hint card is filled only from hintConfig and never touches the cursor. Every other
        // row is left to the base adapter's binding.
        if (hintVisible) {
            if (holder instanceof HintHolder) {
                HintHolder hintHolder = (HintHolder) holder;
                hintHolder.contentView.setText(hintConfig.getContent());
                hintHolder.cancelView.setText(hintConfig.getCancelText());
                hintHolder.confirmView.setText(hintConfig.getConfirmText());
                hintHolder.titleView.setText(hintConfig.getTitle());
                hintHolder.confirmView.setOnClickListener(view -> onConfirmClick(hintHolder, view));
                hintHolder.cancelView.setOnClickListener(view -> onCancelClick(hintHolder, view));
                // The pulse animation is reloaded on every bind, so each rebind of the hint card
                // restarts it.
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pulse);
                hintHolder.confirmView.startAnimation(animation);
            } else {
                super.onBindViewHolder(holder, position);
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindCursor(BaseViewHolder baseViewHolder, final Cursor cursor, final int position) {
        // Stops the hint holder from reaching the cursor binding.
        if (!(baseViewHolder instanceof DirectoryHolder)) {
            return;
        }

        // The first bind of a position converts its row and stores the result. Later binds of that
        // position reuse the same object, including the lock state written into it below.
        DirectoryInfo tempInfo = infoCache.get(position);

        if (tempInfo == null) {
            tempInfo = DirectoryRepository2.getInstance().cursorToDirectoryInfo(cursor);
            infoCache.put(position, tempInfo);
            AppUtils.log(tag, "create new info name " + tempInfo.getDirectoryName());
        } else {
            AppUtils.log(tag, "using cache info");
        }
        final DirectoryInfo info = tempInfo;
        final DirectoryHolder holder = (DirectoryHolder) baseViewHolder;
        holder.info = info;
        final String dirId = info.getDirId();
        holder.coverView.setImageResource(FolderCovers.getCoverDrawable(position));
        boolean tempDirLock = false;
        String localLock = PreferenceHelper.getString2(dirId, mContext);

        // A non-empty value stored under the plain dirId in PreferenceHelper forces the lock
        // regardless of the row's own flag.
        if (TextUtils.isEmpty(localLock)) {

            // Without a stored override, a folder counts as locked only when its row is flagged
            // locked and also has a non-empty password. A locked flag with an empty password is
            // shown as unlocked.
            if (info.isLocked() && (!TextUtils.isEmpty(info.getDirPassword()))) {
                tempDirLock = true;
            } else {
                tempDirLock = false;
            }
        } else {
            tempDirLock = true;
        }
        AppUtils.log(tag, "isLock =" + info.isLocked());
        // The resolved state is written back into the cached info, so listeners that receive
        // holder.info see the same lock state as the lock icon.
        info.setLocked(tempDirLock);
        final boolean dirLock = tempDirLock;
        AppUtils.log(tag, "dirId =" + dirId);
        AppUtils.log(tag, "dirLock =" + dirLock);
        holder.nameView.setText(info.getDirectoryName());
        holder.fileCountView.setText(String.valueOf(info.getFileCount()));

        if (dirLock) {
            holder.lockIcon.setVisibility(View.VISIBLE);
            // A locked folder never shows its real cover, only the placeholder chosen by position.
            holder.coverView.setImageResource(FolderCovers.getCoverDrawable(position));
        } else {
            // A cover saved under "cover_url" + dirId is used when it is a network URL or an
            // existing file; otherwise the row's own cover URL is used. Because && binds tighter
            // than ||, a non-empty saved value is replaced only when it is neither of those.
            String coverUrl = PreferenceHelper.getString2("cover_url" + dirId, mContext);
            if (TextUtils.isEmpty(coverUrl) || !AppUtils.isNetworkUrl(coverUrl) && !AppUtils.fileExists(new File(coverUrl))) {
                coverUrl = info.getCoverUrl();
            }
            AppUtils.log(tag, "coverUrl =" + coverUrl);
            holder.lockIcon.setVisibility(View.GONE);

            // A folder with zero files keeps the placeholder even when a cover URL is present.
            if (TextUtils.isEmpty(coverUrl) || info.getFileCount() == 0) {
                holder.coverView.setImageResource(FolderCovers.getCoverDrawable(position));
            } else {
                if (AppUtils.isNetworkUrl(coverUrl) || AppUtils.fileExists(new File(coverUrl))) {

                    ImageLoader.with(mContext).displayImage(holder.coverView, coverUrl, new ImageLoadListener.ErrorCallback() {
                        @Override
                        public void onError(String errorMessage) {
                            AppUtils.log(tag, "errorMessage =" + errorMessage);
                            // A failed load falls back to the same placeholder, chosen by
                            // position.
                            holder.coverView.setImageResource(FolderCovers.getCoverDrawable(position));
                        }
                    });
                } else {
                    holder.coverView.setImageResource(FolderCovers.getCoverDrawable(position));
                }
            }
        }
        // These listeners capture this bind's holder and position, so each rebind replaces them.
        holder.rootView.setOnClickListener(view -> onItemClick(holder, position, view));
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press shrinks the tile to 90%, fires the more action when the shrink
                // ends, then restores full size after a 500 ms delay.
                holder.rootView.animate()
                        .scaleX(0.9f)
                        .scaleY(0.9f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (moreClickListener!=null){
                                    moreClickListener.onAction(holder.info,position);
                                }
                                // A view's ViewPropertyAnimator keeps its listener across
                                // animations, so setListener(null) is needed here. Without it, the
                                // end of the restore animation would call this callback again and
                                // repeat the more action and the restore.
                                holder.rootView.animate()
                                        .scaleX(1f)
                                        .scaleY(1f)
                                        .setListener(null)
                                        .setStartDelay(500)
                                        .start();
                            }
                        })
                        .start();

                // Returning true consumes the long press, so the tile's click action does not fire
                // as well.
                return true;
            }
        });
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (moreClickListener != null) {
                    moreClickListener.onAction(holder.info, position);
                }
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            Analytics.onEvent("show_hint", mContext);
            // The analytics event is logged each time a hint holder is created, not on each bind.
            return new HintHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hint_lock, parent, false));
        }
        // Directory tiles are inflated without a parent, and DirectoryHolder then sets the size of
        // their root view itself.
        return new DirectoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_directory, null));
    }

    private void onConfirmClick(HintHolder viewHolder, View view) {
        if (hintConfig.getClickListener() != null) {
            hintConfig.getClickListener().onConfirm(viewHolder.confirmView);
        }
    }

    private void onCancelClick(HintHolder viewHolder, View view) {
        if (hintConfig.getClickListener() != null) {
            hintConfig.getClickListener().onCancel(viewHolder.confirmView);
        }
    }

    private void onItemClick(DirectoryHolder viewHolder, int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onAction(viewHolder.info, position);
        }
    }

    public void setItemClickListener(ItemActionListener<DirectoryInfo> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setMoreClickListener(ItemActionListener<DirectoryInfo> moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setHintConfig(HintConfig hintConfig) {
        this.hintConfig = hintConfig;
        // A null config hides the hint card; any non-null config shows it at position 0.
        this.hintVisible = hintConfig != null;
        // Clearing the cache and notifying a full change are both needed, because showing or
        // hiding the hint shifts every position by one.
        infoCache.clear();
        notifyDataSetChanged();
    }


    public class HintHolder extends BaseViewHolder {
        TextView confirmView;
        TextView titleView;

        TextView cancelView;

        TextView contentView;

        public HintHolder(View itemView) {
            super(itemView);
            this.confirmView = itemView.findViewById(R.id.tvConfirm);
            this.titleView = itemView.findViewById(R.id.tvTitle);
            this.cancelView = itemView.findViewById(R.id.tvCancel);

            this.contentView = itemView.findViewById(R.id.tvContent);
        }
    }

    public class DirectoryHolder extends BaseViewHolder {
        TextView fileCountView;
        TextView nameView;
        ImageView coverView;
        ImageView lockIcon;

        DirectoryInfo info;

        View rootView;

        ImageView moreView;

        public DirectoryHolder(View itemView) {
            super(itemView);
            this.fileCountView = (TextView) itemView.findViewById(R.id.tv_file_count);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_directory_name);
            this.coverView = (ImageView) itemView.findViewById(R.id.iv_directory);
            this.fileCountView = (TextView) itemView.findViewById(R.id.tv_file_count);
            this.lockIcon = (ImageView) itemView.findViewById(R.id.iv_folder_lock);
            this.rootView = (View) itemView.findViewById(R.id.layout_root);
            // Each tile's root view becomes a columnWidth square, using the value the constructor
            // stored last.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, columnWidth);

            this.rootView.setLayoutParams(params);
            this.moreView = (ImageView) itemView.findViewById(R.id.iv_more);
        }
    }
}
