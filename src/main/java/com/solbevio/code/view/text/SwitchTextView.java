package com.solbevio.code.view.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solbevio.code.R;

/**
 * Two-way switch between the two sexes, shown as the label of the current one. Checked is "man".
 * A tap flips it and reports the new choice to the listener as position 1 for checked and 0 for
 * unchecked.
 */
public class SwitchTextView extends TextView implements View.OnClickListener {

    private boolean checked;
    private AdapterView.OnItemClickListener listener;

    public SwitchTextView(Context context) {
        this(context, null);
    }

    public SwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        showState();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        showState();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnChangedListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    private void showState() {
        setText(checked ? R.string.man : R.string.women);
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
        if (listener != null) {
            int position = checked ? 1 : 0;
            listener.onItemClick(null, this, position, position);
        }
    }
}
