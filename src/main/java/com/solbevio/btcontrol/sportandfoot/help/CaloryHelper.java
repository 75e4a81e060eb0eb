/*
 * Produces a daily metabolism figure for the account's main role, and maps meal and sport
 * categories to resource ids for their names, icons and sex-specific tips. calculMetabolism uses
 * the last metabolism stored in the weight database. It falls back to a formula on the latest
 * weight record only when that stored value is exactly zero. Suggest pairs each category with a
 * string and an image resource, and picks a tip string from its name id and the given sex.
 */
package com.solbevio.btcontrol.sportandfoot.help;

import android.content.Context;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

public class CaloryHelper {


    /**
     * Returns 0 when no metabolism is stored and no weight record exists. Example for sex "男" with
     * weight 70, height 175 and age 30: 700 + 1093.75 - 150 + 5 = 1648.75, which rounds to 1649.
     * Any other sex value takes -161 instead, giving 1482.75 and 1483.
     */
    public static int calculMetabolism(Context context) {
        RoleInfo roleInfo = Account.getInstance(context).getMainRoleInfo();


        float metabolism = WeightDataDB.getInstance(context).findLastMetabolism(roleInfo.getId());

        // Only an exact zero triggers the estimate; any stored non-zero value is returned rounded
        // as it is.
        if (metabolism == 0.0f) {
            WeightEntity item = WeightDataDB.getInstance(context).findLastRoleDataByRoleId(roleInfo);
            if (item != null) {

                float weight = item.getWeight();
                // Mifflin-St Jeor estimate when no measured metabolism is stored
                if (roleInfo.getSex().equals("男")) {
                    metabolism = (float) (10 * weight + 6.25 * roleInfo.getHeight() - 5 * TimeUtil.getAgeThroughBirthday(roleInfo.getBirthday()) + 5);
                } else {
                    metabolism = (float) (10 * weight + 6.25 * roleInfo.getHeight() - 5 * TimeUtil.getAgeThroughBirthday(roleInfo.getBirthday()) - 161);
                }

            }

        }
        return Math.round(metabolism);
    }

    /**
     * Each constant carries a name string id and an icon id. getSuggest matches on the name id,
     * not on the constant, so two constants sharing a name id would also share a tip.
     */
    public enum Suggest {


        SPORT(R.string.serverSport, R.mipmap.detail_sport),
        BREAKFAST(R.string.sportBreakfast, R.mipmap.detail_breakfast),
        LUNCH(R.string.sportLunch, R.mipmap.detail_lunch),
        DINNER(R.string.sportSupper, R.mipmap.detail_dinner),
        SNACK(R.string.sportExtraMeal, R.mipmap.detail_tea);
        private int nameId;
        private int drawableId;


        Suggest(int nameId, int drawableId) {
            this.nameId = nameId;
            this.drawableId = drawableId;
        }

        public int getNameId() {
            return nameId;
        }


        public int getDrawableId() {
            return drawableId;
        }

        /**
         * Any sex value other than "男", including an empty string, takes the second branch. A name
         * id that matches no branch yields unknow_tip, and a null sex throws from equals.
         */
        public int getSuggest(String sex) {
            if (sex.equals("男")) {
                if (nameId == R.string.serverSport) {
                    return R.string.suggest_sport_man_tip;
                } else if (nameId == R.string.sportBreakfast) {
                    return R.string.suggest_breakfast_man_tip;
                } else if (nameId == R.string.sportLunch) {
                    return R.string.suggest_lunch_man_tip;
                } else if (nameId == R.string.sportSupper) {
                    return R.string.suggest_dinner_man_tip;
                } else if (nameId == R.string.sportExtraMeal) {
                    return R.string.suggest_snack_man_tip;
                }

            } else {
                if (nameId == R.string.serverSport) {
                    return R.string.suggest_sport_man_tip;
                } else if (nameId == R.string.sportBreakfast) {
                    return R.string.suggest_breakfast_woman_tip;
                } else if (nameId == R.string.sportLunch) {
                    return R.string.suggest_lunch_woman_tip;
                } else if (nameId == R.string.sportSupper) {
                    return R.string.suggest_dinner_woman_tip;
                } else if (nameId == R.string.sportExtraMeal) {
                    return R.string.suggest_snack_woman_tip;
                }

            }

            return R.string.unknow_tip;

        }

    }

}
