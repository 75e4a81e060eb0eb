package com.solbevio.code.code.business;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.json.JsonDataEnyity;

import java.util.ArrayList;

/**
 * JSON through one shared Jackson mapper. The "from" methods take either JSON text or the already
 * parsed value of an envelope's data (maps and lists) and return null when it does not fit.
 */
public class JsonMapper {

    private static final String TAG = "JsonMapper";

    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    public static <T> T fromJson(Object obj, Class<T> clazz) {
        if (obj == null) {
            return null;
        }
        try {
            if (obj instanceof String) {
                return mapper.readValue((String) obj, clazz);
            }
            return mapper.convertValue(obj, clazz);
        } catch (Exception e) {
            Log.e(TAG, "fromJson " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(Object obj, TypeReference<T> type) {
        if (obj == null) {
            return null;
        }
        try {
            if (obj instanceof String) {
                return mapper.readValue((String) obj, type);
            }
            return mapper.convertValue(obj, type);
        } catch (Exception e) {
            Log.e(TAG, "fromJson " + type.getType() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads a measurement batch {lastsync, mdata: [...]}, each mdata item as the PutBase kind its
     * mtype names; mdata is an empty list when the batch has none.
     */
    public static JsonDataEnyity fromDataJson(Object obj) {
        JsonDataEnyity enyity = fromJson(obj, JsonDataEnyity.class);
        if (enyity != null && enyity.getMdata() == null) {
            enyity.setMdata(new ArrayList<PutBase>());
        }
        return enyity;
    }

    public static String toJson(Object obj) {
        try {
            return mapper.writeValueAsString(obj);
        } catch (Exception e) {
            Log.e(TAG, "toJson: " + e.getMessage());
            return null;
        }
    }
}
