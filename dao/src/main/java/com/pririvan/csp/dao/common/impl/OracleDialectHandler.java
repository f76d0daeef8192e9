/*
 * Oracle dialect: paging nests the query twice using ROWNUM. Select and insert fragments are the
 * plain column and a bare placeholder.
 */
package com.pririvan.csp.dao.common.impl;

import com.pririvan.csp.dao.common.DialectHandler;

/**
 * oracle数据库方言处理
 */
public class OracleDialectHandler implements DialectHandler {

	@Override
	public String getPageSql(String sql, int pageNo, int pageSize) {
		// One is added because ROWNUM counts from 1.
		int startIndex = getStartIndex(pageNo, pageSize) + 1; 
		// Page 3 with size 10 gives an end of 30.
		int endIndex = pageNo * pageSize;
		StringBuilder sb = new StringBuilder();
		// The upper bound must sit on the inner level, because ROWNUM is assigned as rows are
		// produced. The lower bound is then applied outside, on the quoted "rownum" alias.
		sb.append("select * from (")
		  .append("select row_.*,rownum \"rownum\" from ")
		  .append("(")
		  .append(sql)
		  .append(") row_ where rownum <=")
		  .append(endIndex)
		  .append(")")
		  .append(" where \"rownum\" >=")
		  .append(startIndex);
		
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
