/*
 * Spring service named baseService that mostly passes the BaseService calls to BaseDao. It builds
 * three generic queries on top. commonQuery and commonDelete turn the business type into a table
 * name with TableNameConverter and bind ids cast to int8. commonQueryList and commonQueryPage
 * render stored SQL marked common "1" and run it with the same params as named parameters.
 * Subclasses reuse baseDao and the protected helpers.
 */
package com.pririvan.csp.service.common;

import com.pririvan.csp.dao.common.BaseDao;
import com.pririvan.csp.dao.util.Page;
import com.pririvan.csp.dao.util.TableNameConverter;
import com.tcbj.util.Beans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("baseService")
public class BaseServiceImpl implements BaseService {

    /**
     * Protected so subclasses such as CustomerServiceImpl call the DAO directly. It is filled by
     * the autowired setter.
     */
    protected BaseDao baseDao;

    @Autowired
    public void setBaseDao(BaseDao baseDao) {
        this.baseDao = baseDao;
    }

    @Override
    public long saveMap(String businessType, Map<String, Object> map) {
        return baseDao.saveMap(businessType, map);
    }

    @Override
    public void updateMap(String businessType, Map<String, Object> map) {
        baseDao.updateMap(businessType, map);
    }

    @Override
    public void batchInsertMap(String businessType, List<Map<String, Object>> list) {
        baseDao.batchInsertMap(businessType, list);
    }

    @Override
    public void batchUpdateMap(String businessType, List<Map<String, Object>> list) {
        baseDao.batchUpdateMap(businessType, list);
    }

    @Override
    public <T> long saveEntity(T entity) {
        return baseDao.saveEntity(entity);
    }

    @Override
    public <T> void updateEntity(T entity) {
        baseDao.updateEntity(entity);
    }

    /**
     * The internal stored SQL sqlKey (common '0') rendered with the model.
     */
    protected String getInnerTemplateSql(String sqlKey, Map<String, Object> model) {
        // Passes "0" as the common flag, whereas the public queries pass "1". Keys stored with "0"
        // are therefore only reachable through subclasses.
        return baseDao.getTemplateSql(sqlKey, "0", model);
    }

    /**
     * Puts the list's values under name0, name1, ...
     */
    protected void generateListParam(String name, List<String> list, Map<String, Object> map) {
        // Example: name "id" and list [7, 9] put id0 = 7 and id1 = 9. An empty list adds nothing.
        for (int i = 0; i < list.size(); i++) {
            map.put(name + i, list.get(i));
        }
    }

    @Override
    public List<Map<String, Object>> commonQueryList(String sqlKey, Map<String, Object> params) {
        // params is used twice: as the template model that renders the SQL, and as the named
        // parameters bound to it.
        return baseDao.queryToListForNameParam(baseDao.getTemplateSql(sqlKey, "1", params), params);
    }

    @Override
    public Page commonQueryPage(String sqlKey, Map<String, Object> params) {
        String sql = baseDao.getTemplateSql(sqlKey, "1", params);
        // pageNo and pageSize come from params through toInt, so "2" becomes 2 and a missing value
        // becomes 0.
        return baseDao.findByPageForNameParam(sql, params, toInt(params.get("pageNo")), toInt(params.get("pageSize")));
    }

    @Override
    public Map<String, Object> commonQuery(String businessType, String id, String brandId) {
        // The id is bound as a string and cast to int8 in the SQL, so callers can pass the request
        // text unchanged.
        String sql = "select * from " + TableNameConverter.toTableName(businessType) + " where id = ?::int8";
        List<Map<String, Object>> list = baseDao.queryToList(sql, Collections.singletonList(id));
        // Only the first row is answered, and an empty result gives null.
        return Beans.isEmpty(list) ? null : list.get(0);
    }

    @Override
    public void commonDelete(String businessType, Map<String, Object> params) {
        // A non-empty ids list wins over id. With neither, the list holds one null, and since id =
        // null is never true in SQL, no row is deleted.
        List<?> ids = Beans.isEmpty(params.get("ids")) ? Collections.singletonList(params.get("id")) : (List<?>) params.get("ids");
        List<Object[]> args = new ArrayList<>();
        // One argument array per id, so the delete runs once per id in a single batch.
        ids.forEach(id -> args.add(new Object[] {id}));
        baseDao.batchExecuteSql("delete from " + TableNameConverter.toTableName(businessType) + " where id = ?::int8", args);
    }

    @Override
    public void batchDeleteAndSave(String businessType, Map<String, Object> params) {
        commonDelete(businessType, params);
        // Runs after the delete, so rows inserted from data are not touched by this call's delete.
        baseDao.batchInsertMap(businessType, (List<Map<String, Object>>) params.get("data"));
    }

    private int toInt(Object value) {
        // Null and "" both give 0. Any other value is parsed from its string form, so Integer 2
        // and "2" both give 2, and non-numeric text throws NumberFormatException.
        return Beans.isEmpty(value) ? 0 : Integer.parseInt(value.toString());
    }
}
