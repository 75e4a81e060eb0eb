package com.solbevio.btcontrol.helper;

import android.content.Context;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.nnew.ReportDetalis;
import com.solbevio.btcontrol.bluettooth.report.nnew.ReportTargetItem;
import com.solbevio.btcontrol.bluettooth.report.nnew.Rn8Item;
import com.solbevio.code.code.algorithm.CsAlgoBuilder;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.util.DecimalFormatUtils;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The standards each measure is judged by, the levels of a weighing against them, and the filling
 * of a weighing's body composition for the role it belongs to.
 * <p>
 * A standard range is {scale start, inner bounds..., scale end}; a value at or above an inner bound
 * is in the level above it. Levels returned by the get*Level(role, entity) methods count from 1,
 * those taking a bare value from 0.
 */
public class WeighDataParser {

    /** Whole-body impedance (ohm) a scale reading must lie in to be a body measurement. */
    public static final float MIN_IMPEDANCE = 200;
    public static final float MAX_IMPEDANCE = 1500;
    /** A previous reading this close in weight (kg) is the same body, so its impedance smooths this one. */
    private static final float SMOOTH_WEIGHT_RANGE = 2f;
    private static final String WOMAN = "女";
    private static final String MAN = "男";

    /**
     * Each measure: its name, the label and colour of each level, fixed inner bounds where they do
     * not depend on the person, and a tip per level.
     */
    public enum StandardSet {
        WEIGHT(R.string.weight, Labels.BMI, Colors.FOUR, new float[0], Tips.BMI),
        BMI(R.string.ReportIndexName_bmi, Labels.BMI, Colors.FOUR, new float[]{18.5f, 24f, 28f}, Tips.BMI),
        AXUNGE(R.string.ReportIndexName_axunge, Labels.FAT, Colors.FOUR, new float[0], Tips.FAT),
        AXUNGEWEIGHT(R.string.ReportIndexName_axungeweight, Labels.FAT, Colors.FOUR, new float[0], Tips.FAT),
        MUSCLE(R.string.ReportIndexName_muscle, Labels.THREE, Colors.THREE, new float[0], Tips.MUSCLE),
        MUSCLEWEIGHT(R.string.ReportIndexName_muscleweight, Labels.THREE, Colors.THREE, new float[0], Tips.MUSCLE),
        WATER(R.string.ReportIndexName_water, Labels.THREE, Colors.THREE, new float[0], Tips.WATER),
        WATERWEIGHT(R.string.detailWaterPercent, Labels.THREE, Colors.THREE, new float[0], Tips.WATER),
        CONTAINWATER(R.string.detailWaterPercent, Labels.THREE, Colors.THREE, new float[0], Tips.WATER),
        VISCERA(R.string.ReportIndexName_viscera, Labels.VISCERA, Colors.HIGH, new float[]{10f, 15f}, Tips.VISCERA),
        METABOLISM(R.string.metabolism, new int[]{R.string.weighing_level_low, R.string.weighing_level_reached},
                new int[]{R.color.corState2, R.color.corState3}, new float[0], Tips.METABOLISM),
        BONE(R.string.ReportIndexName_bone, Labels.THREE, Colors.THREE, new float[0], Tips.BONE),
        PROTEIN(R.string.detailProtein, Labels.THREE, Colors.THREE, new float[]{16f, 20f}, Tips.PROTEIN),
        CORPULENT(R.string.ReportIndexName_corpulent,
                new int[]{R.string.weighing_level_very_thin, R.string.mygolaweight_type1, R.string.mygolaweight_type2,
                        R.string.mygolaweight_type3, R.string.mygolaweight_type4},
                new int[]{R.color.corState1, R.color.corState2, R.color.corState3, R.color.corState4, R.color.corState6},
                new float[]{-20f, -10f, 10f, 20f}, Tips.CORPULENT),
        THIN(R.string.detailThinWeight,
                new int[]{R.string.weighing_level_low, R.string.weighing_level_standard, R.string.weighing_level_good,
                        R.string.weighing_level_excellent},
                new int[]{R.color.corState1, R.color.corState3, R.color.corState2, R.color.corState8}, new float[0], Tips.THIN),
        BODILY(R.string.weighing_name_bodily,
                new int[]{R.string.weighing_shape_thin, R.string.weighing_level_standard, R.string.weighing_shape_muscular,
                        R.string.weighing_shape_hidden_obese, R.string.mygolaweight_type3, R.string.mygolaweight_type4},
                new int[]{R.color.corState1, R.color.corState3, R.color.corState8, R.color.corState4, R.color.corState5,
                        R.color.corState6}, new float[0], new int[0]),
        WAISTHIP(R.string.ReportIndexName_waist_hip,
                new int[]{R.string.weighing_level_standard, R.string.weighing_level_slightly_high, R.string.reportAbdomenObesity},
                Colors.HIGH, new float[0], new int[0]);

