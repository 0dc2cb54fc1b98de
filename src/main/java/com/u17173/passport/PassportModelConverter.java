/*
 * Turns a passport reply body into the wrapper class. When a data class is given, the wrapper is
 * a PassportResult and its data (first parsed as plain JSON values) is converted again into that
 * class, so (PassportResult, Login) gives a PassportResult whose data is a Login.
 */
package com.u17173.passport;

import com.u17173.http.ModelConverter;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.json.EasyJson;
import com.u17173.passport.model.PassportResult;

/**
 * 功能：Passport 数据解析器。
 */
public class PassportModelConverter<T> implements ModelConverter<T> {

    public Class<?> mResultClass;
    /**
     * May be null: then the wrapper is returned as parsed.
     */
    public Class<?> mDataClass;

    public PassportModelConverter(Class<?> resultClass, Class<?> dataClass) {
        mResultClass = resultClass;
        mDataClass = dataClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T convert(String body) throws ModelConvertException {
        try {
            Object model = EasyJson.toModel(body, mResultClass);
            if (model == null) {
                throw new ModelConvertException("empty body");
            }
            if (mDataClass != null) {
                PassportResult result = (PassportResult) model;
                result.data = EasyJson.toModel(EasyJson.toJson(result.data), mDataClass);
            }
            return (T) model;
        } catch (com.u17173.json.exception.ModelConvertException e) {
            throw new ModelConvertException(e);
        }
    }
}
