/*
 * Compares two weighing records, current and previous, as three parallel ListView adapters: one
 * for indicator names, one for the previous values (left layout) and one for the current values
 * (right layout). A WeightUtil is built for each record: it creates the algorithm input from the
 * account's role and the record, builds indicator items through BuildItemsUtil and orders them by
 * the fixed priority in mSortedNames. The constructor then merges the name keys of both lists into
 * names. It pads each list with empty placeholder items so that position i in both value lists
 * belongs to names.get(i). The adapters rely on that alignment and show placeholders as "--".
 */
package com.solbevio.btcontrol.share.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.share.BuildItemsUtil;
import com.solbevio.btcontrol.share.IndexDataItem;
import com.solbevio.code.code.algorithm.CsAlgoBuilder;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CompareIndexUtil {
    /**
     * 主题优先级别排序 由高到低
     */
    private ArrayList<Integer> mSortedNames = new ArrayList<>();

    private WeightEntity mCurrentWeightEntity;
    private WeightEntity mLastWeightEntity;
    private WeightUtil mCurUtil;
    private WeightUtil mLastUtil;
    /**
     * Merged indicator name keys in display order; these are string resource ids, and after
     * construction its size equals both value lists' sizes.
     */
    List<Integer> names;
    private Context mContext;

    public CompareIndexUtil(Context context, WeightEntity nowWeightEntity, WeightEntity lastWeightEntity) {
        mSortedNames.add(WeighDataParser.StandardSet.CORPULENT.getName());
        mSortedNames.add(WeighDataParser.StandardSet.WEIGHT.getName());
        mSortedNames.add(WeighDataParser.StandardSet.AXUNGE.getName());
        mSortedNames.add(WeighDataParser.StandardSet.AXUNGEWEIGHT.getName());
        mSortedNames.add(WeighDataParser.StandardSet.MUSCLE.getName());
        mSortedNames.add(WeighDataParser.StandardSet.MUSCLEWEIGHT.getName());
        mSortedNames.add(WeighDataParser.StandardSet.VISCERA.getName());
        mSortedNames.add(WeighDataParser.StandardSet.WATER.getName());
        mSortedNames.add(WeighDataParser.StandardSet.METABOLISM.getName());
        mSortedNames.add(WeighDataParser.StandardSet.BONE.getName());
        mSortedNames.add(WeighDataParser.StandardSet.PROTEIN.getName());
        mContext = context;
        mCurrentWeightEntity = nowWeightEntity;
        mLastWeightEntity = lastWeightEntity;
        mCurUtil = new WeightUtil(mCurrentWeightEntity);
        mLastUtil = new WeightUtil(mLastWeightEntity);

        // Both lists have exactly two items only in the weight-only case of init (corpulent then
        // weight), so the name order is fixed to match without sorting.
        if (mCurUtil.mIndexList.size() == 2 && mLastUtil.mIndexList.size() == 2) {
            names = new ArrayList<>(2);
            names.add(WeighDataParser.StandardSet.CORPULENT.getName());
            names.add(WeighDataParser.StandardSet.WEIGHT.getName());
        } else {
            names = new ArrayList<>();//共有的与众不同的条
            for (IndexDataItem item : mCurUtil.mIndexList) {
                // contains keeps each key once even when both records produce it.
                if(!names.contains(item.nameRes))names.add(item.nameRes);
            }
            for (IndexDataItem item : mLastUtil.mIndexList) {
                if(!names.contains(item.nameRes))names.add(item.nameRes);
            }
            Collections.sort(names, new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    int i1 = mSortedNames.indexOf(o1);
                    int i2 = mSortedNames.indexOf(o2);
                    // A missing key becomes Integer.MAX_VALUE, so unknown keys tie with each other
                    // and follow all ranked ones; ranks are non-negative, so i1 - i2 cannot
                    // overflow.
                    i1 = i1 == -1 ? Integer.MAX_VALUE : i1;
                    i2 = i2 == -1 ? Integer.MAX_VALUE : i2;
                    return i1 - i2;
                }
            });
        }

        // Aligns both value lists with names. Each list already holds a subset of the keys in the
        // same priority order, so wherever position i holds a different key, a placeholder is
        // inserted there. Example: a previous record with only corpulent and weight next to a full
        // current record has no item at i = 2, so a placeholder keyed by names.get(2) is inserted,
        // and this repeats until the list has names.size() items.
        for (int i = 0, szz = names.size(); i < szz; i++) {//遍历主题
            int themeKey = names.get(i);//主题key
            IndexDataItem lastDataItem = null;
            if(mLastUtil.mIndexList.size() > i) {
                lastDataItem = mLastUtil.mIndexList.get(i);
            }
            IndexDataItem curDataItem = null;
            if(mCurUtil.mIndexList.size() > i) {
                curDataItem = mCurUtil.mIndexList.get(i);
            }
            if(lastDataItem == null || lastDataItem.nameRes != themeKey ) {
                IndexDataItem indexDataItem = new IndexDataItem();
                indexDataItem.nameRes = themeKey;
                // add(i, …) shifts the remaining real items right, so the next iteration compares
                // them against the next key.
                mLastUtil.mIndexList.add(i, indexDataItem);
            }
            if(curDataItem == null  || curDataItem.nameRes != themeKey ) {
                IndexDataItem indexDataItem = new IndexDataItem();
                indexDataItem.nameRes =themeKey;
                mCurUtil.mIndexList.add(i, indexDataItem);
            }
        }
    }

    public BaseAdapter createNameAdapter() {
        return new NameAdapter(names);
    }

    public BaseAdapter createLeftAdapter() {
        // The left column shows the previous record and the right column the current one, both
        // indexed by the same positions as createNameAdapter.
        return new MyAdapter(mLastUtil.mIndexList, R.layout.list_item_share_index_left);
    }

    public BaseAdapter createRightAdapter() {
        return new MyAdapter(mCurUtil.mIndexList, R.layout.list_item_share_index_right);
    }

    private class MyAdapter extends BaseAdapter {

        final List<IndexDataItem> mIndexList;
        int weightUnit;
        private final int  layoutRes;

        public MyAdapter(List<IndexDataItem> list, int  layoutRes) {
            mIndexList = list;
            this.layoutRes = layoutRes;
            weightUnit = Config.getInstance(mContext).getIntWeightUnit();
        }

        @Override
        public int getCount() {
            return mIndexList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.valueText = (TextView) convertView.findViewById(R.id.valueText);
                holder.mUnitText = (TextView) convertView.findViewById(R.id.mUnitText);
                holder.levelText = (TextView) convertView.findViewById(R.id.levelText);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            IndexDataItem dataItem = mIndexList.get(position);
            // A null valueText marks a placeholder inserted during alignment: dark "--" at 15sp
            // with no background.
            if (dataItem.valueText == null) {
                holder.valueText.setText("--");
                holder.mUnitText.setText(null);
                holder.levelText.setText("--");
                holder.levelText.setVisibility(View.VISIBLE);
                holder.levelText.setBackground(null);
                holder.levelText.setTextColor(0xff282828);
                holder.levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else {
                holder.levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                holder.levelText.setTextColor(0xffffffff);
                holder.valueText.setText(dataItem.valueText);
                holder.mUnitText.setText(dataItem.mUnitText);
                // A unit containing the character 石 is not shown; the value text stays.
                if(dataItem.mUnitText!=null&&dataItem.mUnitText.contains("石")){
                    holder.mUnitText.setText(null);
                }
                // Metabolism values are shown without a unit.
                if(dataItem.mStandard == WeighDataParser.StandardSet.METABOLISM){
                    holder.mUnitText.setText(null);
                }
                // A viscera value of zero or less is shown as "/" with no unit instead of the
                // number.
                if (dataItem.mStandard == WeighDataParser.StandardSet.VISCERA && dataItem.value <= 0.0f) {
                    holder.valueText.setText("/");
                    holder.mUnitText.setText(null);
                }
                // -1 means the item has no level; INVISIBLE rather than GONE keeps the level's
                // space in the row.
                if (-1 != dataItem.mLevelTextRes) {
                    holder.levelText.setVisibility(View.VISIBLE);
                    holder.levelText.setText(dataItem.mLevelTextRes);
                    holder.levelText.setBackgroundColor(mContext.getResources().getColor(dataItem.mLevelColorRes));
                } else {
                    holder.levelText.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }
    }

    private class WeightUtil {

        final List<IndexDataItem> mIndexList = new ArrayList<>();
        private WeightEntity mWeightEntity;
        private CsAlgoBuilder csAlgoBuilder;

        /**
         * buildSuanfa must run first, because init passes csAlgoBuilder to BuildItemsUtil.
         */
        public WeightUtil(WeightEntity mCurrentWeightEntity) {
            mWeightEntity = mCurrentWeightEntity;
            buildSuanfa();
            init();
        }

        /**
         * 初始化指标
         */
        private void init() {
            Account mAccount = Account.getInstance(mContext);
            RoleInfo mRoleInfo = mAccount.getRoleInfo();
            WeighDataParser.create(mContext);//初始化指标
            WeightEntity mWeightEntity = this.mWeightEntity;
            // With R1 at zero and no positive axunge value, only corpulent and weight are built.
            // They are added already in priority order, so no sort is needed.
            if (mWeightEntity.getR1() == 0.0f && mWeightEntity.getAxunge() <= 0.0f) {
                BuildItemsUtil util = new BuildItemsUtil(mContext, mWeightEntity, mRoleInfo, csAlgoBuilder);;
                IndexDataItem weightItem = util.buildWeightItem();
                IndexDataItem corpulentItem = util.buildCorpulentItem();
                mIndexList.add(corpulentItem);
                mIndexList.add(weightItem);
            } else {
                BuildItemsUtil util = new BuildItemsUtil(mContext, mWeightEntity, mRoleInfo, csAlgoBuilder);
                // Filled in build order, which differs from the priority order (bone is built
                // fifth but ranked tenth), hence the sort at the end.
                IndexDataItem[] tempItems = new IndexDataItem[11];
                tempItems[0] = util.buildCorpulentItem();
                tempItems[1] = util.buildWeightItem();
                tempItems[2] = util.buildAxungeItem();
                tempItems[3] = util.buildFatWeightItem();
                tempItems[4] = util.buildBoneItem();
                tempItems[5] = util.buildMuscleItem();
                tempItems[6] = util.buildMuscleWeightItem();
                tempItems[7] = util.buildMetabolismItem();

                mIndexList.add(tempItems[0]);
                mIndexList.add(tempItems[1]);
                mIndexList.add(tempItems[2]);
                mIndexList.add(tempItems[3]);
                mIndexList.add(tempItems[4]);
                mIndexList.add(tempItems[5]);
                mIndexList.add(tempItems[6]);
                mIndexList.add(tempItems[7]);

                int age = WeighDataParser.getCalAge(mRoleInfo,mWeightEntity);

                // The list ends with 8 items in this case, and 11 otherwise.
                if (mWeightEntity.getR1() > 0.0f && age < 18) {
                    // under 18 with impedance: water, protein and viscera are left out
                } else {
                    tempItems[8] = util.buildWaterItem();
                    tempItems[9] = util.buildProteinItem();
                    tempItems[10] = util.buildVisceraItem();
                    mIndexList.add(tempItems[8]);
                    mIndexList.add(tempItems[9]);
                    mIndexList.add(tempItems[10]);
                }
                sort(mIndexList);

            }
        }

        private void sort(List<IndexDataItem> list) {
            Collections.sort(list, new Comparator<IndexDataItem>() {
                @Override
                public int compare(IndexDataItem o1, IndexDataItem o2) {
                    // Same ranking as the name comparator in the constructor, so each value list
                    // and names follow one order, which the padding loop depends on.
                    int i1 = mSortedNames.indexOf(o1.nameRes);
                    int i2 = mSortedNames.indexOf(o2.nameRes);
                    i1 = i1 == -1 ? Integer.MAX_VALUE : i1;
                    i2 = i2 == -1 ? Integer.MAX_VALUE : i2;
                    return i1 - i2;
                }
            });
        }

        /**
         * 构建算法
         */
        private void buildSuanfa() {
            Account mAccount = Account.getInstance(mContext);
            RoleInfo mRoleInfo = mAccount.getRoleInfo();
            int age = WeighDataParser.getCalAge(mRoleInfo, mWeightEntity);
            int height = WeighDataParser.getCalHeight(mRoleInfo, mWeightEntity);
            String sex = WeighDataParser.getCalSex(mRoleInfo, mWeightEntity);
            // Gender byte is 0 when sex equals "女", and 1 for any other value.
            byte genderBoolean = (byte) (sex.equals("女") ? 0 : 1);
            // Height, weight, gender, age and R1 of this record feed the algorithm that
            // BuildItemsUtil uses for the derived indicators.
            csAlgoBuilder = new CsAlgoBuilder(height, mWeightEntity.getWeight(), genderBoolean, age, mWeightEntity.getR1());
        }
    }

    private static class ViewHolder {
        TextView mUnitText;
        TextView valueText;
        TextView levelText;
    }

    private static class NameHolder{
        TextView textView;
    }

    private class NameAdapter extends BaseAdapter{
        private List<Integer> names;
        private float sp10;

        public NameAdapter(List<Integer> names) {
            this.names = names;
            sp10 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, mContext.getResources().getDisplayMetrics());
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NameHolder holder = null;
            if(convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_share_name, parent, false);
                holder = new NameHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            }else{
                holder = (NameHolder) convertView.getTag();
            }
           // names holds Integer keys, which unbox to setText(int), so each key is looked up as a
           // string resource.
           holder.textView.setText(names.get(position));
            return convertView;
        }
    }
}
