package com.solbevio.btcontrol.homePage;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;

/**
 * Progress of the first full download of an account's records (DataProcessor.InitLoadData): a bar
 * and the percent done. It cannot be cancelled; the download closes it when it ends.
 */
public class InitDataDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView percentText;

    public InitDataDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_init_data);
        setCancelable(false);
        progressBar = (ProgressBar) findViewById(R.id.init_data_progress);
        percentText = (TextView) findViewById(R.id.init_data_percent);
    }

    /**
     * percent runs from 0 to 100.
     */
    public void setPercent(int percent) {
        progressBar.setProgress(percent);
        percentText.setText(getContext().getString(R.string.initDataPercent, percent));
    }
}
