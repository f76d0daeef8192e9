/*
 * Converts between table names, which have an optional t_ prefix, and entity class names, with
 * CamelUtil doing the case conversion.
 */
package com.pririvan.csp.dao.util;

public class TableNameConverter {

    public static String toEntityName(String tableName) {
        StringBuilder sb = new StringBuilder();
        StringBuilder rtn = new StringBuilder();
        if (tableName.startsWith("t_")) {
            sb.append(tableName.replaceFirst("t_", ""));
        } else{
            sb.append(tableName);
        }
        rtn.append(CamelUtil.toProperty(sb.toString()));
        // Uppercases the first character, for example t_product becomes product and then Product.
        rtn.setCharAt(0, Character.toUpperCase(sb.charAt(0)));

        return rtn.toString();
    }

    public static String toTableName(String entityName) {
        // Always adds t_, even if the input already maps to a prefixed name.
        return "t_" + CamelUtil.toUnderline(entityName);
    }

}
