// Stand-in for the BoomMenu library's HamButton; the builder keeps the title and listener that
// the stand-in BoomMenuButton shows, and accepts the other settings the app passes.
package com.nightonke.boommenu.BoomButtons;

import android.graphics.Rect;

public class HamButton {

    public static class Builder {
        private int textRes;
        private OnBMClickListener listener;

        /** Icon resource. */
        public Builder h(int imageRes) {
            return this;
        }

        /** Icon padding. */
        public Builder c(Rect padding) {
            return this;
        }

        /** Whether the button has a shadow. */
        public Builder m(boolean shadow) {
            return this;
        }

        /** Normal colour. */
        public Builder g(int color) {
            return this;
        }

        /** Highlighted colour. */
        public Builder k(int color) {
            return this;
        }

        /** Text colour. */
        public Builder o(int color) {
            return this;
        }

        /** Title string resource. */
        public Builder p(int textRes) {
            this.textRes = textRes;
            return this;
        }

        /** Subtitle string resource. */
        public Builder t(int subTextRes) {
            return this;
        }

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }

        /** Same as listener. */
        public Builder f(OnBMClickListener listener) {
            return listener(listener);
        }

        public int getTextRes() {
            return textRes;
        }

        public OnBMClickListener getListener() {
            return listener;
        }
    }
}
