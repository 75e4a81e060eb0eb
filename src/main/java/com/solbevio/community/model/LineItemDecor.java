package com.solbevio.community.model;

import androidx.annotation.ColorInt;

/**
 * Line of the given colour, height pixels tall, under each list row; the same drawing as
 * CommentItemDecor, under the name the notify, fans, follow and collect lists use. A colour of 0
 * leaves just the gap.
 */
public class LineItemDecor extends CommentItemDecor {

    public LineItemDecor(@ColorInt int color, int height) {
        super(color, height);
    }
}