        private final int name;
        private final int[] standards;
        private final int[] color;
        private final float[] levelNums;
        private final int[] tips;

        StandardSet(int name, int[] standards, int[] color, float[] levelNums, int[] tips) {
            this.name = name;
            this.standards = standards;
            this.color = color;
            this.levelNums = levelNums;
            this.tips = tips;
        }

        /** The measure's name, a string resource. */
        public int getName() {
            return name;
        }

        /** One label (string resource) per level, lowest level first. */
        public int[] getStandards() {
            return standards;
        }

        /** One colour resource per level. */
        public int[] getColor() {
            return color;
        }

        /** The inner bounds of a person-independent standard; empty otherwise. */
        public float[] getLevelNums() {
            return levelNums;
        }

        /** One tip (string resource) per level. */
        public int[] getTips() {
            return tips;
        }
    }

    private static class Labels {
        static final int[] BMI = {R.string.mygolaweight_type1, R.string.mygolaweight_type2, R.string.mygolaweight_type3,
                R.string.mygolaweight_type4};
        static final int[] FAT = {R.string.weighing_level_low, R.string.weighing_level_standard,
                R.string.weighing_level_slightly_high, R.string.weighing_level_high};
        static final int[] THREE = {R.string.weighing_level_low, R.string.weighing_level_standard,
                R.string.weighing_level_excellent};
        static final int[] VISCERA = {R.string.weighing_level_standard, R.string.weighing_level_high,
                R.string.weighing_level_very_high};
    }

    private static class Colors {
        static final int[] FOUR = {R.color.corState1, R.color.corState3, R.color.corState4, R.color.corState6};
        static final int[] THREE = {R.color.corState1, R.color.corState3, R.color.corState8};
        static final int[] HIGH = {R.color.corState3, R.color.corState4, R.color.corState6};
    }

    private static class Tips {
        static final int[] BMI = {R.string.weighing_tip_bmi_1, R.string.weighing_tip_bmi_2, R.string.weighing_tip_bmi_3,
                R.string.weighing_tip_bmi_4};
        static final int[] FAT = {R.string.weighing_tip_fat_1, R.string.weighing_tip_fat_2, R.string.weighing_tip_fat_3,
                R.string.weighing_tip_fat_4};
        static final int[] MUSCLE = {R.string.weighing_tip_muscle_1, R.string.weighing_tip_muscle_2, R.string.weighing_tip_muscle_3};
        static final int[] WATER = {R.string.weighing_tip_water_1, R.string.weighing_tip_water_2, R.string.weighing_tip_water_3};
        static final int[] VISCERA = {R.string.weighing_tip_viscera_1, R.string.weighing_tip_viscera_2,
                R.string.weighing_tip_viscera_3};
        static final int[] METABOLISM = {R.string.weighing_tip_metabolism_1, R.string.weighing_tip_metabolism_2};
        static final int[] BONE = {R.string.weighing_tip_bone_1, R.string.weighing_tip_bone_2, R.string.weighing_tip_bone_3};
        static final int[] PROTEIN = {R.string.weighing_tip_protein_1, R.string.weighing_tip_protein_2,
                R.string.weighing_tip_protein_3};
        static final int[] CORPULENT = {R.string.weighing_tip_bmi_1, R.string.weighing_tip_bmi_1, R.string.weighing_tip_bmi_2,
                R.string.weighing_tip_bmi_3, R.string.weighing_tip_bmi_4};
        static final int[] THIN = {R.string.weighing_tip_thin_1, R.string.weighing_tip_thin_2, R.string.weighing_tip_thin_3,
                R.string.weighing_tip_thin_3};
    }

