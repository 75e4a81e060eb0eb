package com.solbevio.code.code.algorithm;

/**
 * Body composition of one weighing from height (cm), weight (kg), sex (1 man, 0 woman), age and
 * the whole-body impedance r1 (ohm), with the segment impedances of an eight-electrode scale in
 * rn8 when there are any.
 * <p>
 * Fat-free mass is the NHANES III resistance equation (Sun et al. 2003), skeletal muscle the
 * Janssen et al. (2000) equation, body water the usual 73.2 % hydration of fat-free mass, bone
 * mineral 5 % of it and the other minerals 0.235 times the bone mineral, protein what remains of
 * fat-free mass. Basal metabolism is Katch-McArdle on fat-free mass. Visceral fat level, body age,
 * score, body shape and the girths are the app's own estimates from these values. Without an
 * impedance, or below 6 years of age, only BMI, the best weight and the obesity degree exist; the
 * composition getters give 0.
 */
public class CsAlgoBuilder {

    /** Youngest age the impedance equations are used for. */
    public static final int MIN_AGE = 6;
    /** Segment order of rn8 and of the segment getters: left arm, right arm, left leg, right leg, trunk. */
    public static final int SEGMENTS = 5;
    /** BMI of the standard weight, the middle of the standard range. */
    private static final float STANDARD_BMI = 22f;
    private static final float BMI_LOW = 18.5f;
    private static final float BMI_HIGH = 24f;
    private static final float BMI_OBESE = 28f;
    /** Segment length as a share of height, per segment. */
    private static final float[] SEGMENT_LENGTH = {0.40f, 0.40f, 0.50f, 0.50f, 0.30f};
    /** Usual share of body fat carried by each segment. */
    private static final float[] SEGMENT_FAT = {0.06f, 0.06f, 0.17f, 0.17f, 0.54f};
    /** Usual share of skeletal muscle in each segment. */
    private static final float[] SEGMENT_MUSCLE = {0.06f, 0.06f, 0.19f, 0.19f, 0.50f};

    private final float h;
    private final float w;
    private final byte sex;
    private final int age;
    private final float r1;
    private final float[] rn8;

    private float ffm;
    private float fatRate;
    private float muscleRate;
    private float waterRate;
    private float bone;
    private float protein;
    private float bmr;
    private float viscera;
    private final float[] segmentFat = new float[SEGMENTS];
    private final float[] segmentMuscle = new float[SEGMENTS];

    public CsAlgoBuilder(float h, float w, byte sex, int age, float r1) {
        this(h, w, sex, age, r1, null);
    }

    public CsAlgoBuilder(float h, float w, byte sex, int age, float r1, String rn8) {
        this.h = h;
        this.w = w;
        this.sex = sex;
        this.age = age;
        this.r1 = r1;
        this.rn8 = parseRn8(rn8);
        if (hasComposition()) {
            compute();
        }
    }

    private void compute() {
        float index = h * h / r1;
        ffm = sex == 1 ? -10.68f + 0.65f * index + 0.26f * w + 0.02f * r1
                : -9.53f + 0.69f * index + 0.17f * w + 0.02f * r1;
        // Fat-free mass can be neither all nor almost none of the weight.
        ffm = Math.max(w * 0.40f, Math.min(ffm, w * 0.97f));
        float fatMass = w - ffm;
        fatRate = fatMass / w * 100;
        float muscle = index * 0.401f + sex * 3.825f - age * 0.071f + 5.102f;
        muscleRate = Math.min(muscle, ffm * 0.75f) / w * 100;
        float water = ffm * 0.732f;
        waterRate = water / w * 100;
        bone = ffm * 0.05f;
        protein = (ffm - water - bone * 1.235f) / w * 100;
        bmr = 370 + 21.6f * ffm;
        float fmi = fatMass / (h * h / 10000f);
        viscera = Math.round(Math.max(1, Math.min(30, 1.2f * fmi + 0.1f * (age - 20) + (sex == 1 ? 2 : -2))));
        if (rn8 != null) {
            computeSegments(fatMass, muscle);
        }
    }

