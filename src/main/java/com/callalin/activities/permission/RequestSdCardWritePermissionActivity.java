/*
 * The OK button starts the system tree picker under REQUEST_OPEN_TREE. onActivityResult takes the
 * returned tree, persists the grant, then asks AppUtils whether write access now exists. The
 * screen closes only on success, so a wrong pick leaves it open for another try.
 */
package com.callalin.activities.permission;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callalin.wiget.CustomTextView;
import com.zenvaro.terence.sneaker.R;

import util.AppUtils;

/**
 * Asks for write access to the SD card: OK opens the system folder picker, and the tree the user
 * picks (the card's root) is kept as a persisted grant, which AppUtils.hasSafPermission then sees.
 */
public class RequestSdCardWritePermissionActivity extends AppCompatActivity {
    private static final int REQUEST_OPEN_TREE = 1;

    @BindView(R.id.tv_hint)
    CustomTextView tvHint;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.btn_ok)
    Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_sdcard_write);
        // Must follow setContentView, since binding looks up the view ids in the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_ok)
    void onViewClicked() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, REQUEST_OPEN_TREE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request code, a cancelled picker or an empty result changes nothing and leaves
        // the screen open.
        if (requestCode != REQUEST_OPEN_TREE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri treeUri = data.getData();
        // The grant is stored before the check below, so hasSafPermission can already see it.
        AppUtils.grantPersistableUriPermission(this, treeUri);
        // a folder below the card's root does not count, so the user may pick again
        if (AppUtils.hasSafPermission(this)) {
            AppUtils.showToast(this, R.string.sdcard_permission_granted);
            finish();
        } else {
            AppUtils.showToast(this, R.string.sdcard_choose_root);
        }
    }
}
