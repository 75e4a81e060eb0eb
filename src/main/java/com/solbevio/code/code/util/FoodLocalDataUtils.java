package com.solbevio.code.code.util;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.model.sport.BiteEnty;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Scanner;

/**
 * The local food catalogue shipped with the app (assets/food.json: the food types in order, each
 * with its foods) plus the foods the user picked from the food search, kept in the preferences
 * and shown under the first type.
 */
public class FoodLocalDataUtils {
    private static final String TAG = "FoodLocalDataUtils";
    private static final String KEY_COMMON = "common_food";

    private Context context;
    private LinkedHashMap<String, List<BiteEnty>> catalogue;

    public FoodLocalDataUtils(Context context) {
        this.context = context;
        catalogue = JsonMapper.fromJson(readAsset(context, "food.json"),
                new TypeReference<LinkedHashMap<String, List<BiteEnty>>>() {
                });
        if (catalogue == null) {
            catalogue = new LinkedHashMap<>();
        }
        for (List<BiteEnty> foods : catalogue.values()) {
            for (BiteEnty food : foods) {
                food.setUnitList(FoodAndSportUtilis.getUnitEnity(food));
            }
        }
    }

    public List<String> getTypeName() {
        return new ArrayList<>(catalogue.keySet());
    }

    /**
     * The foods of one type; the first type starts with the user's own foods, newest first.
     */
    public List<BiteEnty> getBiteDataFormType(String typeName) {
        List<BiteEnty> foods = new ArrayList<>();
        if (!catalogue.isEmpty() && typeName.equals(getTypeName().get(0))) {
            foods.addAll(getCommonBite());
        }
        if (catalogue.get(typeName) != null) {
            foods.addAll(catalogue.get(typeName));
        }
        return foods;
    }

    public List<BiteEnty> getBrandBite(String brandName) {
        List<BiteEnty> foods = new ArrayList<>();
        for (List<BiteEnty> list : catalogue.values()) {
            for (BiteEnty food : list) {
                if (brandName.equals(food.getBrand() == null ? "" : food.getBrand())) {
                    foods.add(food);
                }
            }
        }
        return foods;
    }

    /**
     * The brands in catalogue order; the first, "" (no brand), is that of the ordinary foods.
     */
    public List<String> getBrandName() {
        List<String> brands = new ArrayList<>();
        for (List<BiteEnty> list : catalogue.values()) {
            for (BiteEnty food : list) {
                String brand = food.getBrand() == null ? "" : food.getBrand();
                if (!brands.contains(brand)) {
                    brands.add(brand);
                }
            }
        }
        return brands;
    }

    /**
     * Keeps a food picked from the search among the user's own foods, first, once.
     */
    public void insertNewBite(BiteEnty item) {
        BiteEnty food = new BiteEnty();
        food.setId(item.getId());
        food.setName(item.getName());
        food.setBrand(item.getBrand());
        food.setUnitList(item.getUnitList());
        List<BiteEnty> foods = getCommonBite();
        foods.remove(food);
        foods.add(0, food);
        PrefsUtil.newInstance(context).setValue(KEY_COMMON, JsonMapper.toJson(foods));
    }

    private List<BiteEnty> getCommonBite() {
        List<BiteEnty> foods = JsonMapper.fromJson(PrefsUtil.newInstance(context).getValue(KEY_COMMON, "[]"),
                new TypeReference<List<BiteEnty>>() {
                });
        return foods == null ? new ArrayList<BiteEnty>() : foods;
    }

    /**
     * The text of an asset file, or null when it cannot be read.
     */
    static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            LogUtil.e(TAG, "readAsset " + name + ": " + e.getMessage());
            return null;
        }
    }
}
