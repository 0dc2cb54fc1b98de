/*
 * Creates an object from a class name by reflection. A null param calls the no-argument
 * constructor; any other value calls a public constructor that takes one String. Every reflective
 * failure is printed and rethrown as InstanceException with the cause attached. The result is cast
 * without a check, so a wrong type shows up as a ClassCastException where the caller assigns it.
 */
package com.u17173.overseas.go.util;

import com.u17173.overseas.go.exception.InstanceException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class InstanceUtil {
    /**
     * 用于反射初始化类
     */
    @SuppressWarnings("unchecked")
    public static <T> T newInstance(String className, String param) throws InstanceException {
        try {
            Class<?> clazz = Class.forName(className);
            if (param == null) {
                return (T) clazz.newInstance();
            } else {
                // getConstructor finds only public constructors, so a class without a public
                // String constructor ends in NoSuchMethodException.
                Constructor<?> constructor = clazz.getConstructor(String.class);
                return (T) constructor.newInstance(param);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new InstanceException("class not found", e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InstanceException("class instance exception", e);
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new InstanceException("class instance exception", e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InstanceException("class instance exception", e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new InstanceException("class instance exception", e);
        }
    }
}
