/*
 * Holds a JdbcTemplate together with the DialectHandler that writes SQL for it and the database
 * product name and version read from connection metadata, so one object can be handed to the
 * metadata loading and refresh code.
 */
package com.pririvan.csp.dao.common;

import org.springframework.jdbc.core.JdbcTemplate;

public class DatabaseInfo {

  JdbcTemplate template;
  DialectHandler handler;
  String databaseName;
  /**
   * Passed to the handler's getTableInfoSql, so the metadata query can vary with the server
   * version.
   */
  String databaseVersion;

  public DatabaseInfo(JdbcTemplate template, DialectHandler handler, String databaseName,
      String databaseVersion) {
    this.template = template;
    this.handler = handler;
    this.databaseName = databaseName;
    this.databaseVersion = databaseVersion;
  }

  public JdbcTemplate getTemplate() {
    return template;
  }

  public void setTemplate(JdbcTemplate template) {
    this.template = template;
  }

  public DialectHandler getHandler() {
    return handler;
  }

  public void setHandler(DialectHandler handler) {
    this.handler = handler;
  }

  public String getDatabaseName() {
    return databaseName;
  }

  public void setDatabaseName(String databaseName) {
    this.databaseName = databaseName;
  }

  public String getDatabaseVersion() {
    return databaseVersion;
  }

  public void setDatabaseVersion(String databaseVersion) {
    this.databaseVersion = databaseVersion;
  }

}