    /**
     * Each segment's share of the lean mass follows its length squared over its impedance; its fat
     * is its usual share of the body fat.
     */
    private void computeSegments(float fatMass, float muscle) {
        float[] q = new float[SEGMENTS];
        float sum = 0;
        for (int i = 0; i < SEGMENTS; i++) {
            float len = SEGMENT_LENGTH[i] * h;
            q[i] = len * len / rn8[i];
            sum += q[i];
        }
        for (int i = 0; i < SEGMENTS; i++) {
            float share = q[i] / sum;
            float fat = fatMass * SEGMENT_FAT[i];
            segmentFat[i] = fat / (fat + ffm * share) * 100;
            segmentMuscle[i] = muscle * share;
        }
    }

    /**
     * An rn8 text holds the five segment impedances, comma separated, in segment order.
     */
    public static boolean is8FatScale(String rn8) {
        return parseRn8(rn8) != null;
    }

    private static float[] parseRn8(String rn8) {
        if (rn8 == null) {
            return null;
        }
        String[] parts = rn8.split(",");
        if (parts.length != SEGMENTS) {
            return null;
        }
        float[] values = new float[SEGMENTS];
        try {
            for (int i = 0; i < SEGMENTS; i++) {
                values[i] = Float.parseFloat(parts[i].trim());
                if (values[i] <= 0) {
                    return null;
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return values;
    }

    private boolean hasComposition() {
        return r1 > 0 && age >= MIN_AGE && h > 0 && w > 0;
    }

    /**
     * Healthy body fat (%) by sex and age (Gallagher et al. 2000): {low, high, obese}; below 20
     * years the 20-39 bounds apply.
     */
    public static float[] fatStandard(byte sex, int age) {
        if (sex == 1) {
            return age < 40 ? new float[]{8, 20, 25} : age < 60 ? new float[]{11, 22, 28} : new float[]{13, 25, 30};
        }
        return age < 40 ? new float[]{21, 33, 39} : age < 60 ? new float[]{23, 34, 40} : new float[]{24, 36, 42};
    }

    /**
     * Standard skeletal muscle (% of weight) by sex: {low, high}. Below the low bound muscle is
     * short (Janssen et al. 2002); above the high bound it is well trained.
     */
    public static float[] muscleStandard(byte sex) {
        return sex == 1 ? new float[]{37f, 45f} : new float[]{28f, 36f};
    }

    private static float idealFat(byte sex, int age) {
        float[] fat = fatStandard(sex, age);
        return (fat[0] + fat[1]) / 2;
    }

    /**
     * Body shape from fat and BMI: -1 thin, 0 standard, 1 muscular, 2 hidden obesity, 3
     * overweight, 4 obese.
     */
    public static float calShape(float h, float w, byte sex, int age, float axunge) {
        float[] fat = fatStandard(sex, age);
        float bmi = bmi(h, w);
        if (axunge > fat[1]) {
            return bmi < BMI_HIGH ? 2 : bmi < BMI_OBESE ? 3 : 4;
        }
        if (bmi >= BMI_HIGH) {
            return 1;
        }
        return axunge < fat[0] ? -1 : 0;
    }

    /**
     * Muscle to gain (kg) to reach the low end of the standard muscle rate; 0 when there.
     */
    public static float calMC(float w, byte sex, float muscle) {
        return Math.max(0, (muscleStandard(sex)[0] - muscle) * w / 100);
    }

    /**
     * Fat to gain (positive) or lose (negative), in kg, to reach the best weight once the muscle
     * of calMC is gained. Without an age the ideal fat rate is that of 20 to 39 years.
     */
    public static float calFC(float w, byte sex, float h, float axunge, float muscle) {
        float mc = calMC(w, sex, muscle);
        return bestWeight(h, w * (1 - axunge / 100) + mc, idealFat(sex, 30)) - w - mc;
    }

    /**
     * Body age: the age, older by half a year per point of body fat above the middle of the
     * standard range (younger below it), at most 10 years either way.
     */
    public static int calBodyAge(float h, float w, byte sex, int age, float axunge) {
        if (axunge <= 0 || age <= 0) {
            return 0;
        }
        float shift = Math.max(-10, Math.min(10, (axunge - idealFat(sex, age)) / 2));
        return Math.max(MIN_AGE, Math.round(age + shift));
    }

    /**
     * Score out of 100, less for the distance of BMI and fat from their middle values, muscle
     * below standard and visceral fat above 9; never below 50.
     */
    public static int calScore(float bmi, float axunge, float muscle, float viscera, byte sex, int age) {
        float score = 100 - 2 * Math.abs(bmi - STANDARD_BMI) - Math.abs(axunge - idealFat(sex, age))
                - Math.max(0, muscleStandard(sex)[0] - muscle) - 2 * Math.max(0, viscera - 9);
        return Math.round(Math.max(50, Math.min(100, score)));
    }

    /**
     * The weight at which the lean mass would carry the ideal fat rate, kept within the standard
     * BMI range.
     */
    private static float bestWeight(float h, float lean, float idealFat) {
        float m2 = h * h / 10000f;
        return Math.max(BMI_LOW * m2, Math.min(BMI_HIGH * m2, lean / (1 - idealFat / 100)));
    }

    private static float bmi(float h, float w) {
        return h > 0 ? w / (h * h / 10000f) : 0;
    }

    public float getH() {
        return h;
    }

    public byte getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public float getBMI() {
        return bmi(h, w);
    }

    /** Fat-free (lean) mass in kg. */
    public float getFFM() {
        return ffm;
    }

    public float getFatRate() {
        return fatRate;
    }

    public float getMuscleRate() {
        return muscleRate;
    }

    public float getWaterRate() {
        return waterRate;
    }

    /** Bone mineral in kg. */
    public float getBone() {
        return bone;
    }

    /** Protein in % of weight. */
    public float getProtein() {
        return protein;
    }

    /** Basal metabolism in kcal a day. */
    public float getBMR() {
        return bmr;
    }

    public float getViscera() {
        return viscera;
    }

    public float getShape() {
        if (!hasComposition()) {
            return 0;
        }
        return calShape(h, w, sex, age, fatRate);
    }

    public int getBodyAge() {
        return calBodyAge(h, w, sex, age, fatRate);
    }

    public float getScore() {
        if (!hasComposition()) {
            return 0;
        }
        return calScore(getBMI(), fatRate, muscleRate, viscera, sex, age);
    }

    /** Best weight in kg: with a composition from the lean mass, otherwise the BMI 22 weight. */
    public float getBW() {
        if (!hasComposition()) {
            return STANDARD_BMI * h * h / 10000f;
        }
        return bestWeight(h, ffm + getMC(), idealFat(sex, age));
    }

    /** Weight to gain (positive) or lose (negative) to the best weight. */
    public float getWC() {
        return getBW() - w;
    }

    public float getMC() {
        return hasComposition() ? calMC(w, sex, muscleRate) : 0;
    }

    public float getFC() {
        return hasComposition() ? getWC() - getMC() : 0;
    }

    /** Obesity degree: how far (%) the weight lies from the BMI 22 weight. */
    public float getOD() {
        float standard = STANDARD_BMI * h * h / 10000f;
        return standard > 0 ? (w - standard) / standard * 100 : 0;
    }

    /**
     * Waist girth (cm), estimated from BMI and how much fatter the trunk is than the whole body;
     * 0 without segment readings.
     */
    public float getWL() {
        if (rn8 == null || !hasComposition()) {
            return 0;
        }
        float bmi = getBMI();
        return (sex == 1 ? 2.4f * bmi + 30 : 2.2f * bmi + 27) + 0.3f * (segmentFat[SEGMENTS - 1] - fatRate);
    }

    /** Hip girth (cm), estimated from BMI; 0 without segment readings. */
    public float getHL() {
        if (rn8 == null || !hasComposition()) {
            return 0;
        }
        float bmi = getBMI();
        return sex == 1 ? 2f * bmi + 50 : 2.2f * bmi + 48;
    }

    /** Fat rate (%) of one segment. */
    public float getSegmentFat(int segment) {
        return segmentFat[segment];
    }

    /** Skeletal muscle (kg) of one segment. */
    public float getSegmentMuscle(int segment) {
        return segmentMuscle[segment];
    }

    /** Usual skeletal muscle (kg) of one segment at the low and high end of the standard rate. */
    public float[] getSegmentMuscleStandard(int segment) {
        float[] rate = muscleStandard(sex);
        return new float[]{rate[0] * w / 100 * SEGMENT_MUSCLE[segment], rate[1] * w / 100 * SEGMENT_MUSCLE[segment]};
    }
}
