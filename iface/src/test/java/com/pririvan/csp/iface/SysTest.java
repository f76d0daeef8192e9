/*
 * Integration tests for the generic /sys endpoints, run as admin against t_product. The business
 * type in the URL or in bussiness_type picks the table. They cover single and batch add, update,
 * delete, delete-then-insert, and the error codes for refused and failed operations. They also
 * cover saving stored SQL under a key and running it as a list or a page.
 */
package com.pririvan.csp.iface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SysTest extends ApiTest {

  private String token;

  @BeforeEach
  void login() {
    token = login("admin", "admin");
  }

  /**
   * The add answers the saved row, whose id the other tests use to read it back.
   */
  private String addProduct(String name, String num) {
    Map<String, Object> row = data("/sys/product/add", "token", token, "name", name, "num", num);
    return row.get("id").toString();
  }

  /**
   * Selects name then num. Tests compare values() as a list, relying on the map from queryForMap
   * keeping column order.
   */
  private Map<String, Object> product(String id) {
    return jdbc.queryForMap("select name, num from t_product where id = ?", Long.valueOf(id));
  }

  @Test
  void addSavesTheRowAndAnswersItsId() {
    String id = addProduct("tea", "T1");
    assertEquals("tea", product(id).get("name"));
  }

  @Test
  void updateSetsOnlyNonEmptyColumns() {
    String id = addProduct("tea", "T1");
    // num is sent as "", and the assertion shows it keeps T1, so empty values are not written.
    data("/sys/product/update", "token", token, "id", id, "name", "green tea", "num", "");
    assertEquals(Arrays.asList("green tea", "T1"), Arrays.asList(product(id).values().toArray()));
  }

  @Test
  void deleteTakesAnIdOrAListOfIds() {
    String one = addProduct("a", "D");
    String two = addProduct("b", "D");
    String three = addProduct("c", "D");
    data("/sys/product/delete", "token", token, "id", one);
    // The first call deletes by a single id, the second by a list of ids. Both forms must remove
    // their rows.
    data("/sys/product/delete", "token", token, "ids", Arrays.asList(two, three));
    assertEquals(0, count("select count(*) from t_product where id in (?, ?, ?)", Long.valueOf(one), Long.valueOf(two), Long.valueOf(three)));
  }

  @Test
  void queryAnswersTheRowOrNothing() {
    String id = addProduct("tea", "T1");
    Map<String, Object> row = data("/sys/product/query", "token", token, "id", id);
    assertEquals("tea", row.get("name"));
    // The test expects no t_product row with id 1, so the query answers nothing.
    assertNull(data("/sys/product/query", "token", token, "id", "1"));
  }

  @Test
  void saveSysAndUpdateSysTakeTheTypeFromBussinessType() {
    Map<String, Object> r = post("/sys/saveSys", "token", token, "bussiness_type", "product", "name", "tea", "num", "S1");
    // Save answers code 1000 with the new id under data, and update answers 1001.
    assertEquals("1000", r.get("errorCode"));
    String id = ((Map<String, Object>) r.get("data")).get("id").toString();
    r = post("/sys/updateSys", "token", token, "bussiness_type", "product", "id", id, "name", "black tea");
    assertEquals("1001", r.get("errorCode"));
    assertEquals("black tea", product(id).get("name"));
  }

  @Test
  void batchAddAndBatchUpdateRowsOfDifferentColumns() {
    String num = unique("B");
    // Both rows share the unique num so they can be found again. Ordering by name puts x first, so
    // ids.get(0) is x.
    data("/sys/product/badd", "token", token, "data", Arrays.asList(Map.of("name", "x", "num", num), Map.of("name", "y", "num", num)));
    List<Long> ids = jdbc.queryForList("select id from t_product where num = ? order by name", Long.class, num);
    assertEquals(2, ids.size());
    // Each row carries a different column besides id: the first only name, the second only num.
    // The checks show the column a row leaves out keeps its old value.
    data("/sys/product/bupdate", "token", token, "data", Arrays.asList(Map.of("id", ids.get(0).toString(), "name", "x2"),
        Map.of("id", ids.get(1).toString(), "num", "N2")));
    assertEquals(Arrays.asList("x2", num), Arrays.asList(product(ids.get(0).toString()).values().toArray()));
    assertEquals(Arrays.asList("y", "N2"), Arrays.asList(product(ids.get(1).toString()).values().toArray()));
  }

  @Test
  void bdaDeletesTheIdsThenInsertsTheData() {
    String old = addProduct("old", "A");
    String num = unique("A");
    // ids is deleted and data inserted in the same call, so the old row is gone and exactly one
    // row has the new num.
    data("/sys/bda/product", "token", token, "ids", Collections.singletonList(old), "data", Collections.singletonList(Map.of("name", "new", "num", num)));
    assertEquals(0, count("select count(*) from t_product where id = ?", Long.valueOf(old)));
    assertEquals(1, count("select count(*) from t_product where num = ?", num));
  }

  @Test
  void otherOperationsAreRefused() {
    // merge is not an operation the /sys endpoint supports, so it answers 0002.
    assertEquals("0002", post("/sys/product/merge", "token", token).get("errorCode"));
  }

  @Test
  void aFailureOtherThanAnAppExceptionAnswersTheSystemErrorCode() {
    assertEquals("9999", post("/sys/noSuchTable/add", "token", token).get("errorCode"));
  }

  @Test
  void storedSqlRunsAsListAndAsPage() {
    String key = unique("productsByNum");
    // common "1" makes the SQL reachable by /sys/list and /sys/page. :num is bound from the
    // request parameter of that name.
    data("/sys/saveSysSql", "token", token, "sqlKey", key, "common", "1",
        "sqlValue", "select id, name from t_product where num = :num order by name");
    String num = unique("P");
    addProduct("a", num);
    addProduct("b", num);
    addProduct("c", num);
    List<Map<String, Object>> list = data("/sys/list/" + key, "token", token, "num", num);
    assertEquals(3, list.size());
    // Three rows ordered a, b, c with pageSize 2: page 2 starts at the third row, so it holds only
    // c, while totalRecord is still 3.
    Map<String, Object> page = data("/sys/page/" + key, "token", token, "num", num, "pageNo", "2", "pageSize", "2");
    assertEquals(3, page.get("totalRecord"));
    assertEquals("c", ((List<Map<String, Object>>) page.get("list")).get(0).get("name"));
  }

  @Test
  void saveSysSqlRefusesAKeyThatExists() {
    String key = unique("key");
    Map<String, Object> saved = data("/sys/saveSysSql", "token", token, "sqlKey", key, "sqlValue", "select 1", "common", "1");
    assertEquals(key, saved.get("sqlKey"));
    assertEquals(1, count("select count(*) from t_sys_sql where id = ? and sql_key = ?", saved.get("id"), key));
    Map<String, Object> r = post("/sys/saveSysSql", "token", token, "sqlKey", key, "sqlValue", "select 2", "common", "1");
    // Saving the same key again answers 2000 with a message under data instead of a new row.
    assertEquals(Arrays.asList("2000", "sqlKey不能重复"), Arrays.asList(r.get("errorCode"), r.get("data")));
  }

  @Test
  void querySysSqlListsTheStoredSql() {
    // Expects exactly one stored row under the key baseSysSql, and that row is marked common "1".
    List<Map<String, Object>> list = data("/sys/querySysSql", "token", token, "sqlKey", "baseSysSql");
    assertEquals(1, list.size());
    assertEquals("1", list.get(0).get("common"));
  }

  @Test
  void updateSysSqlUpdatesByIdOnlyWhenTheKeyExists() {
    String key = unique("key");
    Map<String, Object> saved = data("/sys/saveSysSql", "token", token, "sqlKey", key, "sqlValue", "select 1", "common", "1");
    String id = saved.get("id").toString();
    assertEquals("更新成功", data("/sys/updateSysSql", "token", token, "id", id, "sqlKey", key, "sqlValue", "select 2", "common", "1"));
    assertEquals(1, count("select count(*) from t_sys_sql where id = ? and sql_value = 'select 2'", Long.valueOf(id)));
    // The id exists but the key sent does not, so nothing is updated and the answer is 2001 with a
    // message under data.
    Map<String, Object> r = post("/sys/updateSysSql", "token", token, "id", id, "sqlKey", unique("none"), "sqlValue", "select 3");
    assertEquals(Arrays.asList("2001", "找不到对应数据"), Arrays.asList(r.get("errorCode"), r.get("data")));
  }
}
