// Stand-in for the BoomMenu library's click listener: index of the clicked button.
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