    private final Context context;

    private WeighDataParser(Context context) {
        this.context = context;
    }

    public static WeighDataParser create(Context context) {
        return new WeighDataParser(context);
    }

    // ---------------------------- the person a weighing is judged for ----------------------------

    /** Whether the weighing carries the body details it was measured with. */
    private static boolean hasBody(WeightEntity entity) {
        return entity != null && entity.getHeight() > 0;
    }

    public static int getCalAge(RoleInfo role, WeightEntity entity) {
        return hasBody(entity) ? entity.getAge() : TimeUtil.getAgeThroughBirthday(role.getBirthday());
    }

    public static int getCalHeight(RoleInfo role, WeightEntity entity) {
        return hasBody(entity) ? entity.getHeight() : role.getHeight();
    }

    /** "男" or "女". */
    public static String getCalSex(RoleInfo role, WeightEntity entity) {
        if (hasBody(entity)) {
            return entity.getSex() == 0 ? WOMAN : MAN;
        }
        return WOMAN.equals(role.getSex()) ? WOMAN : MAN;
    }

    private static byte sexByte(String sex) {
        return (byte) (WOMAN.equals(sex) ? 0 : 1);
    }

    // ---------------------------- standard ranges ----------------------------

    public static float[] getBMIStandardRange() {
        return new float[]{13f, 18.5f, 24f, 28f, 32f};
    }

    /** The weights (kg) of the BMI range for a height (cm). */
    public static float[] getWeightStandardRange(int height) {
        float[] bmi = getBMIStandardRange();
        float[] range = new float[bmi.length];
        for (int i = 0; i < bmi.length; i++) {
            range[i] = DecimalFormatUtils.getOneFloat(bmi[i] * height * height / 10000f);
        }
        return range;
    }

    /** The low and high standard weight (kg) for a height (cm). */
    public static float[] getWeightStandard(int height) {
        float[] range = getWeightStandardRange(height);
        return new float[]{range[1], range[2]};
    }

    public static float[] getAxungeStandardRange(String sex, int age) {
        float[] fat = CsAlgoBuilder.fatStandard(sexByte(sex), age);
        return new float[]{5f, fat[0], fat[1], fat[2], 45f};
    }

    public static float[] getMuscleStandardRange(String sex) {
        float[] muscle = CsAlgoBuilder.muscleStandard(sexByte(sex));
        return new float[]{muscle[0] - 12, muscle[0], muscle[1], muscle[1] + 10};
    }

    /** Bone mass (kg); from 50 years on the bounds are 0.2 kg lower. */
    public static float[] getBoneStandardRange(String sex, int age) {
        float older = age >= 50 ? 0.2f : 0f;
        return sexByte(sex) == 1 ? new float[]{1.5f, 2.5f - older, 3.2f - older, 4.5f}
                : new float[]{1.0f, 1.8f - older, 2.5f - older, 3.5f};
    }

    /** Body water (%); from 60 years on the low bound is 3 points lower. */
    public static float[] getWaterStandardRange(String sex, int age) {
        float older = age >= 60 ? 3f : 0f;
        return sexByte(sex) == 1 ? new float[]{40f, 55f - older, 65f, 75f} : new float[]{35f, 45f - older, 60f, 70f};
    }

