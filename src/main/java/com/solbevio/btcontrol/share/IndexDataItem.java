package com.solbevio.btcontrol.share;

import com.solbevio.btcontrol.helper.WeighDataParser;

/**
 * One measure on the share card: its name (nameRes), value and value text with unit, the
 * standard it is judged by, and its level label and colour (resources; mLevelTextRes -1 when
 * there is no level).
 */
public class IndexDataItem {
    public int nameRes;
    public float value;
    public String valueText;
    public String mUnitText;
    public WeighDataParser.StandardSet mStandard;
    public int mLevelTextRes = -1;
    public int mLevelColorRes;
}
