/*
 * A mutable row of a stored SQL statement: its key, its SQL text and a common flag. EntityDaoTest
 * saves it through baseDao and sets the returned id back with setId. SqlBuilderTest uses sqlKey as
 * the key column sql_key.
 */
package com.pririvan.csp.domain.entity.sys;

public class SysSql {

    private Long id;
    private String sqlKey;
    private String sqlValue;
    private String common;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSqlKey() {
        return sqlKey;
    }

    public void setSqlKey(String sqlKey) {
        this.sqlKey = sqlKey;
    }

    public String getSqlValue() {
        return sqlValue;
    }

    public void setSqlValue(String sqlValue) {
        this.sqlValue = sqlValue;
    }

    public String getCommon() {
        return common;
    }

    public void setCommon(String common) {
        this.common = common;
    }

}
