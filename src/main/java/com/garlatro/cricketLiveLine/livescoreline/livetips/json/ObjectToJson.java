package com.garlatro.cricketLiveLine.livescoreline.livetips.json;

import com.garlatro.cricketLiveLine.livescoreline.livetips.bo.c;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Writes objects as JSON, each field under the key its @c names.
 */
public class ObjectToJson {

    private static final Gson gson = new GsonBuilder().setFieldNamingStrategy(
            field -> field.isAnnotationPresent(c.class) ? field.getAnnotation(c.class).a() : field.getName()).create();

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
