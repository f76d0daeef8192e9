/*
 * Saves SysSql rows through the injected baseDao and reads them back by id. Each test saves first
 * because finding, updating and deleting all go by the id that saving returns.
 */
package com.pririvan.csp.iface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pririvan.csp.dao.common.BaseDao;
import com.pririvan.csp.domain.entity.sys.SysSql;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The entity calls of the baseDao bean, on SysSql.
 */
class EntityDaoTest extends ApiTest {

  @Autowired
  BaseDao baseDao;

  /**
   * A unique key keeps runs from clashing. The returned id is set on the entity, and the calls
   * below need it.
   */
  private SysSql save(String value) {
    SysSql sql = new SysSql();
    sql.setSqlKey(unique("entity"));
    sql.setSqlValue(value);
    sql.setCommon("0");
    sql.setId(baseDao.saveEntity(sql));
    return sql;
  }

  @Test
  void findByIdAndFindAll() {
    SysSql saved = save("select 1");
    SysSql found = baseDao.findEntityById(saved.getId(), SysSql.class);
    assertEquals(saved.getSqlKey(), found.getSqlKey());
    // findAllEntity must include the row just saved.
    assertTrue(baseDao.findAllEntity(SysSql.class).stream().anyMatch(s -> s.getId().equals(saved.getId())));
  }

  @Test
  void batchUpdate() {
    SysSql one = save("select 1");
    SysSql two = save("select 2");
    one.setSqlValue("select 10");
    two.setSqlValue("select 20");
    // Both rows go in one batch, and each must keep its own new value.
    baseDao.batchUpdateEntity(Arrays.asList(one, two));
    assertEquals("select 10", baseDao.findEntityById(one.getId(), SysSql.class).getSqlValue());
    assertEquals("select 20", baseDao.findEntityById(two.getId(), SysSql.class).getSqlValue());
  }

  @Test
  void deleteByEntityByIdAndInBatch() {
    SysSql one = save("select 1");
    SysSql two = save("select 2");
    SysSql three = save("select 3");
    // Each row is removed a different way: by entity, by id and class, and in a batch.
    baseDao.deleteEntity(one);
    baseDao.deleteEntityById(two.getId(), SysSql.class);
    baseDao.batchDeleteEntity(Collections.singletonList(three));
    for (SysSql s : Arrays.asList(one, two, three)) {
      // findEntityById must give null when no row has the id.
      assertNull(baseDao.findEntityById(s.getId(), SysSql.class));
    }
  }
}
