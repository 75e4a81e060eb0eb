package com.solbevio.btcontrol.share;

import android.content.Context;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.helper.WeighDataParser.StandardSet;
import com.solbevio.code.code.algorithm.CsAlgoBuilder;
import com.solbevio.code.code.util.DecimalFormatUtils;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

/**
 * Builds the rows of the share cards for one weighing of a role: each measure's value as text, its
 * unit and, when the measure has a value, its level against the standard the report uses. Masses
 * follow the weight unit set in the app; the other measures keep their own units.
 */
public class BuildItemsUtil {

    private Context mContext;
    private WeightEntity mWeightEntity;
    private RoleInfo mRoleInfo;
    private CsAlgoBuilder mCsAlgoBuilder;
    private String mWeightUnit;

    /**
     * @param csAlgoBuilder built for the same weighing and role; it gives the obesity degree
     */
    public BuildItemsUtil(Context context, WeightEntity weightEntity, RoleInfo roleInfo, CsAlgoBuilder csAlgoBuilder) {
        mContext = context;
        mWeightEntity = weightEntity;
        mRoleInfo = roleInfo;
        mCsAlgoBuilder = csAlgoBuilder;
        mWeightUnit = StandardUtil.getWeightExchangeUnit(context);
    }

    /**
     * Weight, judged by the BMI it gives.
     */
    public IndexDataItem buildWeightItem() {
        WeightEntity entity = mWeightEntity;
        String text = StandardUtil.getWeightExchangeValue(mContext, entity.getWeight(), entity.getScaleweight(), entity.getScaleproperty());
        int level = entity.getBmi() > 0 ? WeighDataParser.getBmiLevel(entity) - 1 : -1;
        return build(StandardSet.WEIGHT, entity.getWeight(), text, mWeightUnit, level);
    }

    /**
     * Obesity degree: how far (%) the weight lies from the standard weight for the height.
     */
    public IndexDataItem buildCorpulentItem() {
        float od = DecimalFormatUtils.getOneFloat(mCsAlgoBuilder.getOD());
        int level = mCsAlgoBuilder.getH() > 0 ? WeighDataParser.getCorpulentLevel(od) : -1;
        return build(StandardSet.CORPULENT, od, DecimalFormatUtils.getOne(od), "%", level);
    }

    /**
     * Fat rate.
     */
    public IndexDataItem buildAxungeItem() {
        float axunge = mWeightEntity.getAxunge();
        return build(StandardSet.AXUNGE, axunge, DecimalFormatUtils.getOne(axunge), "%", fatLevel());
    }

    /**
     * Fat mass, at the level of the fat rate.
     */
    public IndexDataItem buildFatWeightItem() {
        float fat = mWeightEntity.getWeight() * mWeightEntity.getAxunge() / 100;
        return buildMass(StandardSet.AXUNGEWEIGHT, fat, fatLevel());
    }

    /**
     * Bone mass.
     */
    public IndexDataItem buildBoneItem() {
        float bone = mWeightEntity.getBone();
        return buildMass(StandardSet.BONE, bone, bone > 0 ? WeighDataParser.getBoneLevel(mRoleInfo, mWeightEntity) - 1 : -1);
    }

    /**
     * Muscle rate.
     */
    public IndexDataItem buildMuscleItem() {
        float muscle = mWeightEntity.getMuscle();
        return build(StandardSet.MUSCLE, muscle, DecimalFormatUtils.getOne(muscle), "%", muscleLevel());
    }

    /**
     * Muscle mass, at the level of the muscle rate.
     */
    public IndexDataItem buildMuscleWeightItem() {
        float muscle = mWeightEntity.getWeight() * mWeightEntity.getMuscle() / 100;
        return buildMass(StandardSet.MUSCLEWEIGHT, muscle, muscleLevel());
    }

    /**
     * Basal metabolism, in whole kcal.
     */
    public IndexDataItem buildMetabolismItem() {
        float metabolism = mWeightEntity.getMetabolism();
        int level = metabolism > 0 ? WeighDataParser.getMetabolismLevel(mRoleInfo, mWeightEntity) - 1 : -1;
        return build(StandardSet.METABOLISM, metabolism, String.valueOf(Math.round(metabolism)),
                mContext.getString(R.string.HaierReport_unit_car), level);
    }

    /**
     * Body water rate.
     */
    public IndexDataItem buildWaterItem() {
        float water = mWeightEntity.getWater();
        int level = water > 0 ? WeighDataParser.getWaterLevel(mRoleInfo, mWeightEntity) - 1 : -1;
        return build(StandardSet.WATER, water, DecimalFormatUtils.getOne(water), "%", level);
    }

    /**
     * Protein rate.
     */
    public IndexDataItem buildProteinItem() {
        float protein = WeighDataParser.getProtein(mWeightEntity, mRoleInfo);
        int level = protein > 0 ? WeighDataParser.getProteinLevel(protein) : -1;
        return build(StandardSet.PROTEIN, protein, DecimalFormatUtils.getOne(protein), "%", level);
    }

    /**
     * Visceral fat level.
     */
    public IndexDataItem buildVisceraItem() {
        float viscera = mWeightEntity.getViscera();
        int level = viscera > 0 ? WeighDataParser.getVisceraLevel(mWeightEntity) - 1 : -1;
        return build(StandardSet.VISCERA, viscera, DecimalFormatUtils.getOne(viscera),
                mContext.getString(R.string.detailVisUnit), level);
    }

    private int fatLevel() {
        return mWeightEntity.getAxunge() > 0 ? WeighDataParser.getAxungeLevel(mRoleInfo, mWeightEntity) - 1 : -1;
    }

    private int muscleLevel() {
        return mWeightEntity.getMuscle() > 0 ? WeighDataParser.getMuscleLevel(mRoleInfo, mWeightEntity) - 1 : -1;
    }

    /**
     * A mass given in kg, shown in the weight unit of the app.
     */
    private IndexDataItem buildMass(StandardSet standard, float kg, int level) {
        String text = StandardUtil.getWeightExchangeValue(mContext, kg, "", (byte) 1);
        return build(standard, kg, text, mWeightUnit, level);
    }

    /**
     * @param level index into the standard's labels and colours; -1 for a row without a level
     */
    private static IndexDataItem build(StandardSet standard, float value, String valueText, String unitText, int level) {
        IndexDataItem item = new IndexDataItem();
        item.nameRes = standard.getName();
        item.mStandard = standard;
        item.value = value;
        item.valueText = valueText;
        item.mUnitText = unitText;
        if (level >= 0) {
            level = Math.min(level, standard.getStandards().length - 1);
            item.mLevelTextRes = standard.getStandards()[level];
            item.mLevelColorRes = standard.getColor()[level];
        }
        return item;
    }
}
