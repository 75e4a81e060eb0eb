/*
 * Share sheet holding a grid of the ShareAdapter targets, with at most one instance kept in a
 * static field. show closes any earlier sheet before building a new one, and close dismisses the
 * sheet and clears the field.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solbevio.code.view.dialog.BottomDialog;
import com.solbevio.community.R;

public class ShareDialog extends BottomDialog {
    private ViewHolder mHolder;
    /**
     * Holds the sheet most recently created by show, or null after close.
     */
    private static ShareDialog mShareDialog;

    public static ShareDialog show(Context context) {
        // Dismisses the previous sheet first, so sheets created through this entry point never
        // pile up.
        ShareDialog.close();
        mShareDialog = new ShareDialog(context);
        return mShareDialog;
    }

    public static void close() {
        if (mShareDialog != null) {
            mShareDialog.dismiss();
            mShareDialog = null;
        }
    }

    private ShareDialog(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.item_share_dialog_view, null);

        mHolder = new ViewHolder();
        mHolder.gridView = layout.findViewById(R.id.share_gridview);
        mHolder.gridView.setAdapter(new ShareAdapter(context));
        addView(layout);
    }

    /**
     * The listener's position argument follows the order of ShareAdapter's name and img arrays.
     */
    public void addItemOnclickListner(AdapterView.OnItemClickListener listener) {
        mHolder.gridView.setOnItemClickListener(listener);
    }

    class ViewHolder {
        GridView gridView;
    }
}
