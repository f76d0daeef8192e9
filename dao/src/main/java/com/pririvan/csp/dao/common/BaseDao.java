package com.pririvan.csp.dao.common;

import com.pririvan.csp.dao.util.Page;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Data access contract for entity classes, table-name maps and raw SQL. Query and update methods
 * come in two binding styles. The plain forms take positional parameters as a List whose order
 * must match the placeholders in the SQL. The ForNameParam forms take a Map keyed by parameter
 * name. batchExecuteSql runs the same statement once for each Object[] in the list. findByPage and
 * the paged queryToList take a current page number and a page size; the DialectHandler default
 * start index treats the first page as 1. Overloads without a Class argument return rows as maps,
 * as their own comments state.
 */
public interface BaseDao {
  /**
   * @param entity：写入的实体数据
   */
  <T> long saveEntity(T entity);

  /**
   * @param entity:更新的实体数据
   */
  <T> void updateEntity(T entity);

  /**
   * 
   * 方法说明：根据实体对象删除
   * @param entity
   */
  <T> void deleteEntity(T entity);

  /**
   * 
   * 方法说明：根据主键删除
   * @param id    主键
   * @param clazz 实体类型
   */
  <T> void deleteEntityById(Serializable id, Class<T> clazz);

  /**
   * 
   * 方法说明：删除所有数据
   * @param clazz 实体类型
   */
  <T> void deleteAllEntity(Class<T> clazz);

  /**
   * @param entity:批操作,主要用于批写入
   */
  <T> void batchSaveEntity(List<T> entity);

  /**
   * @param entity:批操作,主要用于批更新操作
   */
  <T> void batchUpdateEntity(List<T> entity);

  /**
   * @param entity:批操作,主要用于批删除操作
   */
  <T> void batchDeleteEntity(List<T> entity);

  /***
   * @param PK：   	主键
   * @param clazz：实体对象,返回
   **/
  <T> T findEntityById(Serializable PK, Class<T> clazz);

  /**
   * @param clazz :实体对象
   **/
  <T> List<T> findAllEntity(Class<T> clazz);

  /**
   * @param sql		：分页需要的SQL
   * @param parameters：参数
   * @param pageNo	：当前页
   * @param pageSize：页大小
   * @param clazz		：返回对应的对象
   */
  Page findByPage(String sql, List<Object> parameters, int pageNo, int pageSize, Class<?> clazz);

  /**
   * @param sql		：分页需要的SQL
   * @param parameters：参数
   * @param pageNo	：当前页
   * @param pageSize：页大小
   * 返回map
   */
  Page findByPage(String sql, List<Object> parameters, int pageNo, int pageSize);

  /**
   * @param sql		：分页需要的SQL
   * @param pageNo	：当前页
   * @param pageSize：页大小
   * @param clazz		：返回对应的对象
   */
  Page findByPage(String sql, int pageNo, int pageSize, Class<?> clazz);

  /**
   * @param sql		：分页需要的SQL
   * @param pageNo	：当前页
   * @param pageSize：页大小
   * 返回map
   */
  Page findByPage(String sql, int pageNo, int pageSize);

  /**
   * @param sql：执行的SQL
   */
  void executeSql(String sql);

  /**
   * @param sql：执行的SQL
   * @param inObject：参数
   */
  void executeSql(String sql, List<Object> inObject);

  /**
   * @param sql：批处理执的行SQL
   * @param inObject：参数
   */
  void batchExecuteSql(String sql, List<Object[]> inObject);

  /**
   * @param sql：执行的SQL
   */
  <T> List<T> queryToList(String sql);

  /**
   * @param sql：执行的SQL
   * @param inObject：参数
   */
  <T> List<T> queryToList(String sql, List<Object> inObject);

  /**
   * @param sql：执行的SQL
   * @param inObject：参数
   * @param clazz：返回参数
   */
  <T> List<T> queryToList(String sql, List<Object> inObject, Class<T> clazz);

  /**
   * @param sql:	sql语句
   * @param inObject:	参数
   * @param pageNo:页数
   * @param pageSize：页,大小
   */
  <T> List<T> queryToList(String sql, List<Object> inObject, int pageNo, int pageSize,
      Class<?> clazz);

  /**
   * @param tableName 表名
   * @param map 数据
   */
  long saveMap(String tableName, Map<String, Object> map);

  /**
   * @param tableName 表名
   * @param map 数据
   */
  void updateMap(String tableName, Map<String, Object> map);

  /**
   * @param tableName 表名
   * @param opType 类型
   * @param map 数据
   */
  String getTemplateSql(String tableName, String opType, Map<String, Object> map);

  /**
   * @param tableName 表名
   * @param list 数据
   */
  void batchInsertMap(String tableName, List<Map<String, Object>> list);

  /**
   * @param tableName 表名
   * @param list 数据
   */
  void batchUpdateMap(String tableName, List<Map<String, Object>> list);

  /**
   * @param sql		：分页需要的SQL
   * @param param：参数
   * @param pageNo	：当前页
   * @param pageSize：页大小
   * 返回map
   */
  Page findByPageForNameParam(String sql, Map<String, Object> param, int pageNo, int pageSize);

  /**
   * @param sql		：分页需要的SQL
   * @param param：参数
   * @param pageNo	：当前页
   * @param pageSize：页大小
   * @param clazz		：返回对应的对象
   */
  Page findByPageForNameParam(String sql, Map<String, Object> param, int pageNo, int pageSize,
      Class<?> clazz);

  /**
   * @param sql：执行的SQL
   * @param inObject：参数
   */
  void executeSqlForNameParam(String sql, Map<String, Object> inObject);

  /**
   * @param sql：执行的SQL
   * @param inObject：参数
   */
  <T> List<T> queryToListForNameParam(String sql, Map<String, Object> inObject);

  /**
   * @param sql：执行的SQL
   * @param inObject：参数
   * @param clazz：返回参数
   */
  <T> List<T> queryToListForNameParam(String sql, Map<String, Object> inObject, Class<T> clazz);

  /**
   * @param sql:	sql语句
   * @param inObject:	参数
   * @param pageNo:页数
   * @param pageSize：页,大小
   */
  <T> List<T> queryToListForNameParam(String sql, Map<String, Object> inObject, int pageNo,
      int pageSize, Class<?> clazz);
}
