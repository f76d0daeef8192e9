/*
 * Describes one table for SQL building: its name, its key column, and each column's type. Callers
 * fill the type map through the live map the getter returns, since it has no setter.
 */
package com.pririvan.csp.dao.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A table's name, its key column and the type of each column.
 */
public class TableMetaInfo {

  private String tabName;
  private String primaryKey;
  /**
   * A LinkedHashMap keeps columns in put order, and SqlBuilderTest expects its insert column list
   * in that same order.
   */
  private Map<String, String> fieldTypeMapping = new LinkedHashMap<String, String>();

  public String getTabName() {
    return tabName;
  }

  public void setTabName(String tabName) {
    this.tabName = tabName;
  }

  public String getPrimaryKey() {
    return primaryKey;
  }

  public void setPrimaryKey(String primaryKey) {
    this.primaryKey = primaryKey;
  }

  public Map<String, String> getFieldTypeMapping() {
    return fieldTypeMapping;
  }
}
