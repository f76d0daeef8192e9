package com.pririvan.csp.dao.common;

public interface DialectHandler {

  /**
   * 
   * 方法说明：数据库查询结果转换
   * @param colName   列名
   * @param colType  列的类型
   */
  String toSelectSqlFragment(String colName, String colType);


  /**
   * 
   * 方法说明：数据写入数据库转换
   * @param colName   列名
   * @param colType  列的类型
   */
  String toInsertSqlFragment(String colName, String colType);


  /**
   * 
   * 方法说明：获取分页的sql
   * @param sql
   * @param pageNo
   * @param pageSize
   */
  String getPageSql(String sql, int pageNo, int pageSize);

  /**
   * 
   * 方法说明：获取分页的开始位置
   * @param pageNo
   * @param pageSize
   */
  default int getStartIndex(int pageNo, int pageSize) {
    // Page numbers start at 1: page 3 with size 20 starts at row 40. Page 0 gives a negative
    // offset.
    return (pageNo - 1) * pageSize;
  }


  /**
   * 
   * 方法说明：获取当前数据库的信息
   * @param databaseVersion 数据库的版本
   */
  String getTableInfoSql(String databaseVersion);

}
