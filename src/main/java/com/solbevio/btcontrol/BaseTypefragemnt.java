package com.solbevio.btcontrol;

import androidx.fragment.app.Fragment;

import com.solbevio.btcontrol.homePage.holder.BaseTipViewHolder;
import com.solbevio.code.model.TypeProperty;

/**
 * A page of one data type (blood pressure, blood glucose, food and exercise) in the data type
 * pager: its title and colour (property, built by getProperty) and the tip card shown under it.
 */
public abstract class BaseTypefragemnt extends Fragment {

    protected TypeProperty property;

    private BaseTipViewHolder tipViewHolder;

    public abstract TypeProperty getProperty();

    public BaseTipViewHolder getTipViewHolder() {
        return tipViewHolder;
    }

    public void setTipViewHolder(BaseTipViewHolder tipViewHolder) {
        this.tipViewHolder = tipViewHolder;
    }
}