    /** Body water as a mass (kg) at the weighing's weight. */
    public static float[] getWaterContainStandardRange(WeightEntity entity, String sex, int age) {
        float[] rate = getWaterStandardRange(sex, age);
        float[] range = new float[rate.length];
        for (int i = 0; i < rate.length; i++) {
            range[i] = DecimalFormatUtils.getOneFloat(rate[i] * entity.getWeight() / 100);
        }
        return range;
    }

    /**
     * Basal metabolism (kcal): the standard is the basal metabolic rate per kg for sex and age
     * (Japanese dietary reference intakes) times the weight; {scale start, standard, scale end}.
     * Height is not used by this standard.
     */
    public static float[] getNewMetabolismStandardRange(String sex, int age, int height, float weight) {
        float standard = Math.round(bmrPerKg(sexByte(sex), age) * weight);
        return new float[]{Math.round(standard * 0.6f), standard, Math.round(standard * 1.4f)};
    }

    private static float bmrPerKg(byte sex, int age) {
        int[] ages = {8, 10, 12, 15, 18, 30, 50};
        float[] perKg = sex == 1 ? new float[]{44.3f, 40.8f, 37.4f, 31.0f, 27.0f, 24.0f, 22.3f, 21.5f}
                : new float[]{41.9f, 38.3f, 34.8f, 29.6f, 25.3f, 22.1f, 21.7f, 20.7f};
        int i = 0;
        while (i < ages.length && age >= ages[i]) {
            i++;
        }
        return perKg[i];
    }

    public static float[] getVisceraStandardRange() {
        return new float[]{0f, 10f, 15f, 30f};
    }

    public static float[] getProteinStandardRange() {
        return new float[]{12f, 16f, 20f, 24f};
    }

    /** Lean body mass (kg) by fat-free mass index 11, 14, 17, 20 and 23 for a height (cm). */
    public static float[] getThinStandardRange(int height) {
        float[] index = {11f, 14f, 17f, 20f, 23f};
        float[] range = new float[index.length];
        for (int i = 0; i < index.length; i++) {
            range[i] = DecimalFormatUtils.getOneFloat(index[i] * height * height / 10000f);
        }
        return range;
    }

    public static float[] getCorpulentStandardRange() {
        return new float[]{-30f, -20f, -10f, 10f, 20f, 80f};
    }

    /**
     * Waist-hip ratio by sex (1 man): abdominal obesity from 0.90 for men, 0.85 for women. A man's
     * cut point is given twice, so he has no "slightly high" level.
     */
    public static float[] getWaistHipStandardRange(int sex) {
        return sex == 1 ? new float[]{0.75f, 0.9f, 0.9f, 1.05f} : new float[]{0.6f, 0.8f, 0.85f, 1.0f};
    }

    // ---------------------------- levels ----------------------------

    /** How many of the inner bounds of range the value reaches. */
    private static int levelIn(float[] range, float value) {
        int level = 0;
        for (int i = 1; i < range.length - 1 && value >= range[i]; i++) {
            level++;
        }
        return level;
    }

    public static int getBmiLevel(WeightEntity entity) {
        return levelIn(getBMIStandardRange(), entity.getBmi()) + 1;
    }

    public static int getAxungeLevel(RoleInfo role, WeightEntity entity) {
        return levelIn(getAxungeStandardRange(getCalSex(role, entity), getCalAge(role, entity)), entity.getAxunge()) + 1;
    }

    public static int getVisceraLevel(WeightEntity entity) {
        return levelIn(getVisceraStandardRange(), entity.getViscera()) + 1;
    }

    public static int getMuscleLevel(RoleInfo role, WeightEntity entity) {
        return levelIn(getMuscleStandardRange(getCalSex(role, entity)), entity.getMuscle()) + 1;
    }

