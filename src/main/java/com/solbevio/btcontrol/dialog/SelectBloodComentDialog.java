/*
 * Lets the user pick a blood glucose comment string from a wheel and reports it through
 * SelectBloodComentListener. Construction inflates the shared moment layout, sets the title and
 * wires the click and selection listeners, but leaves the wheel without an adapter. setData fills
 * the list from AddBloodUtilis.getBGlucoseComment, builds the adapter, selects the first entry and
 * reports it immediately. After that, scrolling updates comentValue, and OK reports it again
 * before dismissing.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.listener.SelectBloodComentListener;
import com.solbevio.code.code.util.AddBloodUtilis;
import com.solbevio.code.view.dialog.BasePopudialog;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.code.view.wheel.TosAdapterView;
import com.solbevio.code.view.wheel.WheelView;
import com.solbevio.code.view.wheel.adapter.WheelViewStringTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectBloodComentDialog extends BasePopudialog implements View.OnClickListener, TosAdapterView.OnItemSelectedListener {
    private Context mContext;
    private ViewHolder mHolder;

    /**
     * Starts as the beforeLunch string, and setData overwrites it with the first entry of the new
     * list.
     */
    private String comentValue;
    private int centerColer = Color.BLACK;
    private int othersColor = 0x64000000;

    private SelectBloodComentListener listener;

    /**
     * This stays null until setData runs, and onItemSelected dereferences it, so setData has to be
     * called before the wheel can be scrolled.
     */
    private WheelViewStringTextAdapter comentAdapter;

    private List<String> comentData;

    public SelectBloodComentDialog(Context context, SelectBloodComentListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        comentValue = context.getString(R.string.beforeLunch);
        View view = LayoutInflater.from(context).inflate(R.layout.blood_select_moment_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popwindow_anim_style);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView(view);
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
        if (parent == mHolder.comentWheelView) {
            comentAdapter.setTextColor(position, centerColer, othersColor);
            comentAdapter.setGravity(Gravity.CENTER);
            // The adapter item is turned into its String form and stored as the current comment.
            comentValue = comentAdapter.getItem(position).toString();
        }

    }

    private void initView(View view) {
        mHolder = new ViewHolder();
        // The list is created once here and later cleared and refilled by setData, so the same
        // instance backs every adapter built for it.
        comentData = new ArrayList<>();

        mHolder.title = (CustomTextView) view.findViewById(R.id.title);
        mHolder.title.setText(R.string.editTime);
        mHolder.height_cancleView = (View) view.findViewById(R.id.height_cancleView);
        mHolder.button_no = (ImageView) view.findViewById(R.id.button_no);
        mHolder.button_ok = (ImageView) view.findViewById(R.id.button_ok);
        mHolder.comentWheelView = (WheelView) view.findViewById(R.id.momentWheelView);

        mHolder.height_cancleView.setOnClickListener(this);
        mHolder.button_no.setOnClickListener(this);
        mHolder.button_ok.setOnClickListener(this);
        mHolder.comentWheelView.setOnItemSelectedListener(this);
    }

    /**
     * Each call replaces the list contents and builds a fresh adapter, so calling it again with
     * another coment rebuilds the wheel. The returned list must not be empty, since get(0) would
     * throw IndexOutOfBoundsException.
     */
    public void setData(String coment) {
        comentData.clear();
        comentData.addAll(AddBloodUtilis.getBGlucoseComment(coment));
        comentAdapter = new WheelViewStringTextAdapter(mContext, comentData);
        // The first entry is both the stored value and the search target below, so the wheel opens
        // at position 0 and that entry is reported.
        comentValue = comentData.get(0);
        initStringWheelView(mHolder.comentWheelView, comentAdapter, comentValue);
        listener.comentResult(comentValue);
    }

    /**
     * Does a linear search for the first entry equal to content and falls back to position 0 when
     * none matches. With duplicate entries the earliest wins.
     */
    private void initStringWheelView(WheelView wheel, WheelViewStringTextAdapter numericWheelAdapter, String content) {
        int index = 0;
        for (int i = 0; i < comentData.size(); i++) {
            if (comentData.get(i).equals(content)) {
                index = i;
                break;
            }
        }
        wheel.setBackgroundColor(Color.TRANSPARENT);
        wheel.setAdapter(numericWheelAdapter);
        wheel.setSelection(index);
        numericWheelAdapter.setTextColor(index, centerColer, othersColor);
    }

    @Override
    public void onClick(View view) {
        // Only OK reports comentValue; the cancel area and the no button close without reporting.
        if (view == mHolder.button_ok) {
            listener.comentResult(comentValue);
        }
        dismiss();
    }

    private class ViewHolder {
        CustomTextView title;
        View height_cancleView;
        ImageView button_no;
        ImageView button_ok;
        WheelView comentWheelView;
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {
    }
}
