/*
 * Splits a trend response into per-day blood glucose and blood pressure records for one role.
 * parserJson reads the top-level "bsl" and "bp" sections and passes each to its own parser. Each
 * parser walks the map keyed by day and converts that day's nested min and max maps through the
 * shared typeReference. Every record gets a timestamp from its day key plus the role's account id
 * and role id, and the result maps "bsl" and "bp" to the two lists.
 */
package com.solbevio.btcontrol.helper;

import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.listener.TendParserListener;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.trend.BGlucoseTrend;
import com.solbevio.code.model.trend.BPressTrend;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {"bsl":{"20160307":{"nums":3.
 * 00,"bsl":{"max":0.7800,
 * "min":0.7800}}},"bp":{"20160307":{"sys":{"max":74,"min":74},"dia":{"max":79,"min":79},
 * "hb":{"min":80,"max":80},"nums":2.00000}}}
 */
public class BGlucoseBPressTrendParser implements TendParserListener {
    /**
     * Reads the maps holding "min" and "max" as Double values; it is static, so every call reuses
     * it.
     */
    private static TypeReference<HashMap<String, Double>> typeReference = new TypeReference<HashMap<String, Double>>() {
    };

    @Override
    public Object parserJson(RoleInfo roleInfo, Object json) {
        Map<String, List<?>> rMap = new HashMap<String, List<?>>();
        HashMap<String, Object> baseMap = JsonMapper.fromJson(json, HashMap.class);
        // A section missing from the response gives null here, and the parsers return an empty
        // list for it.
        Object bslObj = baseMap.get("bsl");
        Object bpObj = baseMap.get("bp");

        List<BGlucoseTrend> bGlucoseTrends = parseBglucose(roleInfo, bslObj);
        List<BPressTrend> bPressTrendList = parseBpressObj(roleInfo, bpObj);
        rMap.put("bsl", bGlucoseTrends);
        rMap.put("bp", bPressTrendList);
        // Callers read the lists back by the same "bsl" and "bp" keys.
        return rMap;
    }

    private static List<BGlucoseTrend> parseBglucose(RoleInfo roleInfo, Object bslObj) {
        TypeReference<HashMap<String, HashMap<String, Object>>> mapTypeReference = new TypeReference<HashMap<String, HashMap<String, Object>>>() {
        };
        HashMap<String, HashMap<String, Object>> baseMap = JsonMapper
                .fromJson(bslObj, mapTypeReference);
        List<BGlucoseTrend> bGlucoseTrends = new ArrayList<BGlucoseTrend>();
        if (baseMap == null)
            return bGlucoseTrends;
        // HashMap iteration order is unspecified, so the records come out in no particular date
        // order.
        for (Map.Entry<String, HashMap<String, Object>> entry : baseMap.entrySet()) {
            String date = entry.getKey();
            HashMap<String, Object> bMap = baseMap.get(date);
            BGlucoseTrend bGlucoseTrend = new BGlucoseTrend();
            // The eight-digit day key is turned into a timestamp with the yyyyMMdd pattern.
            bGlucoseTrend.setDate(TimeUtil.getTimestamp(date, "yyyyMMdd"));
            HashMap<String, Double> tmMap = JsonMapper.fromJson(bMap.get("bsl"), typeReference);
            bGlucoseTrend.setMinBsl(tmMap.get("min"));
            bGlucoseTrend.setMaxBsl(tmMap.get("max"));
            Object numObj = bMap.get("nums");
            // A missing count becomes 0, and a present count such as 2.00000 is parsed through its
            // text to 2.0.
            String tmstr = numObj == null ? "0" : numObj.toString();
            bGlucoseTrend.setNums(Double.valueOf(tmstr));
            bGlucoseTrend.setAccount_id(roleInfo.getAccount_id());
            bGlucoseTrend.setRole_id(roleInfo.getId());
            bGlucoseTrends.add(bGlucoseTrend);
        }
        return bGlucoseTrends;
    }

    private List<BPressTrend> parseBpressObj(RoleInfo roleInfo, Object bpObj) {
        TypeReference<HashMap<String, HashMap<String, Object>>> mapTypeReference = new TypeReference<HashMap<String, HashMap<String, Object>>>() {
        };
        HashMap<String, HashMap<String, Object>> baseMap = JsonMapper
                .fromJson(bpObj, mapTypeReference);
        List<BPressTrend> bPressTrendLists = new ArrayList<BPressTrend>();
        if (baseMap == null)
            return bPressTrendLists;
        for (Map.Entry<String, HashMap<String, Object>> entry : baseMap.entrySet()) {
            String date = entry.getKey();
            HashMap<String, Object> bMap = baseMap.get(date);
            BPressTrend bPressTrend = new BPressTrend();
            bPressTrend.setDate(TimeUtil.getTimestamp(date, "yyyyMMdd"));
            // Each of sys, dia and hb is its own min and max map; for "sys":{"max":74,"min":74},
            // both the min and the max become 74.0.
            HashMap<String, Double> tmMap = JsonMapper.fromJson(bMap.get("sys"), typeReference);
            bPressTrend.setMinSys(tmMap.get("min"));
            bPressTrend.setMaxSys(tmMap.get("max"));
            tmMap = JsonMapper.fromJson(bMap.get("dia"), typeReference);
            bPressTrend.setMinDia(tmMap.get("min"));
            bPressTrend.setMaxDia(tmMap.get("max"));
            tmMap = JsonMapper.fromJson(bMap.get("hb"), typeReference);
            bPressTrend.setMinHb(tmMap.get("min"));
            bPressTrend.setMaxHb(tmMap.get("max"));
            Object numObj = bMap.get("nums");
            String tmstr = numObj == null ? "0" : numObj.toString();
            bPressTrend.setNums(Double.valueOf(tmstr));
            bPressTrend.setAccount_id(roleInfo.getAccount_id());
            bPressTrend.setRole_id(roleInfo.getId());
            bPressTrendLists.add(bPressTrend);
        }
        return bPressTrendLists;
    }
}
