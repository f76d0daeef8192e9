/*
 * Builds SQL statements and their positional parameter lists from beans or maps, using a
 * TableMetaInfo for the table name, primary key and column types, and a DialectHandler to turn
 * each column into a placeholder or select expression. Each method walks one list of column names
 * to write the column list and placeholders, then reads values in that same order so parameter
 * positions line up with the SQL. Insert methods bind a fresh IDGenerator id in place of any
 * primary-key value, and update methods move the key into a trailing where clause. Results come
 * back in a SqlContext, with one Object[] per row for batch methods.
 */
package com.pririvan.csp.dao.common;

import com.pririvan.csp.dao.util.CamelUtil;
import com.pririvan.csp.dao.util.IDGenerator;
import com.pririvan.csp.dao.util.Reflects;
import com.tcbj.util.BeanMap;
import com.tcbj.util.Beans;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SqlBuilder {

  public static SqlContext buildInsertSql(Object entity, DialectHandler dialectHandler,
      TableMetaInfo tabMetaInfo) {
    String tabName = tabMetaInfo.getTabName();
    String primaryKey = tabMetaInfo.getPrimaryKey();

    StringBuilder sql = new StringBuilder("insert into ").append(tabName).append(" (");
    StringBuilder args = new StringBuilder("(");
    List<Object> params = new ArrayList<Object>();

    // 生成Id
    long generateId = IDGenerator.nextId();

    // 生成语句
    BeanMap map = new BeanMap(entity);
    // Columns come from the BeanMap's keys, so every bean property becomes a column, even one the
    // table metadata lacks; CamelUtil.toUnderline turns each property name into the form used as a
    // metadata key.
    map.keySet().stream().forEach(fName -> {
      String columnName = CamelUtil.toUnderline(fName);
      // The key column is bound to the id generated above instead of the bean's value, and
      // setGenerateId hands that same id back to the caller.
      if (primaryKey.equals(columnName)) {
        params.add(generateId);
      } else {
        params.add(map.get(fName));
      }
      sql.append(columnName).append(",");
      // 写入sqlArgs
      String typeArg = dialectHandler.toInsertSqlFragment(columnName,
          tabMetaInfo.getFieldTypeMapping().get(columnName));
      args.append(typeArg).append(",");
    });
    // Each loop step leaves a trailing comma, so deleting the last character turns "a,b," into
    // "a,b" before the parenthesis closes.
    sql.deleteCharAt(sql.length() - 1);
    args.deleteCharAt(args.length() - 1);
    sql.append(")");
    args.append(")");
    sql.append(" values ").append(args);

    return new SqlContext(sql.toString()).setParam(params).setGenerateId(generateId);
  }

  /**
   * 
   * 方法说明：构建批量写入参数
   * @param entity  批量数据
   * @param dialectHandler 数据库方言
   */
  public static SqlContext buildBatchInsertSql(List<?> entity, DialectHandler dialectHandler,
      TableMetaInfo tabMetaInfo) {
    // The columns come from the first element's class, so the list must be non-empty (get(0)
    // throws otherwise) and every element is read through that class's properties.
    Class<?> clazz = entity.get(0).getClass();

    String tabName = tabMetaInfo.getTabName();
    String primaryKey = tabMetaInfo.getPrimaryKey();
    StringBuilder sql = new StringBuilder("insert into ").append(tabName).append(" (");// execute语句
    StringBuilder args = new StringBuilder("(");// 语句部分
    List<Object[]> params = new ArrayList<Object[]>();

    // 参数
    List<PropertyDescriptor> fields = Reflects.getAllField(clazz);
    // The SQL text is written once from this field list; the row loop below walks the same list,
    // so each row's array lines up with the columns.
    fields.forEach(f -> {
      String columnName = CamelUtil.toUnderline(f.getName());
      sql.append(columnName).append(",");

      String typeArg = dialectHandler.toInsertSqlFragment(columnName,
          tabMetaInfo.getFieldTypeMapping().get(columnName));
      args.append(typeArg).append(",");
    });
    sql.deleteCharAt(sql.length() - 1);
    args.deleteCharAt(args.length() - 1);
    sql.append(")");
    args.append(")");
    sql.append(" values ").append(args);

    // 参数
    entity.forEach(obj -> {
      List<Object> param = new ArrayList<Object>();
      fields.stream().forEach(f -> {

        // Each row draws its own IDGenerator id for the key column, and none of these ids is
        // returned in the SqlContext.
        if (primaryKey.equals(CamelUtil.toUnderline(f.getName()))) {
          param.add(IDGenerator.nextId());
        } else {
          param.add(Reflects.getValue(obj, f.getName()));
        }
      });
      params.add(param.toArray());
    });
    return new SqlContext(sql.toString()).setParam(params);
  }

  public static SqlContext buildUpdateSql(Object entity, DialectHandler dialectHandler,
      TableMetaInfo tabMetaInfo) {
    String tabName = tabMetaInfo.getTabName();
    // 和更新相关的sql
    StringBuilder sql = new StringBuilder();
    List<Object> params = new ArrayList<Object>();

    String primaryField = tabMetaInfo.getPrimaryKey();
    // sql部分
    sql.append("update ");
    sql.append(tabName);
    sql.append(" set ");
    // 赋值
    BeanMap map = new BeanMap(entity);
    // Every bean key except the primary key becomes a SET assignment, and params collects the
    // values in that same key order.
    map.keySet().forEach(fName -> {
      if (!primaryField.equals(CamelUtil.toUnderline(fName))) {
        String columnName = CamelUtil.toUnderline(fName);
        String typeArg1 = dialectHandler.toInsertSqlFragment(columnName,
            tabMetaInfo.getFieldTypeMapping().get(columnName));
        sql.append(columnName).append("=").append(typeArg1).append(",");
        params.add(map.get(fName));
      }
    });
    sql.deleteCharAt(sql.length() - 1);
    sql.append(" where ");
    String typeArg = dialectHandler.toInsertSqlFragment(primaryField,
        tabMetaInfo.getFieldTypeMapping().get(primaryField));
    sql.append(primaryField).append("=").append(typeArg);
    // The key value goes last because its placeholder is the last one, in the where clause;
    // toProperty maps the key column back to the bean property name.
    params.add(map.get(CamelUtil.toProperty(primaryField)));// 主键
    // 主表更新信息
    return new SqlContext(sql.toString()).setParam(params);
  }

  /**
   * 
   * 方法说明：构建批量更新参数
   * @param entity  批量数据
   * @param dialectHandler 数据库方言
   */
  public static SqlContext buildBatchUpdateSql(List<?> entity, DialectHandler dialectHandler,
      TableMetaInfo tabMetaInfo) {
    // As in buildBatchInsertSql, the list must be non-empty and its first element's class decides
    // the columns.
    Class<?> clazz = entity.get(0).getClass();

    String tabName = tabMetaInfo.getTabName();
    String primaryKey = tabMetaInfo.getPrimaryKey();
    StringBuilder sql = new StringBuilder("update ").append(tabName).append(" set ");// 语句
    List<Object[]> params = new ArrayList<Object[]>();
    // 参数
    List<PropertyDescriptor> fields = Reflects.getAllField(clazz);
    // The where clause is collected separately during the field walk, because the key may sit
    // anywhere in the field list but must end the statement; it is appended once the trailing
    // comma is gone.
    StringBuilder pk = new StringBuilder();// 要保持参数顺序和sql间顺序相同
    fields.forEach(f -> {
      String columnName = CamelUtil.toUnderline(f.getName());
      String typeArg = dialectHandler.toInsertSqlFragment(columnName,
          tabMetaInfo.getFieldTypeMapping().get(columnName));
      if (!primaryKey.equals(CamelUtil.toUnderline(f.getName()))) {
        sql.append(columnName).append("=").append(typeArg).append(",");
      } else {
        pk.append(" where ").append(primaryKey).append(" = ").append(typeArg);
      }
    });
    sql.deleteCharAt(sql.length() - 1);
    sql.append(pk);// 在将where后面的补上

    // For fields id, name, age with key id the SQL reads "set name=…,age=… where id = …", so each
    // row array is [name, age, id]: non-key values in field order, then the key.
    entity.forEach(obj -> {
      List<Object> param = new ArrayList<Object>();
      fields.stream().filter(f -> !primaryKey.equals(CamelUtil.toUnderline(f.getName())))
          .forEach(f -> {
            param.add(Reflects.getValue(obj, f.getName()));
          });
      param.add(Reflects.getValue(obj, CamelUtil.toProperty(primaryKey)));
      params.add(param.toArray());
    });
    return new SqlContext(sql.toString()).setParam(params);
  }


  /**
   * 
   * 方法说明：构建查询语句
   * @param entity
   * @param dialectHandler
   * @param tabMetaInfo
   */
  public static SqlContext buildSelectSql(Class entity, DialectHandler dialectHandler,
      TableMetaInfo tabMetaInfo) {
    String tabName = tabMetaInfo.getTabName();
    StringBuilder sql = new StringBuilder("select ");
    // 参数
    List<PropertyDescriptor> fields = Reflects.getAllField(entity);
    // Every property of the class is selected through the dialect's select fragment, with its type
    // looked up by the converted column name; the statement has no where clause and no parameters.
    fields.forEach(f -> {
      String columnName = CamelUtil.toUnderline(f.getName());
      String typeArg = dialectHandler.toSelectSqlFragment(columnName,
          tabMetaInfo.getFieldTypeMapping().get(columnName));
      sql.append(typeArg).append(",");
    });
    sql.deleteCharAt(sql.length() - 1);
    sql.append(" from ").append(tabName);
    return new SqlContext(sql.toString());
  }



  /**
   * 
   * 方法说明：构建动态写入的sql
   * @param map 数据
   * @param dialectHandler
   * @param tabMetaInfo
   */
  public static SqlContext buildInsertSqlForMap(Map<String, Object> map,
      DialectHandler dialectHandler, TableMetaInfo tabMetaInfo) {
    String tabName = tabMetaInfo.getTabName();
    Map<String, String> fields = tabMetaInfo.getFieldTypeMapping();
    StringBuilder sql = new StringBuilder("insert into ").append(tabName).append(" (");
    StringBuilder args = new StringBuilder("(");
    List<Object> params = new ArrayList<Object>();
    // 生成Id
    long generateId = IDGenerator.nextId();

    // Columns come from the table metadata, not from the map, so every known column is inserted
    // and a column with no entry in the map is bound to whatever map.get returns for its property
    // name.
    fields.forEach((k, v) -> {
      sql.append(k).append(",");
      String typeArg = dialectHandler.toInsertSqlFragment(k, v);
      args.append(typeArg).append(",");
      if (!k.equals(tabMetaInfo.getPrimaryKey())) {
        params.add(map.get(CamelUtil.toProperty(k)));
      } else {
        // The key column gets the generated id, which setGenerateId returns to the caller.
        params.add(generateId);
      }
    });
    sql.deleteCharAt(sql.length() - 1);
    args.deleteCharAt(args.length() - 1);
    sql.append(")");
    args.append(")");
    sql.append(" values ").append(args);
    return new SqlContext(sql.toString()).setParam(params).setGenerateId(generateId);
  }



  /**
   * 
   * 方法说明：构建动态更新的sql
   * 操作流程：只更新表中存在且值非空的字段
   * @param map 数据
   * @param dialectHandler
   * @param tabMetaInfo
   */
  public static SqlContext buildUpdateSqlForMap(Map<String, Object> map,
      DialectHandler dialectHandler, TableMetaInfo tabMetaInfo) {
    String tabName = tabMetaInfo.getTabName();
    // 和更新相关的sql
    StringBuilder sql = new StringBuilder();
    List<Object> params = new ArrayList<Object>();

    String primaryField = tabMetaInfo.getPrimaryKey();
    // sql部分
    sql.append("update ");
    sql.append(tabName);
    sql.append(" set ");
    // 赋值
    map.keySet().forEach(fName -> {
      if (!primaryField.equals(CamelUtil.toUnderline(fName))) {
        String columnName = CamelUtil.toUnderline(fName);
        if (tabMetaInfo.getFieldTypeMapping().containsKey(columnName)
            && Beans.isNotEmpty(map.get(fName))) {
          String typeArg1 = dialectHandler.toInsertSqlFragment(columnName,
              tabMetaInfo.getFieldTypeMapping().get(columnName));
          sql.append(columnName).append("=").append(typeArg1).append(",");
          params.add(map.get(fName));
        }
      }
    });
    sql.deleteCharAt(sql.length() - 1);
    sql.append(" where ");
    String typeArg = dialectHandler.toInsertSqlFragment(primaryField,
        tabMetaInfo.getFieldTypeMapping().get(primaryField));
    sql.append(primaryField).append("=").append(typeArg);
    // The key value is read under the property form of the key column, so the map must carry the
    // key under that name.
    params.add(map.get(CamelUtil.toProperty(primaryField)));// 主键
    // 主表更新信息
    return new SqlContext(sql.toString()).setParam(params);
  }

  /**
   * 
   * 方法说明：动态批量写入
   * @param data 数据
   * @param handler
   * @param meta
   */
  public static SqlContext buildBatchInsertSqlForMap(List<Map<String, Object>> data,
      DialectHandler handler, TableMetaInfo meta) {
    String tabName = meta.getTabName();
    Map<String, String> fields = meta.getFieldTypeMapping();
    List<Object[]> params = new ArrayList<Object[]>();
    StringBuilder sql = new StringBuilder();
    StringBuilder args = new StringBuilder(" (");
    // 拼装sql
    sql.append("insert into ").append(tabName).append(" (");
    // Placeholders follow the metadata map's iteration order, and the row loop below iterates the
    // keySet of the same map, which keeps every row array aligned with the placeholders.
    fields.forEach((k, v) -> {
      sql.append(k).append(",");
      String typeArg = handler.toInsertSqlFragment(k, v);
      args.append(typeArg).append(",");
    });
    sql.deleteCharAt(sql.length() - 1);
    args.deleteCharAt(args.length() - 1);
    sql.append(")");
    args.append(")");
    sql.append(" values ").append(args);


    data.forEach(m -> {
      List<Object> param = new ArrayList<Object>();
      fields.keySet().stream().forEach(f -> {
        if (f.equals(meta.getPrimaryKey())) {
          param.add(IDGenerator.nextId());
        } else {
          Object o = m.get(CamelUtil.toProperty(f));
          // Values that Beans.isEmpty judges empty are bound as null, as are columns with no entry
          // in the row.
          if (Beans.isEmpty(o)) {
            param.add(null);
          } else {
            param.add(o);
          }

        }
      });
      params.add(param.toArray());
    });

    return new SqlContext(sql.toString()).setParam(params);
  }


  /**
   * 
   * 方法说明：动态批量更新
   * 操作流程：更新除creator、create_time和主键外的所有字段，sql只在处理第一条数据时构造
   *   
   * @param data 数据
   * @param handler
   * @param meta
   */
  public static SqlContext buildBatchUpdateSqlForMap(List<Map<String, Object>> data,
      DialectHandler handler, TableMetaInfo meta) {
    String tabName = meta.getTabName();
    String primaryKey = meta.getPrimaryKey();
    Map<String, String> fields = meta.getFieldTypeMapping();
    StringBuilder sql = new StringBuilder(" update " + tabName + " set ");
    List<Object[]> params = new ArrayList<Object[]>();
    // c serves as a flag: its sql stays empty until the first row has been walked, so the SET list
    // and where clause are written once and later rows only add parameters.
    SqlContext c = new SqlContext();

    data.forEach(m -> {
      List<Object> param = new ArrayList<Object>();
      fields.forEach((k, v) -> {
        // creator, create_time and the key are never set; every other metadata column is set for
        // every row, so a column missing from a row's map is bound to that map's get result.
        if (!"creator".equals(k) && !"create_time".equals(k) && !primaryKey.equals(k)) {
          if (Beans.isEmpty(c.getSql())) {
            sql.append(k).append("=").append(handler.toInsertSqlFragment(k, v)).append(",");
          }
          param.add(m.get(CamelUtil.toProperty(k)));
        }
      });


      if (Beans.isEmpty(c.getSql())) {
        sql.deleteCharAt(sql.length() - 1);
        sql.append(" where " + primaryKey + " ="
            + handler.toInsertSqlFragment(primaryKey, meta.getFieldTypeMapping().get(primaryKey)));
        // 已经构造
        c.setSql(sql.toString());
      }

      // The key value goes last to match the where placeholder.
      param.add(m.get(CamelUtil.toProperty(primaryKey)));
      params.add(param.toArray());
    });
    // With an empty data list the sql of c is never set and only an empty parameter list is
    // stored.
    return c.setParam(params);
  }

  /**
   * 
   * 方法说明：各条数据字段不同时的批量更新
   * 操作流程：每条数据只更新其包含的字段，按生成的sql分组参数
   * @param data
   * @param handler
   * @param meta
   */
  public static SqlContext buildDifBatchUpdateSqlForMap(List<Map<String, Object>> data,
      DialectHandler handler, TableMetaInfo meta) {
    String tabName = meta.getTabName();
    String primaryKey = meta.getPrimaryKey();
    Map<String, String> fields = meta.getFieldTypeMapping();
    // Rows are grouped by their full SQL text, so rows with the same set of present columns share
    // one statement; rows {id,name}, {id,name} and {id,age} give two entries, one holding two
    // parameter lists and one holding one.
    Map<String, List<List<Object>>> sqlParamMap = new HashMap<String, List<List<Object>>>();
    String whereSql = " where " + primaryKey + " ="
        + handler.toInsertSqlFragment(primaryKey, meta.getFieldTypeMapping().get(primaryKey));
    SqlContext c = new SqlContext();

    data.forEach(m -> {
      List<Object> param = new ArrayList<Object>();
      StringBuilder sql = new StringBuilder(" update " + tabName + " set ");
      Set<String> keySet = m.keySet();

      fields.forEach((k, v) -> {
        String kProp = CamelUtil.toProperty(k);
        // A column is set only when its property name is a key of this row, even if the value is
        // null, whereas buildUpdateSqlForMap also drops empty values.
        if (!"creator".equals(k) && !"create_time".equals(k) && !primaryKey.equals(k)
            && keySet.contains(kProp)) {
          sql.append(k).append("=").append(handler.toInsertSqlFragment(k, v)).append(",");
          param.add(m.get(kProp));
        }
      });

      sql.deleteCharAt(sql.length() - 1);
      sql.append(whereSql);

      String wholeSql = sql.toString();
      if (sqlParamMap.containsKey(wholeSql)) {
        List<List<Object>> ps = sqlParamMap.get(wholeSql);
        ps.add(param);
      } else {
        List<List<Object>> ps = new ArrayList<List<Object>>();
        ps.add(param);
        sqlParamMap.put(wholeSql, ps);
      }

      // The key is added after the list is stored in sqlParamMap, which still works because the
      // map holds this same list object, so every stored list ends with the key value for the
      // where placeholder.
      param.add(m.get(CamelUtil.toProperty(primaryKey)));
    });

    // setParam receives the grouping map, and the sql of c is never set because each group carries
    // its own statement.
    return c.setParam(sqlParamMap);
  }
}
