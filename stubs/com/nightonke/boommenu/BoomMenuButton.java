// Stand-in for the BoomMenu library's BoomMenuButton (com.nightonke:boommenu), which no registry
// serves. It keeps only what the app calls: the piece count and adding HamButton builders. A tap
// lists the added buttons' titles and reports the picked index to that button's listener.
package com.nightonke.boommenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends FrameLayout {
    private final List<HamButton.Builder> builders = new ArrayList<>();

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showMenu());
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return PiecePlaceEnum.HAM_4;
    }

    /** Adds a button to the menu (the library's addBuilder). */
    public void H(HamButton.Builder builder) {
        builders.add(builder);
    }

    private void showMenu() {
        PopupMenu menu = new PopupMenu(getContext(), this);
        for (int i = 0; i < builders.size(); i++) {
            menu.getMenu().add(0, i, i, builders.get(i).getTextRes());
        }
        menu.setOnMenuItemClickListener((MenuItem item) -> {
            HamButton.Builder builder = builders.get(item.getItemId());
            if (builder.getListener() != null) {
                builder.getListener().onBoomButtonClick(item.getItemId());
            }
            return true;
        });
        menu.show();
    }
}
