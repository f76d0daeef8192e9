package com.pririvan.csp.dao.util;

/**
 * Converts between underscore column names and camel-case property names.
 */
public class CamelUtil {

    /**
     * "sql_key" gives "sqlKey".
     */
    public static String toProperty(String column) {
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char c : column.toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }

    /**
     * "sqlKey" gives "sql_key" and "SysSql" gives "sys_sql", with no leading underscore.
     */
    public static String toUnderline(String property) {
        StringBuilder sb = new StringBuilder();
        for (char c : property.toCharArray()) {
            if (Character.isUpperCase(c)) {
                if (sb.length() > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
