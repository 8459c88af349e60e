/*
 * Describes the scope a pointer-input handler runs in. It extends Density, so unit conversions are
 * available inside it, and it exposes the size of the input region, the extended touch padding,
 * the view configuration and a read/write flag for intercepting out-of-bounds child events. The
 * nested DefaultImpls holds static forwarders for the interface's default members, each passing
 * the scope explicitly as its first argument to a method on f_2.
 */
package androidx.compose.ui.input.pointer;

import androidx.compose.runtime.Stable;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.DpRect;

import e9.d_2;
import n9.p_2;

public interface PointerInputScope extends Density {
    /**
     * Returned as a raw long rather than as an object.
     */
    long getExtendedTouchPadding_NH_jbRc();

    /**
     * Read side of a flag whose write side is setInterceptOutOfBoundsChildEvents below.
     */
    boolean getInterceptOutOfBoundsChildEvents();

    /**
     * The size is also returned as a raw long.
     */
    long getSize_YbymL2g();

    ViewConfiguration getViewConfiguration();

    /**
     * Write side of the flag read by getInterceptOutOfBoundsChildEvents.
     */
    void setInterceptOutOfBoundsChildEvents(boolean intercept);

    <R> Object awaitPointerEventScope(p_2 block, d_2 continuation);

    /**
     * Static versions of the default members, for Java callers, which must pass the scope
     * themselves since they cannot call an interface body as a receiver.
     */
    public static final class DefaultImpls {

        @Deprecated
        public static long getExtendedTouchPadding_NH_jbRc(PointerInputScope pointerInputScope) {
            // Forwards unchanged; the result is exactly what f_2.d returns for this scope.
            return f_2.d(pointerInputScope);
        }

        @Deprecated
        public static boolean getInterceptOutOfBoundsChildEvents(PointerInputScope pointerInputScope) {
            return f_2.e(pointerInputScope);
        }

        /**
         * Overload taking a long; the one below takes a float.
         */
        @Deprecated
        @Stable
        public static int roundToPx__R2X_6o(PointerInputScope pointerInputScope, long value) {
            return f_2.f(pointerInputScope, value);
        }

        @Deprecated
        @Stable
        public static int roundToPx_0680j_4(PointerInputScope pointerInputScope, float value) {
            return f_2.g(pointerInputScope, value);
        }

        /**
         * Has no return value, so any effect of setting the flag comes from f_2.h alone.
         */
        @Deprecated
        public static void setInterceptOutOfBoundsChildEvents(PointerInputScope pointerInputScope, boolean intercept) {
            f_2.h(pointerInputScope, intercept);
        }

        @Deprecated
        @Stable
        public static float toDp_GaN1DYA(PointerInputScope pointerInputScope, long value) {
            return f_2.i(pointerInputScope, value);
        }

        @Deprecated
        @Stable
        public static float toDp_u2uoSUM(PointerInputScope pointerInputScope, float value) {
            return f_2.j(pointerInputScope, value);
        }

        @Deprecated
        @Stable
        public static long toDpSize_k_rfVVM(PointerInputScope pointerInputScope, long value) {
            return f_2.l(pointerInputScope, value);
        }

        @Deprecated
        @Stable
        public static float toPx__R2X_6o(PointerInputScope pointerInputScope, long value) {
            return f_2.m(pointerInputScope, value);
        }

        @Deprecated
        @Stable
        public static float toPx_0680j_4(PointerInputScope pointerInputScope, float value) {
            return f_2.n(pointerInputScope, value);
        }

        /**
         * The only conversion here that takes and returns objects rather than primitives.
         */
        @Deprecated
        @Stable
        public static Rect toRect(PointerInputScope pointerInputScope, DpRect dpRect) {
            return f_2.o(pointerInputScope, dpRect);
        }

        @Deprecated
        @Stable
        public static long toSize_XkaWNTQ(PointerInputScope pointerInputScope, long value) {
            return f_2.p(pointerInputScope, value);
        }

        @Deprecated
        @Stable
        public static long toSp_0xMU5do(PointerInputScope pointerInputScope, float value) {
            return f_2.q(pointerInputScope, value);
        }

        @Deprecated
        @Stable
        public static long toSp_kPz2Gy4(PointerInputScope pointerInputScope, float value) {
            return f_2.r(pointerInputScope, value);
        }

        /**
         * Takes an int; the _2 suffix keeps it apart from the float overload above.
         */
        @Deprecated
        @Stable
        public static float toDp_u2uoSUM_2(PointerInputScope pointerInputScope, int value) {
            return f_2.k(pointerInputScope, value);
        }

        /**
         * Int counterpart of the float toSp forwarder above it.
         */
        @Deprecated
        @Stable
        public static long toSp_kPz2Gy4_2(PointerInputScope pointerInputScope, int value) {
            return f_2.s(pointerInputScope, value);
        }

        // Holder for the annotations of the interceptOutOfBoundsChildEvents property.
        public static void getInterceptOutOfBoundsChildEvents$annotations() {}
    }
}
