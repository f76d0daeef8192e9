/*
 * Builds insert, update and batch-update SQL from table metadata with the PostgreSQL dialect, then
 * checks the SQL text and the parameter order. The shared metadata describes t_product with an
 * int8 key id, a varchar name and an int8 type_id. That lets the tests see which columns get a
 * type cast.
 */
package com.pririvan.csp.dao.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pririvan.csp.dao.common.impl.PostgresDialectHandler;
import com.pririvan.csp.domain.entity.sys.SysSql;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SqlBuilderTest {

  /**
   * A new test instance builds this, so no test sees another test's changes to it.
   */
  private final TableMetaInfo meta = new TableMetaInfo();

  SqlBuilderTest() {
    meta.setTabName("t_product");
    meta.setPrimaryKey("id");
    meta.getFieldTypeMapping().put("id", "int8");
    meta.getFieldTypeMapping().put("name", "varchar");
    meta.getFieldTypeMapping().put("type_id", "int8");
  }

  @Test
  void insertForMapTakesColumnsFromMetadataAndPutsGeneratedIdOnKey() {
    Map<String, Object> map = new HashMap<>();
    map.put("name", "tea");
    // A key with no matching column should be left out of the SQL.
    map.put("noSuchColumn", "x");
    SqlContext c = SqlBuilder.buildInsertSqlForMap(map, new PostgresDialectHandler(), meta);
    // The column list comes from the metadata, not the map. int8 columns get a ::int8 cast and
    // varchar gets none.
    assertEquals("insert into t_product (id,name,type_id) values ( ?::int8, ? , ?::int8)", c.getSql());
    // The generated id takes the key's place, name comes from the map, and type_id, which the map
    // lacks, is bound as null.
    assertEquals(Arrays.asList(c.getGenerateId(), "tea", null), c.getParam());
  }

  @Test
  void updateForMapSetsOnlyNonEmptyKnownColumnsAndEndsWithKey() {
    Map<String, Object> map = new HashMap<>();
    map.put("id", "7");
    // An empty value should leave the column out of the set clause.
    map.put("name", "");
    // The camel-case key typeId should land on the column type_id.
    map.put("typeId", "3");
    map.put("noSuchColumn", "x");
    SqlContext c = SqlBuilder.buildUpdateSqlForMap(map, new PostgresDialectHandler(), meta);
    // Only type_id is set, and the key comes last in the where clause.
    assertEquals("update t_product set type_id= ?::int8 where id= ?::int8", c.getSql());
    // Parameters follow the SQL: the set value "3" first, then the key "7".
    assertEquals(Arrays.asList("3", "7"), c.getParam());
  }

  @Test
  void batchUpdateOfEntitiesReadsAnUnderscoredKeyUnderItsPropertyName() {
    // The key column here has an underscore, so the builder must read it from the sqlKey property.
    TableMetaInfo keyedBySqlKey = new TableMetaInfo();
    keyedBySqlKey.setTabName("t_sys_sql");
    keyedBySqlKey.setPrimaryKey("sql_key");
    SysSql row = new SysSql();
    row.setSqlKey("k");
    SqlContext c = SqlBuilder.buildBatchUpdateSql(Collections.singletonList(row), new PostgresDialectHandler(), keyedBySqlKey);
    Object[] params = ((List<Object[]>) c.getParam()).get(0);
    // The key value is the last parameter of the row, which is what the where clause binds.
    assertEquals("k", params[params.length - 1]);
  }
}
