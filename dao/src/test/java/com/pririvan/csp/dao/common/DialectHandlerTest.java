/*
 * Checks that each database dialect turns the same query into page 3 of a 10-row page.
 */
package com.pririvan.csp.dao.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pririvan.csp.dao.common.impl.MySqlDialectHandler;
import com.pririvan.csp.dao.common.impl.OracleDialectHandler;
import com.pririvan.csp.dao.common.impl.PostgresDialectHandler;

import org.junit.jupiter.api.Test;

class DialectHandlerTest {

  @Test
  void pageThreeOfTenSkipsTwentyRows() {
    // PostgreSQL skips (3 - 1) * 10 = 20 rows and then takes 10.
    assertEquals("select * from t limit 10 offset 20", new PostgresDialectHandler().getPageSql("select * from t", 3, 10));
    // MySQL writes the same page as "limit offset,count", so 20,10.
    assertEquals("select * from t limit 20,10", new MySqlDialectHandler().getPageSql("select * from t", 3, 10));
    // Oracle nests the query and keeps rownum 21 through 30, which is rows 20 + 1 to 3 * 10.
    assertEquals("select * from (select row_.*,rownum \"rownum\" from (select * from t) row_ where rownum <=30)"
        + " where \"rownum\" >=21", new OracleDialectHandler().getPageSql("select * from t", 3, 10));
  }
}
