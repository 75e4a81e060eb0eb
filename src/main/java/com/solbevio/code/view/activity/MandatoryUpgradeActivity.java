package com.solbevio.code.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solbevio.code.R;
import com.solbevio.code.model.json.JsonAppUpdateInfo;

/**
 * Offers the newer release that the update check found (extra "JsonAppUpdateInfo"): its version and
 * what changed. The upgrade is mandatory, so there is no way back into the app from here; the
 * button opens the download address.
 */
public class MandatoryUpgradeActivity extends Activity implements View.OnClickListener {

    private JsonAppUpdateInfo mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mandatory_upgrade);
        mInfo = (JsonAppUpdateInfo) getIntent().getSerializableExtra("JsonAppUpdateInfo");
        if (mInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.upgrade_version)).setText(getString(R.string.upgradeVersion, mInfo.getVersion()));
        ((TextView) findViewById(R.id.upgrade_description)).setText(mInfo.getDescription());
        findViewById(R.id.upgrade_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(mInfo.getUrl())) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mInfo.getUrl())));
        } catch (ActivityNotFoundException e) {
            // No browser on the device.
        }
    }

    @Override
    public void onBackPressed() {
        // Mandatory: back does not lead into the old version.
    }
}
