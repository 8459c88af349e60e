/*
 * Turns a View click into an ItemClickListener call carrying a position fixed at construction.
 * Each item therefore needs its own instance so that the listener receives that item's index and
 * the clicked view.
 */
package app.ui;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    final int position;
    final ItemClickListener itemListener;

    public PositionClickListener(ItemClickListener itemListener, int position) {
        this.itemListener = itemListener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        itemListener.onItemClick(position, v);
    }

    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }
}
