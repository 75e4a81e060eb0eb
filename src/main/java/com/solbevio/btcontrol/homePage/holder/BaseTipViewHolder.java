package com.solbevio.btcontrol.homePage.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A tip card shown under a page (weighing tips, today's food and exercise). Subclasses inflate
 * their card and fill it in update.
 */
public abstract class BaseTipViewHolder extends RecyclerView.ViewHolder {

    public BaseTipViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows the card, or hides it without keeping its space.
     */
    public void setShow(boolean show) {
        itemView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the card from o; each card says which values it takes.
     */
    public abstract void update(Object o);
}
