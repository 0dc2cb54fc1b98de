/*
 * Turns a reply body into the wrapper class. When a data class is given, the wrapper is a Result
 * and its data (first parsed as plain JSON values) is converted again into that class, so
 * (Result, ServerTime) gives a Result whose data is a ServerTime.
 */
package com.u17173.overseas.go.data;

import com.u17173.http.ModelConverter;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.json.EasyJson;
import com.u17173.overseas.go.data.model.Result;

/**
 * 自动数据解析器。
 */
public class AutoModelConverter<T> implements ModelConverter<T> {

    public Class<?> mWrapperClass;
    /**
     * May be null: then the wrapper is returned as parsed.
     */
    public Class<?> mDataClass;

    public AutoModelConverter(Class<?> wrapperClass, Class<?> dataClass) {
        mWrapperClass = wrapperClass;
        mDataClass = dataClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T convert(String body) throws ModelConvertException {
        try {
            Object model = EasyJson.toModel(body, mWrapperClass);
            if (model == null) {
                throw new ModelConvertException("empty body");
            }
            if (mDataClass != null) {
                Result result = (Result) model;
                result.data = EasyJson.toModel(EasyJson.toJson(result.data), mDataClass);
            }
            return (T) model;
        } catch (com.u17173.json.exception.ModelConvertException e) {
            throw new ModelConvertException(e);
        }
    }
}
