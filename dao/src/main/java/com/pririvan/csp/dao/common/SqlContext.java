package com.pririvan.csp.dao.common;

/**
 * A built statement: its SQL, its parameters (a List, a List of Object[], or a Map of SQL to
 * parameter rows) and, for inserts, the generated key.
 */
public class SqlContext {

  private String sql;
  private Object param;
  private long generateId;

  public SqlContext() {}

  public SqlContext(String sql) {
    this.sql = sql;
  }

  public String getSql() {
    return sql;
  }

  public SqlContext setSql(String sql) {
    this.sql = sql;
    return this;
  }

  public Object getParam() {
    return param;
  }

  public SqlContext setParam(Object param) {
    this.param = param;
    return this;
  }

  public long getGenerateId() {
    return generateId;
  }

  public SqlContext setGenerateId(long generateId) {
    this.generateId = generateId;
    return this;
  }
}
