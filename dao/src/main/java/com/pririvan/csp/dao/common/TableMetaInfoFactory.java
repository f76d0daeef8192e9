/*
 * Keeps a process-wide cache of table metadata (table name, column types and primary key) for each
 * registered JdbcTemplate, keyed by the template's toString(). addTemplate reads the database
 * product name and version, loads the metadata through the dialect's query and schedules one
 * reload a minute later on a single-thread scheduler. getTableMetaInfo serves lookups from the
 * cache and returns null for an unknown template or table.
 */
package com.pririvan.csp.dao.common;

import com.tcbj.util.Beans;
import com.tcbj.util.Log;
import com.tcbj.util.ThreadPools;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceUtils;

public class TableMetaInfoFactory {

  private TableMetaInfoFactory() {}

  /**
   * volatile so that the double-checked locking in getInstance never hands out a partly built
   * instance.
   */
  private static volatile TableMetaInfoFactory instance = null;

  // Written by the scheduled reload while request threads read it.
  private Map<String, Map<String, TableMetaInfo>> tableMetaInfos =
      new ConcurrentHashMap<String, Map<String, TableMetaInfo>>();

  /**
   * Registered templates, checked in addTemplate so each template is loaded and scheduled only
   * once; addTemplate's synchronized guards it.
   */
  List<JdbcTemplate> templates = new ArrayList<JdbcTemplate>();

  private ScheduledExecutorService scheduler =
      ThreadPools.newScheduledExecutorService(1, "table-info-load");

  public static TableMetaInfoFactory getInstance() {
    if (null == instance) {
      synchronized (TableMetaInfoFactory.class) {
        if (null == instance) {
          instance = new TableMetaInfoFactory();
        }
      }
    }
    return instance;
  }

  /**
   * 
   * 方法说明：添加模板
   * @param template
   * @param dialect
   */
  public synchronized void addTemplate(JdbcTemplate template, DialectHandler dialect) {
    // The connection is taken before the duplicate check and released in finally on every path,
    // the duplicate case included.
    Connection conn = DataSourceUtils.getConnection(template.getDataSource());
    try {

      if (!templates.contains(template)) {
        DatabaseMetaData meta = conn.getMetaData();
        String databaseName = meta.getDatabaseProductName();
        String databaseVersion = meta.getDatabaseProductVersion();
        DatabaseInfo dbInfo = new DatabaseInfo(template, dialect, databaseName, databaseVersion);
        templates.add(template);
        getTableInfo(dbInfo);
        // 一分钟后刷新一次
        TableTask task = new TableTask(dbInfo);
        // schedule runs the task once, not periodically, so after registration the metadata is
        // reloaded a single time.
        scheduler.schedule(task, 1, TimeUnit.MINUTES);
      }

    } catch (Exception e) {
      throw new RuntimeException("error getting database info ");
    } finally {
      DataSourceUtils.releaseConnection(conn, template.getDataSource());
    }
  }

  /**
   * 
   * 方法说明：刷新模板的内容
   * @param info
   */
  public void refreshTemplate(DatabaseInfo info) {
    try {
      getTableInfo(info);
    } catch (Exception e) {
      throw new RuntimeException("error getting database info ", e);
    }
  }

  /**
   * 
   * 方法说明：获取表信息
   * @param dbInfo 数据库信息
   */
  @SuppressWarnings("unchecked")
  private void getTableInfo(DatabaseInfo dbInfo) throws SQLException {
    JdbcTemplate template = dbInfo.getTemplate();
    String version = dbInfo.getDatabaseVersion();
    // The dialect's query must return columns named field, type, tab and pk, one row per table
    // column; a non-empty pk marks the key column, and if a table has several such rows the last
    // one wins.
    List<Map<String, Object>> result =
        template.queryForList(dbInfo.getHandler().getTableInfoSql(version));
    Map<String, TableMetaInfo> map = new HashMap<String, TableMetaInfo>();

    if (Beans.isNotEmpty(result)) {
      result.forEach(m -> {
        String field = m.get("field").toString();
        String type = m.get("type").toString();
        String table = m.get("tab").toString();
        boolean isPk = !(Beans.isEmpty(m.get("pk")));
        TableMetaInfo tm = null;
        if (!map.containsKey(table)) {
          tm = new TableMetaInfo();
          map.put(table, tm);
          tm.setTabName(table);
        } else {
          tm = map.get(table);
        }
        tm.getFieldTypeMapping().put(field, type);
        if (isPk) {
          tm.setPrimaryKey(field);
        }
      });

    }
    // The map is filled while still local and then stored in one put, so readers see either the
    // old or the new metadata for a template, never a half-filled map.
    tableMetaInfos.put(template.toString(), map);
  }

  /**
   * 
   * 方法说明：从缓存中获取实体数据
   * @param jdbcKey 数据模板的标识
   * @param tabName  表名
   */
  public TableMetaInfo getTableMetaInfo(String jdbcKey, String tabName) {
    // jdbcKey must equal the template's toString(), since that is the key getTableInfo stores
    // under.
    Map<String, TableMetaInfo> map = tableMetaInfos.get(jdbcKey);
    if (Beans.isNotEmpty(map)) {
      return map.get(tabName);
    }
    return null;
  }

  /**
   * 刷新表信息的任务
   **/
  class TableTask implements Runnable {

    DatabaseInfo info;

    public TableTask(DatabaseInfo info) {
      this.info = info;
    }

    @Override
    public void run() {
      Log.info("loading table info");
      try {
        // Delegates to the outer factory's refreshTemplate, which replaces the whole cached map
        // for this template.
        TableMetaInfoFactory.this.refreshTemplate(info);
      } catch (Exception e) {
        // The scheduler keeps what run throws in a future that nobody reads, so the failure is
        // logged here.
        Log.warn("读取数据库信息失败", e);
        throw new RuntimeException("读取数据库信息失败");
      }
    }
  }


}
