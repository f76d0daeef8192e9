/*
 * Generic JDBC data access built on Spring's JdbcTemplate. For entity calls, the table name comes
 * from the entity class's simple name via TableNameConverter, and column metadata comes from
 * TableMetaInfoFactory. SqlBuilder then produces the SQL text, the parameters and, for inserts,
 * the generated id, which the template executes. setJdbcTemplate must run before any other call,
 * because it builds the named-parameter template and registers the template with the metadata
 * factory. Query methods map rows through DefaultRowMapper into maps or entity instances. Paging
 * SQL comes from the cached dialect handler, which is Postgres unless a subclass overrides
 * getCustomDialectHandler.
 */
package com.pririvan.csp.dao.common.impl;

import com.pririvan.csp.dao.common.BaseDao;
import com.pririvan.csp.dao.common.DialectHandler;
import com.pririvan.csp.dao.common.SqlBuilder;
import com.pririvan.csp.dao.common.SqlContext;
import com.pririvan.csp.dao.common.TableMetaInfo;
import com.pririvan.csp.dao.common.TableMetaInfoFactory;
import com.pririvan.csp.dao.util.CamelUtil;
import com.pririvan.csp.dao.util.Page;
import com.pririvan.csp.dao.util.Reflects;
import com.pririvan.csp.dao.util.TableNameConverter;
import com.tcbj.util.Beans;
import com.tcbj.util.FreeMarkers;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * 基本数据操作类
 */
public class BaseDaoImpl implements BaseDao {

	

	/**
	 * Set only through setJdbcTemplate; it is used for positional-parameter SQL and also keys
	 * metadata lookups.
	 */
	private JdbcTemplate jdbcTemplate;
	/**
	 * Wraps the same template for :name style parameters, so both templates share one data source.
	 */
	private NamedParameterJdbcTemplate nameJdbcTemplate;
	/**
	 * Created lazily by getDialectHandler; entity SQL building, paging and metadata registration
	 * all read it through that method.
	 */
	private DialectHandler dialectHandler;

	/**
	 * 获取数据库方言处理
	 * @return
	 */
	private DialectHandler getDialectHandler() {
		// Built on first use from getCustomDialectHandler and then reused for the life of this
		// object.
		if (dialectHandler == null) {
			synchronized (this) {
				dialectHandler = getCustomDialectHandler();
			}
		}

		return dialectHandler;
	}
	
	/**
	 * Override point: a subclass returns MySqlDialectHandler, OracleDialectHandler or its own
	 * handler to change paging and type-cast fragments.
	 */
	protected DialectHandler getCustomDialectHandler() {
		//   切换数据库，改为返货对应的数据库处理类
		return new PostgresDialectHandler();
	}