    public static int getBoneLevel(RoleInfo role, WeightEntity entity) {
        return levelIn(getBoneStandardRange(getCalSex(role, entity), getCalAge(role, entity)), entity.getBone()) + 1;
    }

    public static int getWaterLevel(RoleInfo role, WeightEntity entity) {
        return levelIn(getWaterStandardRange(getCalSex(role, entity), getCalAge(role, entity)), entity.getWater()) + 1;
    }

    public static int getMetabolismLevel(RoleInfo role, WeightEntity entity) {
        float[] range = getNewMetabolismStandardRange(getCalSex(role, entity), getCalAge(role, entity),
                getCalHeight(role, entity), entity.getWeight());
        return levelIn(range, entity.getMetabolism()) + 1;
    }

    public static int getCorpulentLevel(float value) {
        return levelIn(getCorpulentStandardRange(), value);
    }

    public static int getProteinLevel(float value) {
        return levelIn(getProteinStandardRange(), value);
    }

    public static int getThinLevel(float value, RoleInfo role) {
        return levelIn(getThinStandardRange(role.getHeight()), value);
    }

    public static int getWaistHipLevel(float[] range, float value) {
        return levelIn(range, value);
    }

    // ---------------------------- values worked out from a weighing ----------------------------

    /** Protein (% of weight): what the lean mass holds besides water and minerals; 0 without a fat rate. */
    public static float getProtein(WeightEntity entity, RoleInfo role) {
        if (entity.getAxunge() <= 0) {
            return 0;
        }
        float weight = entity.getWeight();
        float lean = weight * (1 - entity.getAxunge() / 100);
        float protein = (lean - weight * entity.getWater() / 100 - entity.getBone() * 1.235f) / weight * 100;
        return DecimalFormatUtils.getOneFloat(Math.max(0, protein));
    }

    /** Lean body mass (kg); 0 without a fat rate. */
    public static float getThinWeight(WeightEntity entity, RoleInfo role) {
        if (entity.getAxunge() <= 0) {
            return 0;
        }
        return DecimalFormatUtils.getOneFloat(entity.getWeight() * (1 - entity.getAxunge() / 100));
    }

    /** Body water (kg). */
    public static float getWaterWeight(WeightEntity entity) {
        return DecimalFormatUtils.getOneFloat(entity.getWeight() * entity.getWater() / 100);
    }

    /** Obesity degree (%): how far the weight lies from the BMI 22 weight; 0 when the weighing carries no height. */
    public static float getOd(WeightEntity entity) {
        if (entity.getHeight() <= 0) {
            return 0;
        }
        float standard = 22f * entity.getHeight() * entity.getHeight() / 10000f;
        return DecimalFormatUtils.getOneFloat((entity.getWeight() - standard) / standard * 100);
    }

    /** Whether the weighing was measured with an impedance and has its best weight worked out. */
    public static boolean judgeRlAndBw(WeightEntity entity) {
        return entity.getR1() > 0 && entity.getBw() > 0;
    }

    // ---------------------------- filling weighings ----------------------------

    /**
     * A weighing of weight only (kg), as entered or as the scale showed it (scaleValue in the unit
     * of scaleProperty), taken now for the current account; its BMI is for the current role.
     */
    public WeightEntity onJustWeight(float weight, String scaleValue, byte scaleProperty) {
        Account account = Account.getInstance(context);
        WeightEntity entity = new WeightEntity();
        entity.setWeight(weight);
        entity.setScaleweight(scaleValue);
        entity.setScaleproperty(scaleProperty);
        entity.setWeight_time(TimeUtil.getCurDateAndTime());
        entity.setAccount_id(account.getAccountInfo().getId());
        int height = account.getRoleInfo().getHeight();
        entity.setBmi(height > 0 ? DecimalFormatUtils.getOneFloat(weight / (height * height / 10000f)) : 0);
        return entity;
    }

