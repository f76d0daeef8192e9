/*
 * Reflection helpers for beans. They list a class's properties by introspection, read and write
 * one property through a BeanMap wrapper, and create instances with the no-arg constructor. The
 * introspection and instantiation helpers rethrow checked reflection exceptions as
 * RuntimeException.
 */
package com.pririvan.csp.dao.util;

import com.tcbj.util.BeanMap;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class Reflects {

    /**
     * 返回除class以外的所有属性描述
     */
    public static List<PropertyDescriptor> getAllField(Class<?> clazz) {
        try {
            BeanInfo info = Introspector.getBeanInfo(clazz);
            PropertyDescriptor[] pds = info.getPropertyDescriptors();
            List<PropertyDescriptor> pdsL = new ArrayList(Arrays.asList(pds));
            // Drops the class property that every object exposes through getClass, leaving only
            // the bean's own properties.
            return pdsL.stream().filter(f -> !"class".equals(f.getName())).collect(Collectors.toList());
        } catch (IntrospectionException e) {
            throw new RuntimeException(e);
        }
    }

    public static Object getValue(Object entity, String fieldName) {
        // A fresh BeanMap wraps the entity on every call; nothing is cached between calls.
        BeanMap map = new BeanMap(entity);
        return map.get(fieldName);
    }
    public static void setValue(Object entity, String fieldName, Object value) {
        BeanMap map = new BeanMap(entity);
        map.put(fieldName, value);
    }

    public static Object newInstance(Class<?> clazz) {
        try {
            // Needs an accessible no-arg constructor, otherwise the failure surfaces as
            // RuntimeException.
            return clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
