/*
 * Spring row mapper that turns each result row into a LinkedHashMap when the target class is a Map
 * type, or otherwise into a new instance of the target class. Column and property names are
 * converted between underscore and camel forms by CamelUtil.
 */
package com.pririvan.csp.dao.common.impl;

import com.pririvan.csp.dao.util.CamelUtil;
import com.pririvan.csp.dao.util.Reflects;
import com.tcbj.util.BeanMap;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * 默认行处理
 */
public class DefaultRowMapper implements RowMapper<Object> {

	private Class<?> clazz;

	/**
	 * 构造函数
	 * @param clazz
	 */
	public DefaultRowMapper(Class<?> clazz) {
		this.clazz = clazz;
	}

	/**
	 * 从rs中获取数据
	 */
	@Override
	public Object mapRow(ResultSet resultSet, int i) throws SQLException {
		// Map targets, including HashMap or LinkedHashMap class arguments, keep column order and
		// use CamelUtil.toProperty of each column label as the key.
		if (Map.class.isAssignableFrom(clazz)) {
			ResultSetMetaData rsmd = resultSet.getMetaData();
			int columnCount = rsmd.getColumnCount();
			Map<String, Object> map = new LinkedHashMap<String, Object>(columnCount);
			for (int j = 1; j <= columnCount; j++) {
				String column = JdbcUtils.lookupColumnName(rsmd, j);
				String propName = CamelUtil.toProperty(column);
				Object value = resultSet.getObject(column);
				map.put(propName, value);
			}
			return map;
		}else {
			Object entity = Reflects.newInstance(clazz);
			
			BeanMap map = new BeanMap(entity);
			// Each property of the new entity is filled from the column named by
			// CamelUtil.toUnderline of that property. A property with no matching column makes
			// getObject fail, and the failure is rethrown unchecked.
			map.keySet().forEach(fName->{
				String column = CamelUtil.toUnderline(fName);
				try {
					map.put(fName, resultSet.getObject(column));
				}catch(Exception e) {
					throw new RuntimeException(e);
				}
			});
			return entity;
		}
	}
}
