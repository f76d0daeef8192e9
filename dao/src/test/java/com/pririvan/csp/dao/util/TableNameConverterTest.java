/*
 * Checks both name mappings: entity type to t_-prefixed table and back, and column to property and
 * back.
 */
package com.pririvan.csp.dao.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TableNameConverterTest {

    @Test
    void businessTypeToTableAndBack() {
        assertEquals("t_sys_sql", TableNameConverter.toTableName("SysSql"));
        // A name starting lower case still gets an underscore before each later capital:
        // productTypeRel becomes t_product_type_rel.
        assertEquals("t_product_type_rel", TableNameConverter.toTableName("productTypeRel"));
        assertEquals("t_user", TableNameConverter.toTableName("user"));
        // Going back drops the t_ prefix and capitalises each part, the first one too.
        assertEquals("SysSql", TableNameConverter.toEntityName("t_sys_sql"));
    }

    @Test
    void columnToPropertyAndBack() {
        assertEquals("sqlKey", CamelUtil.toProperty("sql_key"));
        // A one-letter part still works: f_type becomes fType.
        assertEquals("fType", CamelUtil.toProperty("f_type"));
        assertEquals("sql_key", CamelUtil.toUnderline("sqlKey"));
        assertEquals("id", CamelUtil.toUnderline("id"));
    }
}