	/**
	 * 设置jdbcTemplate
	 * @param jdbcTemplate
	 */
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
		this.nameJdbcTemplate = new NamedParameterJdbcTemplate(this.jdbcTemplate);
		// Registering the template together with the dialect is what lets later getTableMetaInfo
		// calls find column and primary-key data for this data source.
		TableMetaInfoFactory.getInstance().addTemplate(jdbcTemplate, getDialectHandler());

	}

	/**
	 * 获执jdbcTemplate对象
	 * @return
	 */
	public JdbcTemplate getJdbcTemplate() {
		return this.jdbcTemplate;
	}

	/**
	 * 获取表的元信息
	 * @param tableName
	 * @return
	 */
	private TableMetaInfo getTableMetaInfo(String tableName) {
		// The lookup uses the template's toString() plus the table name, so it refers back to the
		// template passed to setJdbcTemplate.
		return TableMetaInfoFactory.getInstance().getTableMetaInfo(jdbcTemplate.toString(), tableName);
	}

	/**
	 * 保存实体
	 * 
	 * @param entity
	 * @return
	 */
	@Override
	public <T> long saveEntity(T entity) {
		// The table name follows the runtime class, so a subclass instance maps to the subclass's
		// table name.
		String tableName = TableNameConverter.toTableName(entity.getClass().getSimpleName());
		TableMetaInfo meta = getTableMetaInfo(tableName);
		SqlContext sqlContext = SqlBuilder.buildInsertSql(entity, getDialectHandler(), meta);
		List<Object> params = (List<Object>) sqlContext.getParam();
		jdbcTemplate.update(sqlContext.getSql(), params.toArray());
		// Returns the id that SqlBuilder placed in the context, not the update count from the
		// database.
		return sqlContext.getGenerateId();
	}

	/**
	 * 修改实体
	 * 
	 * @param entity
	 */
	@Override
	public <T> void updateEntity(T entity) {
		String tableName = TableNameConverter.toTableName(entity.getClass().getSimpleName());
		TableMetaInfo meta = getTableMetaInfo(tableName);
		// Which columns are set and how the row is matched is decided by SqlBuilder from the
		// entity and metadata.
		SqlContext sqlContext = SqlBuilder.buildUpdateSql(entity, getDialectHandler(), meta);
		List<Object> params = (List<Object>) sqlContext.getParam();
		jdbcTemplate.update(sqlContext.getSql(), params.toArray());
	}

	/**
	 * 删除实体
	 * 
	 * @param entity
	 */
	@Override
	public <T> void deleteEntity(T entity) {
		// A single delete reuses the batch path, so the row is matched on the primary-key value
		// read from the entity.
		List<T> e = new ArrayList<T>();
		e.add(entity);
		this.batchDeleteEntity(e);
	}

	/**
	 * 根据主键删除实体
	 * @param id
	 * @param clazz
	 */
	@Override
	public <T> void deleteEntityById(Serializable id, Class<T> clazz) {
		String tableName = TableNameConverter.toTableName(clazz.getSimpleName());
		String primaryField = getTableMetaInfo(tableName).getPrimaryKey();
		// The primary-key column comes from table metadata, so one row is removed per matching id.
		String sql = "DELETE FROM " + tableName + " WHERE " + primaryField + " = ?";
		jdbcTemplate.update(sql, new Object[] { id });
	}

	/**
	 * 删除实体的所有记录、
	 * @param clazz
	 */
	@Override
	public <T> void deleteAllEntity(Class<T> clazz) {
		String tableName = TableNameConverter.toTableName(clazz.getSimpleName());
		// Uses TRUNCATE rather than DELETE, so every row goes in a single statement with no WHERE
		// clause.
		String sql = "truncate table " + tableName;
		jdbcTemplate.update(sql);
	}

	/**
	 * 批量保存实体
	 * 
	 * @param list
	 */
	@Override
	public <T> void batchSaveEntity(List<T> list) {
		// A null or empty list returns at once. Otherwise the first element's class picks the
		// table for the whole list, so all elements are treated as that type.
		if (Beans.isEmpty(list)) {
			return;
		}
		String tableName = TableNameConverter.toTableName(list.get(0).getClass().getSimpleName());
		TableMetaInfo meta = getTableMetaInfo(tableName);
		SqlContext sqlContext = SqlBuilder.buildBatchInsertSql(list, getDialectHandler(), meta);
		List<Object[]> params = (List<Object[]>) sqlContext.getParam();

		// One batch entry runs per Object[] row that the builder produced.
		jdbcTemplate.batchUpdate(sqlContext.getSql(), params);
	}

	/**
	 * 批量更新
	 * @param list
	 */
	@Override
	public <T> void batchUpdateEntity(List<T> list) {
		if (Beans.isEmpty(list)) {
			return;
		}
		String tableName = TableNameConverter.toTableName(list.get(0).getClass().getSimpleName());
		TableMetaInfo meta = getTableMetaInfo(tableName);
		SqlContext sqlContext = SqlBuilder.buildBatchUpdateSql(list, getDialectHandler(), meta);
		List<Object[]> params = (List<Object[]>) sqlContext.getParam();
		jdbcTemplate.batchUpdate(sqlContext.getSql(), params);
	}

	@Override
	public <T> void batchDeleteEntity(List<T> list) {
		// Empty input issues no SQL, as in the other batch methods.
		if (Beans.isEmpty(list)) {
			return;
		}
		String tableName = TableNameConverter.toTableName(list.get(0).getClass().getSimpleName());
		String primaryField = getTableMetaInfo(tableName).getPrimaryKey();
		StringBuilder sql = new StringBuilder(" delete from " + tableName + " where " + primaryField + " = ?");
		
		List<Object[]> args = new ArrayList();
		for(T t : list) {
			Object[] id = new Object[1];
			// The primary-key column name is converted to a property name with
			// CamelUtil.toProperty, and that property's value is read reflectively as the single
			// bound argument.
			id[0]=Reflects.getValue(t, CamelUtil.toProperty(primaryField));
			args.add(id);
		}
		jdbcTemplate.batchUpdate(sql.toString(), args);

	}

	/**
	 * 根据主键获取实体
	 * @param id
	 * @param clazz
	 * @return
	 */
	@Override
	public <T> T findEntityById(Serializable id, Class<T> clazz) {
		String tableName = TableNameConverter.toTableName(clazz.getSimpleName());
		String primaryName = getTableMetaInfo(tableName).getPrimaryKey();
		String sql = "SELECT * FROM " + tableName + " WHERE " + primaryName + " = ?";
		// Bound by primary key, so at most the first matched row is returned and no match yields
		// null.
		List list = jdbcTemplate.query(sql, new DefaultRowMapper(clazz), new Object[] { id });
		if (Beans.isEmpty(list)) {
			return null;
		}
		return (T) list.get(0);

	}

	/**
	 * 获取所有实体
	 * @param clazz
	 * @return
	 */
	@Override
	public <T> List<T> findAllEntity(Class<T> clazz) {
		String tableName = TableNameConverter.toTableName(clazz.getSimpleName());
		TableMetaInfo meta = getTableMetaInfo(tableName);
		// Only the SQL from the select context is used; the statement takes no parameters.
		String sql = SqlBuilder.buildSelectSql(clazz, getDialectHandler(), meta).getSql();
		return (List) jdbcTemplate.query(sql, new DefaultRowMapper(clazz));
	}

	/**
	 * 分页查询
	 * 
	 * @param sql
	 * @param args
	 * @param pageNo
	 * @param pageSize
	 * @param clazz
	 * @return
	 */
	@Override
	public Page findByPage(String sql, List<Object> args, int pageNo, int pageSize, Class<?> clazz) {
		StringBuilder sb = new StringBuilder();
		// The caller's SQL is wrapped as a derived table so any select can be counted. For
		// example, "select * from t_a" becomes "select count(1) from (select * from t_a) _tab".
		sb.append("select count(1) from (").append(sql).append(") _tab");
		int totalRecord;
		// Null or empty args use the parameterless overload; otherwise the same positional args
		// feed both the count and the page query.
		if (Beans.isEmpty(args)) {
			totalRecord = jdbcTemplate.queryForObject(sb.toString(), Integer.class);
		} else {
			totalRecord = jdbcTemplate.queryForObject(sb.toString(), args.toArray(), Integer.class);
		}
		List list = queryToList(sql, args, pageNo, pageSize, clazz);
		// The total covers all matching rows, while the list holds only the requested page.
		return new Page(pageNo, pageSize, totalRecord, list);
	}

	/**
	 * 默认是使用map获取
	 */
	@Override
	public Page findByPage(String sql, List<Object> args, int pageNo, int pageSize) {
		return findByPage(sql, args, pageNo, pageSize, Map.class);
	}

	@Override
	public Page findByPage(String sql, int pageNo, int pageSize, Class<?> clazz) {
		return findByPage(sql, null, pageNo, pageSize, clazz);
	}

	/**
	 * 默认是使用map获取
	 */
	@Override
	public Page findByPage(String sql, int pageNo, int pageSize) {
		return findByPage(sql, null, pageNo, pageSize, Map.class);
	}

	/**
	 * 执行指定sql
	 */
	@Override
	public void executeSql(String sql) {
		jdbcTemplate.update(sql);
	}

	@Override
	public <T> List<T> queryToList(String sql) {
		// Passing 0 for page number and size disables paging, and rows come back as maps.
		return queryToList(sql, null, 0, 0, Map.class);
	}

	@Override
	public <T> List<T> queryToList(String sql, List<Object> args) {
		return queryToList(sql, args, 0, 0, Map.class);
	}

	@Override
	public <T> List<T> queryToList(String sql, List<Object> args, Class<T> clazz) {
		return queryToList(sql, args, 0, 0, clazz);
	}

	/**
	 * 返回指定类型的数据 ,可用于报表生成
	 * 
	 * @param sql
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	@Override
	public <T extends Object> List<T> queryToList(String sql, List<Object> args, int pageNo, int pageSize,
			Class<?> clazz) {

		String actSql;
		// A 0 in either value runs the SQL unchanged. For example, page 2 with size 10 goes to the
		// dialect, which for Postgres appends "limit 10 offset" followed by the handler's start
		// index.
		if (pageNo == 0 || pageSize == 0) {
			actSql = sql;
		} else {
			actSql = this.getDialectHandler().getPageSql(sql, pageNo, pageSize);
		}
		List list = null;
		// An empty or null list runs without bound arguments.
		if (Beans.isEmpty(args)) {
			list = jdbcTemplate.query(actSql, new DefaultRowMapper(clazz));
		} else {
			list = jdbcTemplate.query(actSql, args.toArray(), new DefaultRowMapper(clazz));
		}
		return list;

	}

	/**
	 * 执行sql
	 */
	@Override
	public void executeSql(String sql, List<Object> args) {
		// Each arg is bound by position through preparedStatementSetObject, so index 0 goes to
		// placeholder 1. Checked SQLExceptions are rethrown unchecked because the lambda cannot
		// throw them.
		jdbcTemplate.update(sql, (statement) -> {
			IntStream.range(0, args.size()).forEach((idx) -> {
				try {
					preparedStatementSetObject(statement, idx + 1, args.get(idx));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		});

	}

	@Override
	public void batchExecuteSql(String sql, List<Object[]> args) {
		// Passed straight through: one Object[] per batch entry, bound by position with no Date
		// conversion.
		jdbcTemplate.batchUpdate(sql, args);

	}

	/**
	 * 设置PreparedStatement 参数
	 * @param st
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	private void preparedStatementSetObject(PreparedStatement st, int index, Object value) throws SQLException {
		Object v = value;
		// Any java.util.Date, subclasses included, is rebound as a java.sql.Date with the same
		// millisecond value; every other value is passed to setObject unchanged.
		if (Beans.isNotEmpty(value) && Date.class.isAssignableFrom(value.getClass())) {
			Date d = (Date) value;
			v = new java.sql.Date(d.getTime());
		}
		st.setObject(index, v);
	}

	@Override
	public long saveMap(String tabName, Map<String, Object> map) {
		// The given name goes through the same table-name conversion as entity class names.
		TableMetaInfo meta = getTableMetaInfo(TableNameConverter.toTableName(tabName));
		SqlContext sqlContext = SqlBuilder.buildInsertSqlForMap(map, getDialectHandler(), meta);
		List<Object> params = (List<Object>) sqlContext.getParam();
		jdbcTemplate.update(sqlContext.getSql(), params.toArray());
		// As with saveEntity, the returned id comes from SqlBuilder.
		return sqlContext.getGenerateId();

	}

	@Override
	public void updateMap(String tabName, Map<String, Object> map) {
		TableMetaInfo meta = getTableMetaInfo(TableNameConverter.toTableName(tabName));
		SqlContext sqlContext = SqlBuilder.buildUpdateSqlForMap(map, getDialectHandler(), meta);
		List<Object> params = (List<Object>) sqlContext.getParam();
		jdbcTemplate.update(sqlContext.getSql(), params.toArray());
	}

	@Override
	public String getTemplateSql(String sqlKey, String isCommon, Map<String, Object> model) {
		Map<String, Object> mapTemplate = new HashMap<String, Object>();
		mapTemplate.put("sqlKey", sqlKey);

		if (Beans.isNotEmpty(isCommon)) {
			mapTemplate.put("common", isCommon);
		}

		// 获取系统sql保存信息
		String sqlVal = getSysSql(mapTemplate);
		// With no args and no paging, rows come back as maps keyed by DefaultRowMapper's property
		// names, which is where the sqlValue key below comes from.
		List<Map<String, Object>> list = queryToList(sqlVal);
		if (Beans.isEmpty(list)) {
			// Fails with an unchecked exception when no stored SQL matches the key.
			throw new RuntimeException("invalid request");
		}
		Map<String, Object> map = list.get(0);

		String sqlval = (String) map.get("sqlValue");

		// 解析模板文件
		return FreeMarkers.renderString(sqlval, model);
	}

	/**
	 * 获取系统sql配置信息
	 * @param model
	 * @return
	 */
	private String getSysSql(Map<String, Object> model) {
		// Renders the fixed template with sqlKey and the optional common flag to produce the
		// lookup query.
		return FreeMarkers.processTemplate("/template/template_sql.ftl", model);
	}

	@Override
	public void batchInsertMap(String businessType, List<Map<String, Object>> data) {
		String tableName = TableNameConverter.toTableName(businessType);
		TableMetaInfo meta = getTableMetaInfo(tableName);
		SqlContext c = SqlBuilder.buildBatchInsertSqlForMap(data, getDialectHandler(), meta);
		List<Object[]> params = (List<Object[]>) c.getParam();
		jdbcTemplate.batchUpdate(c.getSql(), params);
	}

	@Override
	public void batchUpdateMap(String businessType, List<Map<String, Object>> data) {
		this.newbatchUpdateMap(businessType, data);
	}
	
	/**
	 * The builder returns a map from SQL text to the rows of parameters for that text, so maps
	 * with different keys can get different statements. Each group runs as its own JDBC batch on a
	 * single connection.
	 */
	private void newbatchUpdateMap(String businessType, List<Map<String, Object>> data) {
		String tableName = TableNameConverter.toTableName(businessType);
		TableMetaInfo meta = getTableMetaInfo(tableName);
		SqlContext c = SqlBuilder.buildDifBatchUpdateSqlForMap(data, getDialectHandler(), meta);
		Map<String, List<List<Object>>> param = (Map<String, List<List<Object>>>) c.getParam();
		// DataSourceUtils returns the connection bound to the current Spring transaction when one
		// exists, so these batches share it.
		Connection con = DataSourceUtils.getConnection(jdbcTemplate.getDataSource());
		try {
			param.forEach((sql,params) -> {
				PreparedStatement ps = null;
				try {
					ps = con.prepareStatement(sql);
					for (List<Object> l : params) {
						for(int i=0;i<l.size();i++) {
							Object o = l.get(i);
							// Same Date handling as preparedStatementSetObject, repeated here
							// because values are bound directly on the statement.
							if (Beans.isNotEmpty(o) && Date.class.isAssignableFrom(o.getClass())) {
								Date d = (Date) o;
								o = new java.sql.Date(d.getTime());
							}
							ps.setObject(i+1, o);
						}
						ps.addBatch();
					}
					
					// Each SQL group is executed as soon as its rows are added. A failure stops
					// the remaining groups, but groups already executed have been sent.
					ps.executeBatch();
				}catch(Exception e1) {
					throw new RuntimeException(e1);
				}
				finally {
					// The statement is closed after each group whether or not it failed.
					JdbcUtils.closeStatement(ps);
				}
				
			});
			
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}finally {
			// The connection is released rather than closed, so a transaction-bound connection
			// stays open for the transaction.
			DataSourceUtils.releaseConnection(con, jdbcTemplate.getDataSource());
		}
		
		
		
	}

	@Override
	public Page findByPageForNameParam(String sql, Map<String, Object> args, int pageNo, int pageSize, Class<?> clazz) {
		StringBuilder sb = new StringBuilder();
		// Counts with the same derived-table wrapper as findByPage, but named parameters bind to
		// both queries.
		sb.append("select count(1) from (").append(sql).append(") _tab");
		int totalRecord;
		// Without args there are no names to bind, so the plain template runs the count.
		if (Beans.isEmpty(args)) {
			totalRecord = jdbcTemplate.queryForObject(sb.toString(), Integer.class);
		} else {
			totalRecord = nameJdbcTemplate.queryForObject(sb.toString(), args, Integer.class);
		}
		List list = queryToListForNameParam(sql, args, pageNo, pageSize, clazz);
		return new Page(pageNo, pageSize, totalRecord, list);
	}

	@Override
	public Page findByPageForNameParam(String sql, Map<String, Object> args, int pageNo, int pageSize) {
		return findByPageForNameParam(sql, args, pageNo, pageSize, Map.class);
	}

	@Override
	public <T> List<T> queryToListForNameParam(String sql, Map<String, Object> args) {
		return this.queryToListForNameParam(sql, args, 0, 0, Map.class);
	}

	@Override
	public <T> List<T> queryToListForNameParam(String sql, Map<String, Object> args, Class<T> clazz) {
		return this.queryToListForNameParam(sql, args, 0, 0, clazz);
	}

	@Override
	public <T> List<T> queryToListForNameParam(String sql, Map<String, Object> args, int pageNo, int pageSize,
			Class<?> clazz) {
		String actSql;
		// Paging rules match the positional queryToList: a 0 in either value runs the SQL as
		// given.
		if (pageNo == 0 || pageSize == 0) {
			actSql = sql;
		} else {
			actSql = this.getDialectHandler().getPageSql(sql, pageNo, pageSize);
		}
		List list = null;
		if (Beans.isEmpty(args)) {
			list = jdbcTemplate.query(actSql, new DefaultRowMapper(clazz));
		} else {
			list = nameJdbcTemplate.query(actSql, args, new DefaultRowMapper(clazz));
		}
		return list;
	}

	@Override
	public void executeSqlForNameParam(String sql, Map<String, Object> args) {
		// Named values bind by key, so the map's entries must cover every :name in the SQL.
		nameJdbcTemplate.update(sql, args);

	}

}