    /**
     * Gives the weighing to the role: its ids, the role's sex, height and age, the BMI and, when
     * the weighing has an impedance, the body composition. An impedance outside what a body gives
     * marks the weighing as invalid with a fat rate of -1.
     */
    public void fillFatWithImpedance(WeightEntity entity, RoleInfo role) {
        entity.setAccount_id(role.getAccount_id());
        entity.setRole_id(role.getId());
        entity.setSex(WOMAN.equals(role.getSex()) ? 0 : 1);
        entity.setHeight(role.getHeight());
        entity.setAge(TimeUtil.getAgeThroughBirthday(role.getBirthday()));
        CsAlgoBuilder algo = new CsAlgoBuilder(entity.getHeight(), entity.getWeight(), (byte) entity.getSex(),
                entity.getAge(), entity.getR1(), entity.getRn8());
        entity.setBmi(DecimalFormatUtils.getOneFloat(algo.getBMI()));
        if (entity.getR1() <= 0) {
            return;
        }
        boolean valid = entity.getR1() >= MIN_IMPEDANCE && entity.getR1() <= MAX_IMPEDANCE;
        boolean measured = valid && algo.getFFM() > 0;
        entity.setAxunge(measured ? DecimalFormatUtils.getOneFloat(algo.getFatRate()) : valid ? 0 : -1);
        entity.setMuscle(measured ? DecimalFormatUtils.getOneFloat(algo.getMuscleRate()) : 0);
        entity.setWater(measured ? DecimalFormatUtils.getOneFloat(algo.getWaterRate()) : 0);
        entity.setBone(measured ? DecimalFormatUtils.getOneFloat(algo.getBone()) : 0);
        entity.setMetabolism(measured ? Math.round(algo.getBMR()) : 0);
        entity.setViscera(measured ? algo.getViscera() : 0);
        entity.setScore(measured ? (int) algo.getScore() : 0);
        entity.setBw(measured ? DecimalFormatUtils.getOneFloat(algo.getBW()) : 0);
    }

    /**
     * As fillFatWithImpedance, after evening out the impedance with the role's last weighing when
     * that one was a valid body measurement at nearly the same weight: the mean of both is used.
     */
    public void fillFatWithSmoothImpedance(WeightEntity entity, RoleInfo role) {
        WeightEntity last = WeightDataDB.getInstance(context).findLastRoleDataByRoleId(role);
        if (entity.getR1() >= MIN_IMPEDANCE && entity.getR1() <= MAX_IMPEDANCE && last != null
                && last.getR1() >= MIN_IMPEDANCE && last.getR1() <= MAX_IMPEDANCE
                && Math.abs(last.getWeight() - entity.getWeight()) <= SMOOTH_WEIGHT_RANGE) {
            entity.setR1(Math.round((entity.getR1() + last.getR1()) / 2));
        }
        fillFatWithImpedance(entity, role);
    }

    /** The score of a weighing that has a fat rate but no impedance; 0 without a fat rate. */
    public int calculateCode(WeightEntity entity, RoleInfo role) {
        if (entity.getAxunge() <= 0) {
            return 0;
        }
        return CsAlgoBuilder.calScore(entity.getBmi(), entity.getAxunge(), entity.getMuscle(), entity.getViscera(),
                sexByte(getCalSex(role, entity)), getCalAge(role, entity));
    }

    // ---------------------------- the report ----------------------------

