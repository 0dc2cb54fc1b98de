/*
 * Replaces the maker's JSON library (no published artifact) with a thin layer over Gson. Field keys
 * come from @JsonProperty when present, else the field name; unknown keys are ignored, field
 * initialisers stay for absent keys (no-arg constructor), null fields are not written, and numbers
 * in Object-typed values stay integers when they have no fraction.
 */
package com.u17173.json;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.u17173.json.exception.ModelConvertException;

import java.lang.reflect.Field;
import java.util.List;

public class EasyJson {

    public static final Gson sGson = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field field) {
                    JsonProperty property = field.getAnnotation(JsonProperty.class);
                    return property != null ? property.value() : field.getName();
                }
            })
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .disableHtmlEscaping()
            .create();

    public static <T> T toModel(String json, Class<T> cls) throws ModelConvertException {
        try {
            return sGson.fromJson(json, cls);
        } catch (RuntimeException e) {
            throw new ModelConvertException(e);
        }
    }

    /**
     * Returns a mutable ArrayList, or null for empty input.
     */
    public static <T> List<T> toModelList(String json, Class<T> cls) throws ModelConvertException {
        try {
            return sGson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (RuntimeException e) {
            throw new ModelConvertException(e);
        }
    }

    public static String toJson(Object model) throws ModelConvertException {
        try {
            return sGson.toJson(model);
        } catch (RuntimeException e) {
            throw new ModelConvertException(e);
        }
    }

    public static String toJsonArray(List<?> models) throws ModelConvertException {
        try {
            return sGson.toJson(models);
        } catch (RuntimeException e) {
            throw new ModelConvertException(e);
        }
    }
}
