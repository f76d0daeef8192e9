/*
 * PostgreSQL dialect. It pages with LIMIT/OFFSET, reads json columns back as text, and casts
 * insert placeholders to the column's type name. It also provides the catalog query that lists
 * columns, types and primary-key membership for tables.
 */
package com.pririvan.csp.dao.common.impl;

import com.pririvan.csp.dao.common.DialectHandler;
import com.tcbj.util.Beans;

/**
 * postgres 数据库方言处理类
 */
public class PostgresDialectHandler implements DialectHandler {

	@Override
	public String getPageSql(String sql, int pageNo, int pageSize) {
		StringBuilder sb = new StringBuilder(sql);
		int startIndex = getStartIndex(pageNo, pageSize);
		// Size comes first, then offset. With size 10 this is "limit 10 offset" followed by the
		// start index.
		sb.append(" limit ").append(pageSize).append(" offset ").append(startIndex);
		return sb.toString();
	}

	@Override
	public String toSelectSqlFragment(String field,String type) {
		// A json or jsonb column is selected as text under its own name, so the row mapper
		// receives a string.
		if(type.startsWith("json")) {
			return " cast(" + field + " as text) as "+field;
		}else {
			return field;
		}
		
	}

	@Override
	public String toInsertSqlFragment(String field,String type) {
		// An empty type gets a bare placeholder. Examples: jsonb gives " cast(? as jsonb) "; date
		// or timestamp gives " ?::timestamp "; int4 gives " ?::int4"; varchar gives " ? ".
		if (Beans.isEmpty(type)) {
			return " ? ";
		}
		if (type.startsWith("json")) {
			return " cast(? as jsonb) ";
		} else if (type.startsWith("time") || type.startsWith("date")) {
			return " ?::timestamp ";
		} else if (!type.startsWith("varchar")) {
			return " ?::" + type;
		}
		return " ? ";
	}

	@Override
	public String getTableInfoSql(String version) {
		// Lists table, column name, type name and pk (1 when the column is in a primary-key
		// constraint, null otherwise) for ordinary tables whose names match 't_%', with system
		// columns skipped by attnum > 0.
		return "SELECT c.relname as tab, a.attname AS field, t.typname AS type, (select 1 from pg_constraint pc where pc.contype = 'p' and pc.conrelid = c.oid and a.attnum = ANY(pc.conkey)) as pk"
	               + " FROM  pg_class c,pg_attribute a, pg_type t WHERE c.relname like 't_%' and a.attnum > 0 and a.attrelid = c.oid "
	               + " and a.atttypid = t.oid and c.relkind ='r' ORDER BY c.relname";
	}

}