    /**
     * The health report of a weighing: score, body age, date, head picture, the measures (body type
     * first when there is a body composition) and the segments of an eight-electrode scale.
     */
    public ReportDetalis getReportDetalis(RoleInfo role, WeightEntity entity) {
        int age = getCalAge(role, entity);
        int height = getCalHeight(role, entity);
        String sex = getCalSex(role, entity);
        CsAlgoBuilder algo = new CsAlgoBuilder(height, entity.getWeight(), sexByte(sex), age, entity.getR1(), entity.getRn8());
        boolean byImpedance = entity.getR1() > 0 && age >= CsAlgoBuilder.MIN_AGE && entity.getAxunge() >= 0;
        boolean composition = byImpedance || entity.getAxunge() > 0;
        String noData = context.getString(R.string.reportNoData);

        ReportDetalis detalis = new ReportDetalis();
        int score = byImpedance ? (entity.getScore() > 0 ? entity.getScore() : (int) algo.getScore())
                : calculateCode(entity, role);
        detalis.setScore(score > 0 ? String.valueOf(score) : noData);
        int bodyAge = byImpedance ? algo.getBodyAge()
                : CsAlgoBuilder.calBodyAge(height, entity.getWeight(), sexByte(sex), age, entity.getAxunge());
        detalis.setAge(context.getString(R.string.weighing_report_body_age, bodyAge > 0 ? String.valueOf(bodyAge) : noData));
        String time = entity.getWeight_time();
        detalis.setDate(time != null && time.length() > 16 ? time.substring(0, 16) : time);
        detalis.setHeadPath(role.getIcon_image_path());

        ArrayList<ReportTargetItem> items = new ArrayList<>();
        String unit = StandardUtil.getWeightExchangeUnit(context);
        if (composition) {
            float shape = byImpedance ? algo.getShape()
                    : CsAlgoBuilder.calShape(height, entity.getWeight(), sexByte(sex), age, entity.getAxunge());
            ReportTargetItem bodily = item(StandardSet.BODILY, R.mipmap.index_bodily, "", "", (int) shape + 1);
            bodily.setBodily(true);
            items.add(bodily);
        }
        int bmiLevel = getBmiLevel(entity) - 1;
        items.add(item(StandardSet.WEIGHT, R.mipmap.index_weight, StandardUtil.getWeightExchangeValue(context,
                entity.getWeight(), entity.getScaleweight(), entity.getScaleproperty()), unit, bmiLevel));
        items.add(item(StandardSet.BMI, R.mipmap.index_bmi, DecimalFormatUtils.getOne(entity.getBmi()), "", bmiLevel));
        int fatLevel = composition ? getAxungeLevel(role, entity) - 1 : -1;
        items.add(item(StandardSet.AXUNGE, R.mipmap.index_axunge, DecimalFormatUtils.getOne(entity.getAxunge()), "%", fatLevel));
        items.add(item(StandardSet.AXUNGEWEIGHT, R.mipmap.index_axunge,
                mass(entity.getWeight() * entity.getAxunge() / 100), unit, fatLevel));
        int muscleLevel = composition ? getMuscleLevel(role, entity) - 1 : -1;
        items.add(item(StandardSet.MUSCLE, R.mipmap.index_muscle, DecimalFormatUtils.getOne(entity.getMuscle()), "%", muscleLevel));
        items.add(item(StandardSet.MUSCLEWEIGHT, R.mipmap.index_muscle,
                mass(entity.getWeight() * entity.getMuscle() / 100), unit, muscleLevel));
        items.add(item(StandardSet.VISCERA, R.mipmap.index_viscera, DecimalFormatUtils.getOne(entity.getViscera()),
                context.getString(R.string.detailVisUnit), composition && entity.getViscera() > 0 ? getVisceraLevel(entity) - 1 : -1));
        int waterLevel = composition && entity.getWater() > 0 ? getWaterLevel(role, entity) - 1 : -1;
        items.add(item(StandardSet.WATER, R.mipmap.index_water, DecimalFormatUtils.getOne(entity.getWater()), "%", waterLevel));
        items.add(item(StandardSet.WATERWEIGHT, R.mipmap.index_water, mass(getWaterWeight(entity)), unit, waterLevel));
        items.add(item(StandardSet.METABOLISM, R.mipmap.index_metabolism, String.valueOf(Math.round(entity.getMetabolism())),
                context.getString(R.string.HaierReport_unit_car),
                composition && entity.getMetabolism() > 0 ? getMetabolismLevel(role, entity) - 1 : -1));
        items.add(item(StandardSet.BONE, R.mipmap.index_bone, mass(entity.getBone()), unit,
                composition && entity.getBone() > 0 ? getBoneLevel(role, entity) - 1 : -1));
        float protein = getProtein(entity, role);
        items.add(item(StandardSet.PROTEIN, R.mipmap.index_protein, DecimalFormatUtils.getOne(protein), "%",
                composition && protein > 0 ? getProteinLevel(protein) : -1));
        float thin = getThinWeight(entity, role);
        items.add(item(StandardSet.THIN, R.mipmap.index_thin, mass(thin), unit,
                composition ? levelIn(getThinStandardRange(height), thin) : -1));
        float od = DecimalFormatUtils.getOneFloat(algo.getOD());
        items.add(item(StandardSet.CORPULENT, R.mipmap.index_corpulent, DecimalFormatUtils.getOne(od), "%",
                height > 0 ? getCorpulentLevel(od) : -1));
        if (byImpedance && CsAlgoBuilder.is8FatScale(entity.getRn8())) {
            float[] range = getWaistHipStandardRange(sexByte(sex));
            float ratio = algo.getWL() / algo.getHL();
            items.add(item(StandardSet.WAISTHIP, R.mipmap.index_body_age, DecimalFormatUtils.getTwo(ratio), "",
                    getWaistHipLevel(range, ratio)));
        }
        detalis.setTargetItems(items);

        detalis.setHaveRn8(byImpedance && CsAlgoBuilder.is8FatScale(entity.getRn8()));
        if (detalis.isHaveRn8()) {
            detalis.setRn8Items(rn8Items(algo, sex, age));
        }
        return detalis;
    }

