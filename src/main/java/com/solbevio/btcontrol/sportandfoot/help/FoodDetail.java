/*
 * Holds one mutable record per nutrient and fills it from a list of eaten foods. Each record gives
 * that nutrient's intake, daily goal, limit, unit, contributing foods and advice text. Enum
 * constants are single shared instances, so all this state lives in them for the whole process,
 * and each call of parse overwrites it. parse first resets every constant, then sets goals, limits
 * and units by the main role's sex, then adds each food's scaled value to every nutrient it
 * contains, and finally builds the tip strings. The getters reflect a list only after parse has
 * run for it.
 */
package com.solbevio.btcontrol.sportandfoot.help;

import android.content.Context;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ColorHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.model.sport.FoodMicroelementEntity;

import java.util.ArrayList;
import java.util.List;

public enum FoodDetail {
    FAT("脂肪", ColorHelper.getColor(0)),
    PROTEIN("蛋白质", ColorHelper.getColor(1)),
    FIBER_DIETARY("膳食纤维", ColorHelper.getColor(2)),
    CARBOHYDRATE("碳水化合物", ColorHelper.getColor(3)),
    CHOLESTEROL("胆固醇", ColorHelper.getColor(4)),
    NATRIUM("钠", ColorHelper.getColor(5)),
    KALIUM("钾", ColorHelper.getColor(6)),
    IODINE("碘", ColorHelper.getColor(7)),
    VITAMIN_A("维生素A", ColorHelper.getColor(8)),
    VITAMIN_C("维生素C", ColorHelper.getColor(9)),
    VITAMIN_E("维生素E", ColorHelper.getColor(10)),
    CALCIUM("钙", ColorHelper.getColor(11)),
    IRON("铁", ColorHelper.getColor(12));

    /**
     * Starts empty; parseTip sets it when a nutrient's summed intake is above its limit or below
     * its goal.
     */
    String tip = "";

    /**
     * tip1 is filled with a nutrient name and its limit plus unit; tip2 is filled with a name and
     * a target plus unit. Both are formatted with String.format in parseTip.
     */
    private static String tip1 = "请限制您的%s摄入在%s之内";
    private static String tip2 = "请补充%s确保每日摄入达到%s";

    /**
     * Daily values set by initFixed, with intake as the running sum that parse builds. FAT,
     * PROTEIN, FIBER_DIETARY and CARBOHYDRATE get a limit of 0 there.
     */
    float limit;
    String unit;
    float goal;
    float intake;
    String name;
    int color;


