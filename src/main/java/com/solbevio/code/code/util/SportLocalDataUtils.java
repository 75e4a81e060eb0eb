package com.solbevio.code.code.util;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.model.sport.SportEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The local exercise catalogue shipped with the app (assets/sport.json: the exercise types in
 * order, each with its exercises and their MET) plus the exercises the user picked from the
 * search, kept in the preferences under the first type.
 */
public class SportLocalDataUtils {
    private static final String KEY_COMMON = "common_sport";

    private Context context;
    private LinkedHashMap<String, List<SportEntity>> catalogue;

    public SportLocalDataUtils(Context context) {
        this.context = context;
        catalogue = JsonMapper.fromJson(FoodLocalDataUtils.readAsset(context, "sport.json"),
                new TypeReference<LinkedHashMap<String, List<SportEntity>>>() {
                });
        if (catalogue == null) {
            catalogue = new LinkedHashMap<>();
        }
        for (Map.Entry<String, List<SportEntity>> entry : catalogue.entrySet()) {
            for (SportEntity sport : entry.getValue()) {
                sport.setType(entry.getKey());
            }
        }
    }

    public List<String> getTypeName() {
        return new ArrayList<>(catalogue.keySet());
    }

    /**
     * The exercises of one type; the first type starts with the user's own, newest first.
     */
    public List<SportEntity> getSportDataFormType(String typeName) {
        List<SportEntity> sports = new ArrayList<>();
        if (!catalogue.isEmpty() && typeName.equals(getTypeName().get(0))) {
            sports.addAll(getCommonSport());
        }
        if (catalogue.get(typeName) != null) {
            sports.addAll(catalogue.get(typeName));
        }
        return sports;
    }

    /**
     * Every exercise of the catalogue, the ones to search in.
     */
    public List<SportEntity> getAllSport() {
        List<SportEntity> sports = new ArrayList<>();
        for (List<SportEntity> list : catalogue.values()) {
            sports.addAll(list);
        }
        return sports;
    }

    /**
     * Keeps an exercise picked from the search among the user's own, first, once.
     */
    public void insertCommonSport(SportEntity sportEntity) {
        SportEntity sport = new SportEntity();
        sport.setId(sportEntity.getId());
        sport.setName(sportEntity.getName());
        sport.setType(sportEntity.getType());
        sport.setMet(sportEntity.getMet());
        List<SportEntity> sports = getCommonSport();
        sports.remove(sport);
        sports.add(0, sport);
        PrefsUtil.newInstance(context).setValue(KEY_COMMON, JsonMapper.toJson(sports));
    }

    private List<SportEntity> getCommonSport() {
        List<SportEntity> sports = JsonMapper.fromJson(PrefsUtil.newInstance(context).getValue(KEY_COMMON, "[]"),
                new TypeReference<List<SportEntity>>() {
                });
        return sports == null ? new ArrayList<SportEntity>() : sports;
    }
}
