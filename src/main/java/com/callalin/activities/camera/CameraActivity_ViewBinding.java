/*
 * Attaches CameraActivity's six views from the source view. It wires four of them, the facing
 * switch and the return, take and OK buttons, to target.onViewClicked. Each listener passes the
 * clicked view along so the activity can switch on its id. Each clickable view is also stored here
 * so unbind can remove its listener; unbind nulls the target's fields and throws if it is called
 * twice.
 */
package com.callalin.activities.camera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvaro.terence.sneaker.R;
import com.otaliastudios.cameraview.CameraView;
import com.callalin.wiget.TypeButton;

public class CameraActivity_ViewBinding implements Unbinder {

    private CameraActivity target;

    /**
     * These four fields hold the clickable views apart from the target, because unbind clears the
     * target's fields before it detaches the listeners.
     */
    private View imageSwitchView;

    private View btnReturnView;

    private View btnTakeView;

    private View btnOKView;

    @UiThread
    public CameraActivity_ViewBinding(final CameraActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type, so a layout mismatch fails at bind time.
        target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", CameraView.class);

        View view = Utils.findRequiredView(source, R.id.image_switch, "field 'imageSwitch' and method 'onViewClicked'");
        target.imageSwitch = Utils.castView(view, R.id.image_switch, "field 'imageSwitch'", ImageView.class);
        imageSwitchView = view;
        // The debouncing wrapper ignores clicks that come right after one it has just accepted,
        // which keeps a quick double tap from switching the camera facing twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.imagePreview = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'imagePreview'", ImageView.class);

        View view1 = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onViewClicked'");
        target.btnReturn = Utils.castView(view1, R.id.btn_return, "field 'btnReturn'", TypeButton.class);
        btnReturnView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        View view2 = Utils.findRequiredView(source, R.id.btn_take, "field 'btnTake' and method 'onViewClicked'");
        target.btnTake = Utils.castView(view2, R.id.btn_take, "field 'btnTake'", Button.class);
        btnTakeView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        View view3 = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOK' and method 'onViewClicked'");
        target.btnOK = Utils.castView(view3, R.id.btn_ok, "field 'btnOK'", TypeButton.class);
        btnOKView = view3;
        // CameraActivity replaces this listener after a picture is taken, so unbind may end up
        // detaching that one instead.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else marks the binding as released, so a repeated unbind
        // fails the check above.
        this.target = null;

        target.cameraView = null;
        target.imageSwitch = null;
        target.imagePreview = null;
        target.btnReturn = null;
        target.btnTake = null;
        target.btnOK = null;

        imageSwitchView.setOnClickListener(null);
        imageSwitchView = null;

        btnReturnView.setOnClickListener(null);
        btnReturnView = null;

        btnTakeView.setOnClickListener(null);
        btnTakeView = null;

        btnOKView.setOnClickListener(null);
        btnOKView = null;
    }
}
