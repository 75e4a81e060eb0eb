package com.solbevio.code.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solbevio.code.R;

/**
 * Third-party account button showing the platform's icon, full strength when the account is bound
 * and faded when it is not.
 */
public class CheckButton extends ImageView {

    /**
     * Platform icons by index: 0 QQ, 1 Weibo, 2 WeChat.
     */
    private static final int[] ICONS = {R.mipmap.share_qq, R.mipmap.share_weibo, R.mipmap.share_wechat};

    private boolean bound;

    public CheckButton(Context context) {
        super(context);
    }

    public CheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThirdLoginBoundState(boolean bound, int index) {
        this.bound = bound;
        setImageResource(ICONS[index]);
        setSelected(bound);
        setAlpha(bound ? 1f : 0.4f);
    }

    public boolean isBound() {
        return bound;
    }
}
