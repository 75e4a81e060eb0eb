/*
 * Checks WeighDataParser on its own: where BMI and body-fat values fall into levels, and how
 * filling from impedance sets the derived fields or marks a weighing invalid.
 */
package com.solbevio.btcontrol.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeighDataParserTest {

    /**
     * Builds a weighing with height fixed at 170 cm and the sex, age, BMI and fat given. Sex 1 is
     * read as a man and 0 as a woman.
     */
    private static WeightEntity weighing(int sex, int age, float bmi, float fat) {
        WeightEntity entity = new WeightEntity();
        entity.setHeight(170);
        entity.setSex(sex);
        entity.setAge(age);
        entity.setBmi(bmi);
        entity.setAxunge(fat);
        return entity;
    }

    @Test
    public void aValueOnABoundIsInTheLevelAbove() {
        // BMI levels start at 18.5, 24 and 28, so 18.4 is level 1 and each bound value itself
        // already counts as the level above.
        assertEquals(1, WeighDataParser.getBmiLevel(weighing(1, 30, 18.4f, 0)));
        assertEquals(2, WeighDataParser.getBmiLevel(weighing(1, 30, 18.5f, 0)));
        assertEquals(3, WeighDataParser.getBmiLevel(weighing(1, 30, 24f, 0)));
        assertEquals(4, WeighDataParser.getBmiLevel(weighing(1, 30, 28f, 0)));
        // 20 % body fat: slightly high for a man of 30, standard from 40, low for a woman.
        RoleInfo role = new RoleInfo();
        assertEquals(3, WeighDataParser.getAxungeLevel(role, weighing(1, 30, 22, 20)));
        assertEquals(2, WeighDataParser.getAxungeLevel(role, weighing(1, 45, 22, 20)));
        assertEquals(1, WeighDataParser.getAxungeLevel(role, weighing(0, 30, 22, 20)));
    }

    @Test
    public void anImpedanceNoBodyGivesMarksTheWeighingInvalid() {
        RoleInfo role = new RoleInfo();
        role.setId(5);
        role.setSex("男");
        role.setHeight(175);
        role.setBirthday("1990-01-01");
        WeighDataParser parser = WeighDataParser.create(RuntimeEnvironment.getApplication());

        WeightEntity body = new WeightEntity();
        body.setWeight(70);
        body.setR1(500);
        // Filling copies the member id and derives BMI from the member's 175 cm height: 70 / 1.75²
        // = 22.857, asserted as 22.9, so the result is kept to one decimal.
        parser.fillFatWithImpedance(body, role);
        assertEquals(5, body.getRole_id());
        assertEquals(22.9f, body.getBmi(), 0);
        assertTrue(body.getAxunge() > 0 && body.getMuscle() > 0 && body.getMetabolism() > 0);

        WeightEntity shoes = new WeightEntity();
        shoes.setWeight(70);
        // An impedance of 5000 instead of 500 gives body fat -1 and muscle 0 instead of derived
        // values.
        shoes.setR1(5000);
        parser.fillFatWithImpedance(shoes, role);
        assertEquals(-1, shoes.getAxunge(), 0);
        assertEquals(0, shoes.getMuscle(), 0);
    }
}
