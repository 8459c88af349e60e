/*
 * Shows one list row per cursor row: the count comes from the current cursor, each bind moves the
 * cursor to the mapped row before the subclass reads it, and swapCursor replaces the data and
 * refreshes the whole list.
 */
package com.callalin.wiget;

import android.content.Context;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter over a cursor that a loader owns: rows are bound through onBindCursor, and
 * the cursor is never closed here.
 */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected Cursor mCursor;

    public CursorRecyclerViewAdapter(Context context) {
        this(context, null);
    }

    public CursorRecyclerViewAdapter(Context context, Cursor cursor) {
        this.mContext = context;
        this.mCursor = cursor;
    }

    /**
     * Binds the row at adapter position; the cursor is already moved to its row, and position is
     * the adapter position, not the cursor row.
     */
    public abstract void onBindCursor(VH holder, Cursor cursor, int position);

    /** Cursor row shown at an adapter position; subclasses with extra rows shift it. */
    public int getCursorPosition(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // If the move fails, for example for a position past the last row, the holder is left
        // unbound and keeps its earlier content.
        if (mCursor != null && mCursor.moveToPosition(getCursorPosition(position))) {
            onBindCursor(holder, mCursor, position);
        }
    }

    /**
     * Shows newCursor and returns the old one unclosed, as the loader closes it; null when
     * newCursor is the one already shown.
     */
    public Cursor swapCursor(Cursor newCursor) {
        // Passing the same cursor again also skips the refresh.
        if (newCursor == mCursor) {
            return null;
        }
        Cursor old = mCursor;
        mCursor = newCursor;
        // Every swap refreshes all rows, with no per-item change events.
        notifyDataSetChanged();
        return old;
    }

    /** Lets go of the cursor when the list goes away; the loader closes it. */
    public void release() {
        // No refresh is sent here; the next count read is 0.
        mCursor = null;
    }
}
