/*
 * A bottom dialog for picking a height, either in centimetres on a NumPickView listing 50 to 250
 * or in feet and inches on two WheelViews. The two-argument constructor fixes the mode and builds
 * the matching layout once. In centimetre mode the picker writes straight into value. In feet/inch
 * mode onItemSelected tracks the feet and inch fields and holds the inches inside the 50–250 cm
 * bounds at the end feet, and getModeInch converts them back to centimetres when called. Callers
 * check getMode and then read getModeMitr or getModeInch after the OK listener fires.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.view.dialog.BottomDialog;
import com.solbevio.code.view.wheel.NumPickView;
import com.solbevio.code.view.wheel.TosAdapterView;
import com.solbevio.code.view.wheel.WheelView;
import com.solbevio.code.view.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HeightSelectDialog extends BottomDialog implements View.OnClickListener, TosAdapterView.OnItemSelectedListener {

	/**
	 * Only the views of the chosen layout are filled in. In centimetre mode feetView and inchView
	 * stay null; in feet/inch mode heightView does.
	 */
	class ViewHolder {

		ImageView ok, no;
		WheelView feetView;
		WheelView inchView;

		NumPickView heightView;
	}

	public static final int MODE_INCH = 0;
	public static final int MODE_MITR = 1;
	private static final String TAG = "HeightSelectDialog";

	private int mode = MODE_MITR;
	/**
	 * ARGB text colours: opaque black for the centred row and a translucent black for the other
	 * rows.
	 */
	private int centerColer = 0xff000000;
	private int othersColor = 0x64000000;

	/**
	 * feet and inch mirror the wheel selections in feet/inch mode. value is in centimetres: it is
	 * the initial height, and in centimetre mode it is also the picked one.
	 */
	private float feet;
	private float inch;
	private int value;
	private Context mContext;
	private WheelViewAdapter feetAdapter;
	private WheelViewAdapter inchAdapter;
	private WheelViewAdapter heightAdapter;

	/**
	 * These bounds come from converting 50 cm and 250 cm. They are used only to clamp the inch
	 * wheel when the feet wheel is at either end.
	 */
	private float feetmin;
	private float feetmax;
	private int inchmin;
	private int inchmax;

	private ViewHolder mHolder;

	public HeightSelectDialog(Context context) {
		super(context);
	}

	public HeightSelectDialog(Context context, int value, int mode) {
		this(context);
		mContext = context;
		this.value = value;
		this.mode = mode;
		initRootView(context);
	}

	private void initRootView(Context context) {

		// Any mode other than MODE_MITR gets the feet/inch layout, but onItemSelected reacts only
		// to MODE_INCH.
		if (mode == MODE_MITR) {
			initCmDialog(context);
		} else {
			initInchDialog(context);
		}
	}

	private void initInchDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_inch_select_view, null);
		mHolder = new ViewHolder();
		mHolder.no = (ImageView) view.findViewById(R.id.height_select_button_no);
		mHolder.ok = (ImageView) view.findViewById(R.id.height_select_button_ok);
		mHolder.no.setOnClickListener(this);
		mHolder.ok.setOnClickListener(this);

		// Height range is 50 cm to 250 cm
		int[] min = StandardUtil.ExchangeUnitCmToFeetAndInch(50.0F);
		feetmin = (float) min[0];
		inchmin = min[1];
		int[] max = StandardUtil.ExchangeUnitCmToFeetAndInch(250.0F);
		feetmax = (float) max[0];
		inchmax = max[1];

		// The starting wheel positions come from value converted to a [feet, inches] pair.
		int intVLue[] = StandardUtil.ExchangeUnitCmToFeetAndInch(value);

		feet = (float) intVLue[0];
		inch = intVLue[1];

		mHolder.feetView = (WheelView) view
				.findViewById(R.id.height_select_wheel_view_feet);
		feetAdapter = new WheelViewAdapter(mContext, (int) feetmin,
				(int) feetmax);
		feetAdapter.setGravity(Gravity.CENTER);
		// The wheel position is feet minus one; for example, 5 feet selects position 4.
		initWheelView(mHolder.feetView, feetAdapter, (int) feet - 1);
		mHolder.feetView.setOnItemSelectedListener(this);

		mHolder.inchView = (WheelView) view
				.findViewById(R.id.height_select_wheel_view_inch);
		// The inch wheel always lists 0 to 11. The range limits are applied later in
		// onItemSelected, not by the adapter.
		inchAdapter = new WheelViewAdapter(mContext, 0, 11);
		inchAdapter.setGravity(Gravity.CENTER);
		// The inch wheel starts at 0, so the rounded inch count is itself the position.
		initWheelView(mHolder.inchView, inchAdapter, Math.round(inch) - (int)0);
		mHolder.inchView.setOnItemSelectedListener(this);

		addView(view);
	}

	private void initCmDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_height_select_view, null);
		mHolder = new ViewHolder();
		mHolder.no = (ImageView) view.findViewById(R.id.height_select_button_no);
		mHolder.ok = (ImageView) view.findViewById(R.id.height_select_button_ok);
		mHolder.no.setOnClickListener(this);
		mHolder.ok.setOnClickListener(this);

		mHolder.heightView = (NumPickView) view
				.findViewById(R.id.numPickView);
		initWheelView1();
		addView(view);
	}

	private void initWheelView1() {
		LogUtil.i("JIBAO_LOG", "value:" + value);
		// The list holds 201 entries, 50 to 250, so position i stands for i + 50 cm.
		final List<Integer> datas = new ArrayList<Integer>();
		for (int i = 50; i <= 250; i++) {
			datas.add(i);
		}
		// A linear search finds value's position, for example 170 gives index 120. A value outside
		// 50–250 leaves index at 0, so the picker starts at 50 cm.
		int index = 0;
		for (int i = 0; i < datas.size(); i++) {
			if (value == datas.get(i)) {
				index = i;
			}
		}
		LogUtil.i("JIBAO_LOG", "index:" + index);
		mHolder.heightView.select(index);
		mHolder.heightView.setOnSelectNumListener(new NumPickView.OnSelectNumListener() {
			@Override
			public void onSelected(int num) {
				LogUtil.i("JIBAO_LOG", "num:" + num);
				// num is a position in datas, so selecting 120 stores 170 in value.
				value = datas.get(num);
			}
		});

	}

	private void initWheelView(WheelView view, WheelViewAdapter adapter,
			int current) {
		view.setBackgroundColor(0x00000000);
		view.setAdapter(adapter);
		view.setSelection(current);
		// The selected row is coloured with the centre colour and the rest with the other colour.
		adapter.setTextColor(current, centerColer, othersColor);
	}

	@Override
	public void onClick(View v) {
		// Only OK notifies the inherited listener l. Both buttons then dismiss.
		if (v == mHolder.ok) {
			if (l != null)
				l.onClick(mHolder.ok);
		}
		dismiss();
	}

	public int getMode() {
		return mode;
	}

	public int getModeMitr() {
		return value;
	}

	public int getModeInch() {

		// Each part is converted to centimetres, summed, and truncated to int.
		int unit = (int) (StandardUtil.getExchangeLength(
				(int) feet, "feet", "cm") + StandardUtil.getExchangeLength(
				inch, "inch", "cm"));
		int vl = unit - value;
		// Keep the original value when the conversion only differs by rounding
		if (vl == 0 || vl == 1 || vl == -1) {
			unit = value;
		}
		return unit;
	}

	@Override
	public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
		if (mode == MODE_INCH) {
			if (parent == mHolder.feetView) {
				feetAdapter.setTextColor(position, centerColer, othersColor);
				feetAdapter.setGravity(Gravity.CENTER);
				feet = feetAdapter.getItem(position);

				// Moving to the lowest foot while the inch is at or below inchmin selects inchmin
				// on the inch wheel. The inch field itself is not changed in this branch.
				if (feet == (int) feetmin) {
					if (inch <= inchmin) {
						mHolder.inchView.setSelection(inchmin);
						inchAdapter
								.setTextColor(inchmin,
										centerColer,
										othersColor);
					}
				} else if (feet == (int) feetmax) {
					if (inch >= inchmax) {
						mHolder.inchView.setSelection(inchmax);
						inchAdapter
								.setTextColor(inchmax,
										centerColer,
										othersColor);
					}
				}

			} else if (parent == mHolder.inchView) {
				// When an inch is chosen at the lowest or highest foot, out-of-range picks are
				// snapped back to the bound and the method returns. For example, if inchmax were
				// 2, choosing 5 at the top foot would set inch to 2.
				inchAdapter.setTextColor(position, centerColer, othersColor);
				inch = inchAdapter.getItem(position);
				if ((int) feet == (int) feetmin) {
					if (inch < inchmin) {
						inch = (int) inchmin;
						mHolder.inchView.setSelection(inchmin);
						return;
					}
				}

				if ((int) feet == (int) feetmax) {
					if (inch > inchmax) {
						inch = (int) inchmax;
						mHolder.inchView.setSelection(inchmax);
						return;
					}
				}
			}
		}
	}

	@Override
	public void onNothingSelected(TosAdapterView<?> adapterView) {

	}

}
