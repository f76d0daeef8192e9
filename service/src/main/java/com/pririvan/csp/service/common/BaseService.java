package com.pririvan.csp.service.common;

import com.pririvan.csp.dao.util.Page;

import java.util.List;
import java.util.Map;

/**
 * Generic operations on the table of a business type (t_ plus the type in underscores) and on the
 * stored SQL of t_sys_sql.
 */
public interface BaseService {

    long saveMap(String businessType, Map<String, Object> map);

    void updateMap(String businessType, Map<String, Object> map);

    void batchInsertMap(String businessType, List<Map<String, Object>> list);

    void batchUpdateMap(String businessType, List<Map<String, Object>> list);

    <T> long saveEntity(T entity);

    <T> void updateEntity(T entity);

    /**
     * Runs the stored SQL sqlKey (common '1') with the parameters.
     */
    List<Map<String, Object>> commonQueryList(String sqlKey, Map<String, Object> params);

    /**
     * Like commonQueryList, one page of it by pageNo and pageSize.
     */
    Page commonQueryPage(String sqlKey, Map<String, Object> params);

    /**
     * The row with that id, or null.
     */
    Map<String, Object> commonQuery(String businessType, String id, String brandId);

    /**
     * Deletes the rows whose id is in the list ids, or equals id.
     */
    void commonDelete(String businessType, Map<String, Object> params);

    /**
     * commonDelete, then inserts the list under data.
     */
    void batchDeleteAndSave(String businessType, Map<String, Object> params);
}
