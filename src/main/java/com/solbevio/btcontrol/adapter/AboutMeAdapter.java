/*
 * Shows one person's profile as a list of labelled rows: avatar, nickname, sex, birthday, height,
 * then either initial and goal weight or, for the account's main role, a signature. The
 * constructor fills two parallel lists indexed by row: name holds label resource ids and values
 * holds display strings taken from the RoleInfo. getView chooses one of three layouts by position:
 * the avatar row, the sex switch row, or a plain text row. The adapter remembers which holder
 * currently shows the avatar, so setHeadImage can change that image without rebinding.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.code.view.text.SwitchTextView;

import java.util.ArrayList;
import java.util.List;

public class AboutMeAdapter extends BaseAdapter {
    /**
     * Label resource ids, one per row; index i lines up with values[i].
     */
    private List<Integer> name;
    private String[] values;
    private LayoutInflater mInflater;
    private Context context;
    private RoleInfo roleInfo;
    private AdapterView.OnItemClickListener l;
    /**
     * Holder bound most recently by getView.
     */
    private ViewHolder holder;
    /**
     * Holder currently bound to row 0, or null when no visible row shows the avatar; only
     * setHeadImage reads it.
     */
    private ViewHolder headHolder;

    public AboutMeAdapter(Context context, RoleInfo roleInfo) {
        this.context = context;
        this.roleInfo = roleInfo;
        mInflater = LayoutInflater.from(context);
        // init must run before upRole, because upRole sizes values from name.size().
        init();
        upRole();
    }

    private void init() {
        name = new ArrayList<Integer>();

        name.add(R.string.aboutHead);
        name.add(R.string.aboutNickname);
        name.add(R.string.aboutSex);
        name.add(R.string.aboutBirthday);
        name.add(R.string.aboutHeight);
        // Non-main roles get 7 rows, ending with two weights; the main role gets 6, ending with
        // the signature.
        if (!Account.getInstance(context).isMainRole(roleInfo)) {
            name.add(R.string.aboutWeightInit);
            name.add(R.string.aboutWeightGoal);
        } else {
            name.add(R.string.gexin_qianmih);
        }
    }

    private void upRole() {
        if (roleInfo != null) {
            // Sized to match name: 7 or 6 entries.
            values = new String[name.size()];
        }
        values[0] = roleInfo.getIcon_image_path();
        values[1] = roleInfo.getNickname();
        values[2] = roleInfo.getSex();
        values[3] = roleInfo.getBirthday();
        // Height is stored as text; getView parses it back with Float.parseFloat for unit
        // conversion.
        values[4] = roleInfo.getHeight() + "";

        // Uses the same check as init, so indices 5 and 6 match their labels.
        if (!Account.getInstance(context).isMainRole(roleInfo)) {
            values[5] = roleInfo.getWeight_init() + "";
            values[6] = roleInfo.getWeight_goal() + "";
        } else {
            String signature = Account.getInstance(context).getAccountInfo().getSignature();
            // A null or empty signature is replaced by the default signature string.
            if (TextUtils.isEmpty(signature)) {
                signature = context.getString(R.string.default_signature);
            }
            values[5] = signature;
        }
    }

    /**
     * Only values is rebuilt here; name keeps the rows that init built for the constructor's role.
     */
    public void updata(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
        upRole();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return name == null ? 0 : name.size();
    }

    @Override
    public Object getItem(int position) {
        return name == null ? null : name.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates and caches child views once per row view; recycled views reuse the holder
        // stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_about_me, parent, false);
            holder.head = (ImageView) convertView.findViewById(R.id.about_head_image);
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.about_head);
            holder.arrow = (ImageView) convertView.findViewById(R.id.about_arrow);
            holder.name = (CustomTextView) convertView.findViewById(R.id.about_head_name);
            holder.value = (CustomTextView) convertView.findViewById(R.id.about_head_value);
            holder.sexSwitchButton = (SwitchTextView) convertView.findViewById(R.id.about_sex_swithch);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(name.get(position));
        // A recycled holder that showed the avatar may now be bound to another row, so headHolder
        // is cleared; row 0 sets it again below.
        if (holder == headHolder) {
            headHolder = null;
        }

        if (position == 0) {
            holder.sexSwitchButton.setVisibility(View.INVISIBLE);
            holder.value.setVisibility(View.INVISIBLE);
            holder.headImage.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.VISIBLE);
            headHolder = holder;
            ImageLoad.setIcon(context, holder.headImage, values[0], R.mipmap.default_head_image);
        } else if (position == 2) {

            holder.arrow.setVisibility(View.INVISIBLE);
            holder.value.setVisibility(View.INVISIBLE);
            holder.headImage.setVisibility(View.INVISIBLE);
            holder.sexSwitchButton.setVisibility(View.VISIBLE);
            holder.sexSwitchButton.requestFocus();
            // The switch is checked only when the trimmed sex equals this literal; any other value
            // leaves it unchecked.
            if (values[2].trim().equals("男")) {
                holder.sexSwitchButton.setChecked(true);
            } else {
                holder.sexSwitchButton.setChecked(false);
            }

            // Each bind installs a new listener that forwards switch changes to the listener from
            // setOnChangedListener; when none is set, changes are ignored.
            holder.sexSwitchButton.setOnChangedListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (l != null) {
                        l.onItemClick(parent, view, position, id);
                    }
                }
            });
        } else {
            holder.value.setVisibility(View.VISIBLE);
            holder.sexSwitchButton.setVisibility(View.INVISIBLE);
            holder.headImage.setVisibility(View.INVISIBLE);
            holder.arrow.setVisibility(View.VISIBLE);
            String value = values[position];
            // A null value is shown as an empty string.
            value = value == null ? "" : value;
            if (position == 4) {
                // 1401: length unit is feet/inch
                if (Config.getInstance(context).getIntLengthUnit() == 1401) {
                    // The helper returns feet in [0] and inches in [1]; for example {5, 7} is
                    // shown as 5'7".
                    int []  height = StandardUtil.ExchangeUnitCmToFeetAndInch(Float.parseFloat(values[4]));
                    value = height[0] + "'" + height[1] + "\"";
                }else {
                    // Otherwise the raw height is followed by the centimetre unit label.
                    value = values[position] + " " + context.getString(R.string.lowercase_centimeter);
                }

            } else if ((position == 5 || position == 6) && !Account.getInstance(context).isMainRole(roleInfo)) {
                // For non-main roles, rows 5 and 6 hold weights, shown converted into the
                // configured unit with its label; the main role's row 5 signature is shown as
                // stored.
                value = StandardUtil.getWeightExchangeValueforVer2(context, Float.parseFloat(values[position]), "", (byte) 1) + " " + StandardUtil.getWeightExchangeUnit(context);
            }
            holder.value.setText(value);
        }
        return convertView;
    }

    /**
     * Sets the bitmap on the head image of the head row. While the head row is not bound it does
     * nothing.
     */
    public void setHeadImage(Bitmap bitmap) {
        if (headHolder != null) {
            headHolder.headImage.setImageBitmap(bitmap);
        }
    }

    /**
     * The sex switch in row 2 calls this listener whenever it changes.
     */
    public void setOnChangedListener(AdapterView.OnItemClickListener l) {
        this.l = l;
    }

    private class ViewHolder {
        ImageView head;
        ImageView arrow;
        CircleImageView headImage;
        CustomTextView name;
        CustomTextView value;
        SwitchTextView sexSwitchButton;

    }
}
