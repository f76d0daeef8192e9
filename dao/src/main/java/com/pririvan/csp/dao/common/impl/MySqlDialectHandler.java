/*
 * MySQL dialect: paging appends a LIMIT clause, and select and insert fragments are the plain
 * column name and a bare placeholder.
 */
package com.pririvan.csp.dao.common.impl;

import com.pririvan.csp.dao.common.DialectHandler;

/**
 * mysql方言处理器
 *
 */
public class MySqlDialectHandler implements DialectHandler {

	@Override
	public String getPageSql(String sql, int pageNo, int pageSize) {
		StringBuilder sb = new StringBuilder(sql);
		int startIndex = getStartIndex(pageNo, pageSize);
		// Produces "limit start,size", offset first. With size 10 this is "limit " followed by the
		// start index, then ",10".
		sb.append(" limit ").append(startIndex).append(",").append(pageSize);
		return sb.toString();
	}

	@Override
	public String toSelectSqlFragment(String field,String type) {
		return field;
	}

	@Override
	public String toInsertSqlFragment(String field,String type) {
		return "?";
	}

	@Override
	public String getTableInfoSql(String version) {
		return null;
	}

}