    private String mass(float kg) {
        return kg > 0 ? StandardUtil.getWeightExchangeValueforVer2(context, kg, "", (byte) 1) : "0";
    }

    /** A report item; level -1 leaves it without a state, as a measure without a value. */
    private static ReportTargetItem item(StandardSet set, int icon, String value, String unit, int level) {
        ReportTargetItem item = new ReportTargetItem();
        item.setName(set.getName());
        item.setIcon(icon);
        item.setValueStr(value);
        item.setUnit(unit);
        if (level >= 0) {
            level = Math.min(level, set.getStandards().length - 1);
            item.setStateStr(set.getStandards()[level]);
            item.setStateColr(set.getColor()[level]);
        }
        return item;
    }

    /**
     * Fat rate of the five segments against the body's fat standard, then their muscle against
     * their usual share of the standard muscle.
     */
    private static List<Rn8Item> rn8Items(CsAlgoBuilder algo, String sex, int age) {
        List<Rn8Item> items = new ArrayList<>();
        float[] fat = getAxungeStandardRange(sex, age);
        for (int i = 0; i < CsAlgoBuilder.SEGMENTS; i++) {
            float value = algo.getSegmentFat(i);
            items.add(rn8Item(value, false, value < fat[1] ? 0 : value <= fat[2] ? 1 : 2));
        }
        for (int i = 0; i < CsAlgoBuilder.SEGMENTS; i++) {
            float value = algo.getSegmentMuscle(i);
            float[] standard = algo.getSegmentMuscleStandard(i);
            items.add(rn8Item(value, true, value < standard[0] ? 0 : value <= standard[1] ? 1 : 2));
        }
        return items;
    }

    private static Rn8Item rn8Item(float value, boolean weight, int level) {
        Rn8Item item = new Rn8Item();
        item.setValue(value);
        item.setWeight(weight);
        item.setStandardBg(new int[]{R.drawable.gray_solid_corners_2, R.drawable.foot_solid_corners_2,
                R.drawable.weighing_rn8_high}[level]);
        item.setStandardText(new int[]{R.string.weighing_level_low, R.string.weighing_level_standard,
                R.string.weighing_level_high}[level]);
        return item;
    }
}
