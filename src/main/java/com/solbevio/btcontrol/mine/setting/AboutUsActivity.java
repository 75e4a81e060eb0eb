/*
 * Shows the About screen as a list whose taps open the website, licence or commodity screens, or
 * start an update check. onCreate attaches the list adapter and the click listener, and takes the
 * HttpsHelper instance that update() needs. onItemClick maps each row position to an action.
 * update() asks the server about the installed version and, on success, opens
 * MandatoryUpgradeActivity with the parsed reply.
 */
package com.solbevio.btcontrol.mine.setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbevio.btcontrol.WebBrowerActivity;
import com.solbevio.btcontrol.adapter.AboutOkOkListAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.LanguageUIUtil;
import com.solbevio.code.code.util.PrefsUtil;
import com.solbevio.code.model.json.JsonAppUpdateInfo;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.activity.MandatoryUpgradeActivity;
import com.solbevio.code.view.dialog.TipDialog;
import com.solbevio.code.view.text.CustomTextView;

/**
 * 关于我们
 */

public class AboutUsActivity extends CommonActivity implements AdapterView.OnItemClickListener {

    /**
     * Fills the list rows; the positions handled in onItemClick must follow this adapter's row
     * order.
     */
    private AboutOkOkListAdapter adapter;
    private ListView listView;
    private CustomTextView version;
    private CustomTextView check;
    private TipDialog mTipDialog;
    private HttpsHelper api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_about_okok, R.string.settingAboutWe);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new AboutOkOkListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // update() dereferences api, and a row tap can only arrive after onCreate has assigned it.
        api = HttpsHelper.getInstance(this);
    }


    /**
     * Sends the platform string, the installed version name, an empty string and the SDK level.
     * Any success payload is mapped to JsonAppUpdateInfo and passed to the upgrade screen under
     * the key "JsonAppUpdateInfo". A failure shows the server message as a toast. An exception
     * thrown while issuing the request is printed and goes no further.
     */
    public void update() {
        try {
            api.softUpdateCheck("android", PrefsUtil.getVersionName(this), "", Build.VERSION.SDK, new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object data) {
                    JsonAppUpdateInfo jsonAppUpdateInfo = JsonMapper.fromJson(data, JsonAppUpdateInfo.class);
                    Intent intent = new Intent(AboutUsActivity.this, MandatoryUpgradeActivity.class);
                    intent.putExtra("JsonAppUpdateInfo", jsonAppUpdateInfo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                @Override
                public void onFailure(String msg, int code) {
                    showToast(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // intent stays null for positions 0 and 3 and for any position above 4, so the code below
        // starts nothing for those rows.
        Intent intent = null;
        switch (position) {
            case 0:
                break;
            case 1:
                intent = new Intent(this, WebBrowerActivity.class);
                // The extra is a two-element array holding the URL first and the page title
                // second.
                intent.putExtra("webUrl", new String[]{LanguageUIUtil.getInstance(this).getWebUrl(), getString(R.string.settingWebsite)});
                break;
            case 2:
                intent = new Intent(this, LiencesActivity.class);
                break;
            case 3:
                // The check does not navigate here; any screen change comes later from the
                // asynchronous callback.
                update();
                intent = null;
                break;
            case 4:
                intent = new Intent(this, CommdityActivity.class);
                break;
            default:

        }

        if (intent != null) {
            startActivity(intent);
            // The slide transition is applied only when a screen was actually started.
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

}