    @Override
    public String toString() {
        // super.toString() appends the constant's name.
        return "FoodDetail{" +
                "limit=" + limit +
                ", unit='" + unit + '\'' +
                ", goal=" + goal +
                ", intake=" + intake +
                ", name='" + name + '\'' +
                ", color=" + color +
                ", list=" + list +
                ", tip='" + tip + '\'' +
                "} " + super.toString();
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getColor() {
        return color;
    }


    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Foods with a positive amount of this nutrient, in input order; stays null until the first
     * one is added.
     */
    List<FoodMicroelementEntity> list;

    public List<FoodMicroelementEntity> getList() {
        return list;
    }

    /**
     * Despite its name, this appends a single food and creates the list on first use. The same
     * food passed twice is added twice.
     */
    public void setList(FoodMicroelementEntity object) {
        if (list == null)
            list = new ArrayList<>();
        list.add(object);
    }

    /**
     * Returns this nutrient's amount in one food, scaled by unitValue. Unlike parse, it changes
     * neither intake nor the list.
     */
    public float getTotal(FoodMicroelementEntity object) {


        if (this == FAT) {
            return unitValue(object, object.getFat());
        } else if (this == PROTEIN) {
            return unitValue(object, object.getProtein());
        } else if (this == FIBER_DIETARY) {
            return unitValue(object, object.getFiber_dietary());
        } else if (this == CARBOHYDRATE) {
            return unitValue(object, object.getCarbohydrate());
        } else if (this == CHOLESTEROL) {
            return unitValue(object, object.getCholesterol());
        } else if (this == NATRIUM) {
            return unitValue(object, object.getNatrium());
        } else if (this == KALIUM) {
            return unitValue(object, object.getKalium());
        } else if (this == IODINE) {
            return unitValue(object, object.getIodine());
        } else if (this == VITAMIN_A) {
            return unitValue(object, object.getVitamin_a());
        } else if (this == VITAMIN_C) {
            return unitValue(object, object.getVitamin_c());
        } else if (this == VITAMIN_E) {
            return unitValue(object, object.getVitamin_e());
        } else if (this == CALCIUM) {
            return unitValue(object, object.getCalcium());
        } else if (this == IRON) {
            return unitValue(object, object.getIron());
        }

        return 0;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getIntake() {
        return intake;
    }

    // Accumulates rather than replaces
    public void setIntake(float intake) {
        // Calls with 3 and then 4 raise intake by 7 over its old value. This is why clear() must
        // zero it before a new parse.
        this.intake += intake;
    }

    public float getGoal() {
        return goal;
    }

    public void setGoal(float goal) {
        this.goal = goal;
    }

    public float getLimit() {
        return limit;
    }

    public void setLimit(float limit) {
        this.limit = limit;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Resets all thirteen constants, so a new parse starts from zero intake and no food lists.
     * Without it, intake would keep growing across calls.
     */
    private static void clearDetail() {
        FAT.clear();
        PROTEIN.clear();
        FIBER_DIETARY.clear();
        CARBOHYDRATE.clear();
        CHOLESTEROL.clear();
        NATRIUM.clear();
        KALIUM.clear();
        IODINE.clear();
        VITAMIN_A.clear();
        VITAMIN_C.clear();
        VITAMIN_E.clear();
        CALCIUM.clear();
        IRON.clear();
    }

    /**
     * Only name and color are set at construction; the other fields stay at zero or null until
     * parse runs.
     */
    FoodDetail(String n, int c) {
        name = n;
        color = c;
    }

    /**
     * Leaves name and color untouched, because they come from the constructor.
     */
    private void clear() {
        limit = 0;
        unit = null;
        goal = 0;
        intake = 0;
        list = null;
    }


    /**
     * The order of steps matters. Clearing first keeps the sums from stacking on an earlier run.
     * initFixed must come before parseTip, because tips compare intake with goal and limit. Tips
     * are built only after every food has been summed. A food counts toward a nutrient only when
     * its raw value is above zero, so a zero-value food joins neither that sum nor that list. An
     * empty input leaves every intake at 0.
     */
    public static void parse(Context context, List<FoodMicroelementEntity> dateList) {
        clearDetail();
        initFixed(context);

        // Each food is checked against all thirteen nutrients independently, so one food can
        // appear in several lists.
        for (FoodMicroelementEntity object : dateList) {
            if (object.getFat() > 0) {

                FAT.setList(object);
                FAT.setIntake(unitValue(object, object.getFat()));


            }

            if (object.getProtein() > 0) {
                PROTEIN.setList(object);
                PROTEIN.setIntake(unitValue(object, object.getProtein()));

            }
            if (object.getFiber_dietary() > 0) {
                FIBER_DIETARY.setList(object);
                FIBER_DIETARY.setIntake(unitValue(object, object.getFiber_dietary()));

            }
            if (object.getCarbohydrate() > 0) {
                CARBOHYDRATE.setList(object);
                CARBOHYDRATE.setIntake(unitValue(object, object.getCarbohydrate()));

            }
            if (object.getCholesterol() > 0) {
                CHOLESTEROL.setList(object);
                CHOLESTEROL.setIntake(unitValue(object, object.getCholesterol()));

            }
            if (object.getNatrium() > 0) {
                NATRIUM.setList(object);
                NATRIUM.setIntake(unitValue(object, object.getNatrium()));

            }
            if (object.getKalium() > 0) {
                KALIUM.setList(object);
                KALIUM.setIntake(unitValue(object, object.getKalium()));

            }
            if (object.getIodine() > 0) {
                IODINE.setList(object);
                IODINE.setIntake(unitValue(object, object.getIodine()));

            }
            if (object.getVitamin_a() > 0) {
                VITAMIN_A.setList(object);
                VITAMIN_A.setIntake(unitValue(object, object.getVitamin_a()));

            }
            if (object.getVitamin_c() > 0) {
                VITAMIN_C.setList(object);
                VITAMIN_C.setIntake(unitValue(object, object.getVitamin_c()));
            }
            if (object.getVitamin_e() > 0) {
                VITAMIN_E.setList(object);
                VITAMIN_E.setIntake(unitValue(object, object.getVitamin_e()));


            }
            if (object.getCalcium() > 0) {
                CALCIUM.setList(object);
                CALCIUM.setIntake(unitValue(object, object.getCalcium()));

            }
            if (object.getIron() > 0) {
                IRON.setList(object);
                IRON.setIntake(unitValue(object, object.getIron()));

            }
        }


        parseTip();
    }

    /**
     * Only nine nutrients get a tip. Where both checks exist, the limit is tested first: intake
     * above the limit gets tip1, and intake below the goal gets tip2. Intake within range sets no
     * tip. Example: a sodium intake of 2500 against a limit of 2300 formats tip1 with the name and
     * "2300.0mg", because a float concatenated with its unit keeps the decimal.
     */
    private static void parseTip() {
        if (CHOLESTEROL.getIntake() > CHOLESTEROL.getLimit()) {
            CHOLESTEROL.setTip(String.format(tip1, CHOLESTEROL.getName(), CHOLESTEROL.getLimit() + CHOLESTEROL.getUnit()));
        }

        if (NATRIUM.getIntake() > NATRIUM.getLimit()) {
            NATRIUM.setTip(String.format(tip1, NATRIUM.getName(), NATRIUM.getLimit() + NATRIUM.getUnit()));
        } else if (NATRIUM.getIntake() < NATRIUM.getGoal()) {
            NATRIUM.setTip(String.format(tip2, NATRIUM.getName(), NATRIUM.getGoal() + NATRIUM.getUnit()));
        }

        if (KALIUM.getIntake() > KALIUM.getLimit()) {
            KALIUM.setTip(String.format(tip1, KALIUM.getName(), KALIUM.getLimit() + KALIUM.getUnit()));
        } else if (KALIUM.getIntake() < KALIUM.getGoal()) {
            KALIUM.setTip(String.format(tip2, KALIUM.getName(), KALIUM.getGoal() + KALIUM.getUnit()));
        }

        if (IODINE.getIntake() > IODINE.getLimit()) {
            IODINE.setTip(String.format(tip1, IODINE.getName(), IODINE.getLimit() + IODINE.getUnit()));
        }

        if (IRON.getIntake() > IRON.getLimit()) {
            IRON.setTip(String.format(tip1, IRON.getName(), IRON.getLimit() + IRON.getUnit()));
        }

        if (VITAMIN_A.getIntake() > VITAMIN_A.getLimit()) {
            VITAMIN_A.setTip(String.format(tip1, VITAMIN_A.getName(), VITAMIN_A.getLimit() + VITAMIN_A.getUnit()));
        } else if (VITAMIN_A.getIntake() < VITAMIN_A.getGoal()) {
            VITAMIN_A.setTip(String.format(tip2, VITAMIN_A.getName(), VITAMIN_A.getGoal() + VITAMIN_A.getUnit()));
        }
        if (VITAMIN_C.getIntake() > VITAMIN_C.getLimit()) {
            VITAMIN_C.setTip(String.format(tip1, VITAMIN_C.getName(), VITAMIN_C.getLimit() + VITAMIN_C.getUnit()));
        } else if (VITAMIN_C.getIntake() < VITAMIN_C.getGoal()) {
            VITAMIN_C.setTip(String.format(tip2, VITAMIN_C.getName(), VITAMIN_C.getGoal() + VITAMIN_C.getUnit()));
        }
        if (VITAMIN_E.getIntake() > VITAMIN_E.getLimit()) {
            VITAMIN_E.setTip(String.format(tip1, VITAMIN_E.getName(), VITAMIN_E.getLimit() + VITAMIN_E.getUnit()));
        } else if (VITAMIN_E.getIntake() < VITAMIN_E.getGoal()) {
            VITAMIN_E.setTip(String.format(tip2, VITAMIN_E.getName(), VITAMIN_E.getGoal() + VITAMIN_E.getUnit()));
        }

        // Calcium is checked only against its goal, never against a limit.
        if (CALCIUM.getIntake() < CALCIUM.getGoal()) {
            CALCIUM.setTip(String.format(tip2, CALCIUM.getName(), CALCIUM.getLimit() + CALCIUM.getUnit()));
        }

    }

    /**
     * Gives a man's goals to any role whose sex string ends with "男". Only FAT, PROTEIN,
     * FIBER_DIETARY, CARBOHYDRATE and VITAMIN_A vary by sex; the other values are fixed. Goals,
     * limits and units must be in place before parseTip compares against them.
     */
    private static void initFixed(Context context) {
        boolean isMan = Account.getInstance(context).getMainRoleInfo().getSex().endsWith("男");

        FAT.setGoal(isMan ? 55 : 40);
        FAT.setLimit(0);
        FAT.setUnit("g");

        PROTEIN.setGoal(isMan ? 82 : 60);
        PROTEIN.setLimit(0);
        PROTEIN.setUnit("g");

        FIBER_DIETARY.setGoal(isMan ? 38 : 25);
        FIBER_DIETARY.setLimit(0);
        FIBER_DIETARY.setUnit("g");

        CARBOHYDRATE.setGoal(isMan ? 200 : 160);
        CARBOHYDRATE.setLimit(0);
        CARBOHYDRATE.setUnit("g");

        CHOLESTEROL.setGoal(300);
        CHOLESTEROL.setLimit(300);
        CHOLESTEROL.setUnit("mg");

        NATRIUM.setGoal(200);
        NATRIUM.setLimit(2300);
        NATRIUM.setUnit("mg");

        KALIUM.setGoal(200);
        KALIUM.setLimit(3500);
        KALIUM.setUnit("mg");

        IODINE.setGoal(700);
        IODINE.setLimit(700);
        IODINE.setUnit("ug");

        VITAMIN_A.setGoal(isMan ? 600 : 500);
        VITAMIN_A.setLimit(3000);
        VITAMIN_A.setUnit("ug");

        VITAMIN_C.setGoal(90);
        VITAMIN_C.setLimit(2000);
        VITAMIN_C.setUnit("mg");

        VITAMIN_E.setGoal(15);
        VITAMIN_E.setLimit(1000);
        VITAMIN_E.setUnit("mg");

        CALCIUM.setGoal(200);
        CALCIUM.setLimit(200);
        CALCIUM.setUnit("mg");

        IRON.setGoal(200);
        IRON.setLimit(200);
        IRON.setUnit("mg");
    }


    // Nutrient values are per 100 g/ml; other units are a JSON BiteUnit with its eaten weight
    private static float unitValue(FoodMicroelementEntity object, float value) {
        float temp;
        // Grams and millilitres are used directly as the eaten weight. Example: 150 g of a food
        // with fat 10 per 100 gives 10 * (150 / 100) = 15.
        if (object.getUnit().equals("g")) {
            temp = object.getQuantity();

        } else if (object.getUnit().equals("ml")) {
            temp = object.getQuantity();

        } else {
            BiteUnit unit = JsonMapper.fromJson(object.getUnit(), BiteUnit.class);

            // Example: quantity 2 with an eat weight of 50 per unit gives temp 100, so the per-100
            // value comes back unchanged.
            temp = object.getQuantity() * unit.getEat_weight();

        }

        return value * (temp / 100.0f);
    }


}
