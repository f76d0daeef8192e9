/*
 * Manages function permissions through the inherited baseDao, which is injected via setBaseDao.
 * Menu and permission queries run named SQL templates keyed by user code. getMenu turns flat menu
 * rows into a tree by linking each row to its parent through a functionCode index, then sorts
 * every level by descending sort value. The two role-refresh methods reconcile a role's stored
 * grants with a new list of codes. The diffing one deletes dropped codes and inserts added ones,
 * adding admin-role rows for the organisation's customers. The simple one deletes every existing
 * grant and inserts the full list.
 */
package com.pririvan.csp.service.power.impl;

import com.pririvan.csp.dao.common.BaseDao;
import com.pririvan.csp.domain.entity.power.Function;
import com.pririvan.csp.service.common.BaseServiceImpl;
import com.pririvan.csp.service.power.PowerService;
import com.tcbj.util.Beans;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("powerService")
public class PowerServiceImpl extends BaseServiceImpl implements PowerService {

    /**
     * Replaces the stored function catalogue only when the list is non-empty; an empty list leaves
     * existing functions untouched.
     */
    @Override
    public void refreshFunctions(List<Function> functions) {
        if (Beans.isNotEmpty(functions)) {
            // Delete-all then insert-all, so any function absent from the new list disappears.
            baseDao.deleteAllEntity(Function.class);
            baseDao.batchSaveEntity(functions);
        }
    }

    /**
     * 功能：获取单用户菜单树和全部功能
     *
     */
    @Override
    public Map<String, Object> getMenuAndFunction(String userCode) {
        // menuTree holds only menu-type rows nested by parent; allFuns is the flat result of the
        // same template run without fType.
        Map<String, Object> retVal = new HashMap<>();
        List<Map<String, Object>> menu = getMenu(userCode);
        List<Map<String, Object>> allFuns = getAllFunctions(userCode);
        retVal.put("menuTree", menu);
        retVal.put("allFuns", allFuns);
        return retVal;
    }

    /**
     * Orders rows by numeric sort, highest first: sorts 1, 5, 3 come out as 5, 3, 1. A row with no
     * sort makes toString throw.
     */
    Comparator<Map<String, Object>> funCom = (m1, m2) -> {
        Integer sort1 = Integer.valueOf(m1.get("sort").toString());
        Integer sort2 = Integer.valueOf(m2.get("sort").toString());
        return sort2.compareTo(sort1);
    };
    /**
     * Sorts the list in place, then recurses into each non-empty children list, so every depth of
     * the tree ends up ordered.
     */
    private void sort(List<Map<String, Object>> result) {
        result.sort(funCom);
        result.forEach(m -> {
            if (Beans.isNotEmpty(m.get("children"))) {
                List<Map<String, Object>> children = (List<Map<String, Object>>) m.get("children");
                sort(children);
            }
        });
    }

    private List<Map<String, Object>> getMenu(String userCode) {
        Map<String, Object> param = new HashMap<>();
        param.put("userCode", userCode);
        param.put("fType", "menu");
        String sqlVal = getInnerTemplateSql("queryUserFunction", param);
        List<Map<String, Object>> menus = baseDao.queryToListForNameParam(sqlVal, param);
        List<Map<String, Object>> menu = new ArrayList<>();
        Map<String, Map<String, Object>> menuMap = new HashMap<>();
        // First pass indexes every row by functionCode, so a parent can be found wherever it
        // appears in the result order.
        menus.forEach(m -> {
            menuMap.put(m.get("functionCode").toString(), m);
        });
        // Rows without parentCode become roots; the others are appended to their parent's children
        // list, created on first use. Children hang off the same map objects held in the index, so
        // deeper levels build up without recursion.
        menus.forEach(m -> {
            if (Beans.isEmpty(m.get("parentCode"))) {   //根节点
                menu.add(m);
            } else {  //子节点
                String parentCode = m.get("parentCode").toString();
                Map<String, Object> father = menuMap.get(parentCode);
                List<Map<String, Object>> children;
                if (Beans.isEmpty(father.get("children"))) {
                    children = new ArrayList<>();
                } else {
                    children = (List<Map<String, Object>>) father.get("children");
                }
                children.add(m);
                father.put("children", children);
            }
        });
        // Sorting waits until the tree is complete, because children are still being attached
        // during the pass.
        sort(menu);
        return menu;
    }

    /**
     * Returns the user's functions as a flat list, with no fType set and no nesting or sorting.
     */
    private List<Map<String, Object>> getAllFunctions(String userCode) {
        Map<String, Object> param = new HashMap<>();
        param.put("userCode", userCode);
        String sqlVal = getInnerTemplateSql("queryUserFunction", param);
        return baseDao.queryToListForNameParam(sqlVal, param);
    }

    /**
     * Injection goes through this setter into the inherited baseDao field, which all queries here
     * use.
     */
    @Override
    @Autowired
    public void setBaseDao(BaseDao baseDao) {
        super.baseDao = baseDao;
    }

    /**
     * Returns true when the checkPower template yields at least one row for the user and function
     * code, and false when it yields none.
     */
    @Override
    public boolean checkPower(String userCode, String functionCode) {
        Map<String, Object> param = new HashMap<>();
        param.put("userCode", userCode);
        param.put("functionCode", functionCode);
        String sql = getInnerTemplateSql("checkPower", param);
        List<String> result = baseDao.queryToListForNameParam(sql, param);
        if (Beans.isNotEmpty(result)) {
            return true;
        }

        return false;
    }

    /**
     * 目的在于两个方面
     * 1、在roleFunction表中，对于新列表中存在，老列表中不存在的functionCode
     * 要为roleFunction表生成新纪录
     * 2、在roleFunction表中，对于新列表中不存在，老列表中存在的functionCode
     * 要从roleFunction表中删除
     * <p>
     * 新列表和老列表都是成为functionCode列表的形式
     * 新增的functionCode同时插入该组织下属客户的admin角色
     */
    @Override
    public void refreshRoleFunction(String enterpriseId, String orgId, String roleCode, List<String> functionCodes) {
        // Loads the role's current grants for this enterprise and organisation so they can be
        // compared with functionCodes.
        Map<String, Object> param = new HashMap<>();
        param.put("enterpriseId", enterpriseId);
        param.put("roleCode", roleCode);
        param.put("orgId", orgId);

        String sql = baseDao.getTemplateSql("queryRoleFunction", "0", param);
        List<Map<String, Object>> oldList = baseDao.queryToListForNameParam(sql, param);

        // oldMap indexes existing grants by functionCode. rfForDelete and rfDeleteIds grow
        // together, holding the code and row id of each dropped grant.
        Map<String, Map<String, Object>> oldMap = new HashMap<>();
        List<String> rfForDelete = new ArrayList<>();
        List<String> rfForInsert = new ArrayList<>();

        List<String> rfDeleteIds = new ArrayList<>();

        if (Beans.isNotEmpty(oldList)) {
            oldList.forEach(m -> {
                oldMap.put(m.get("functionCode").toString(), m);
                if (!functionCodes.contains(m.get("functionCode"))) {   //老列表有，新列表没有，需要删除roleFunction
                    rfForDelete.add(m.get("functionCode") + "");
                    rfDeleteIds.add(m.get("id").toString());
                }
            });
        }

        // Example: old codes A, B and new codes B, C give rfForDelete [A] and rfForInsert [C], and
        // B is left as is.
        functionCodes.forEach(functionCode -> {
            if (!oldMap.containsKey(functionCode)) {    //老列表没有，新列表有，需要插入roleFunction
                rfForInsert.add(functionCode);
            }
        });

        if (Beans.isNotEmpty(rfForDelete)) {    //老列表有，新列表没有，需要删除roleFunction
            Map<String, Object> p = new HashMap<>();
            p.put("enterpriseId", enterpriseId);
            p.put("orgId", orgId);
            p.put("exceptOrgId", orgId);
            // Stores the dropped-code count minus one, so three dropped codes give 2; the codes
            // and the same map are then passed to generateListParam.
            p.put("functionCodeCount", rfForDelete.size() - 1);
            generateListParam("functionCode", rfForDelete, p);
            String delSql = getInnerTemplateSql("batchDeleteRoleFunction", p);
            // The template delete runs first; the same map, now carrying the collected row ids, is
            // then passed to commonDelete for roleFunction.
            baseDao.executeSqlForNameParam(delSql, p);

            p.put("ids", rfDeleteIds);
            commonDelete("roleFunction", p);
        }

        // Each new code is granted to this role and also, under role code admin, to every customer
        // that queryCustomerByMasterId returns for this organisation; with two customers, one new
        // code yields three rows.
        if (Beans.isNotEmpty(rfForInsert)) {    //老列表没有，新列表有，需要插入roleFunction
            Map<String, Object> p = new HashMap<>();
            p.put("enterpriseId", enterpriseId);
            p.put("masterId", orgId);
            String qSql = getInnerTemplateSql("queryCustomerByMasterId", p);
            List<Map<String, Object>> customers = baseDao.queryToListForNameParam(qSql, p);

            List<Map<String, Object>> roleFunctionForInsert = new ArrayList<>();
            rfForInsert.forEach(functionCode -> {
                Map<String, Object> roleFunction = new HashMap<>();
                roleFunction.put("roleCode", roleCode);
                roleFunction.put("functionCode", functionCode);
                roleFunction.put("enterpriseId", enterpriseId);
                roleFunction.put("orgId", orgId);
                roleFunctionForInsert.add(roleFunction);
                if (Beans.isNotEmpty(customers)) {
                    customers.forEach(m -> {
                        Map<String, Object> rf = new HashMap<>();
                        rf.put("roleCode", "admin");
                        rf.put("functionCode", functionCode);
                        rf.put("enterpriseId", enterpriseId);
                        // Customer rows use the customer's id as orgId instead of the organisation
                        // id.
                        rf.put("orgId", m.get("id"));
                        roleFunctionForInsert.add(rf);
                    });
                }
            });
            if (Beans.isNotEmpty(roleFunctionForInsert)) {
                baseDao.batchInsertMap("roleFunction", roleFunctionForInsert);
            }
        }

    }


    /**
     * Rewrites the role's grants in full: every existing row id is collected and deleted, then one
     * row per given code is inserted. Unlike refreshRoleFunction, it writes nothing for customer
     * admin roles, and an empty code list leaves the role with no grants.
     */
    @Override
    public void refreshRoleFunctionSimple(String enterpriseId, String orgId, String roleCode, List<String> functionCodes) {
        Map<String, Object> param = new HashMap<>();
        param.put("enterpriseId", enterpriseId);
        param.put("roleCode", roleCode);
        param.put("orgId", orgId);

        String sql = baseDao.getTemplateSql("queryRoleFunction", "0", param);
        List<Map<String, Object>> oldList = baseDao.queryToListForNameParam(sql, param);

        List<String> rfDeleteIds = new ArrayList<>();

        if (Beans.isNotEmpty(oldList)) {
            oldList.forEach(m -> {
                rfDeleteIds.add(m.get("id").toString());
            });
        }

        //先删除
        if (Beans.isNotEmpty(rfDeleteIds)) {
            Map<String, Object> p = new HashMap<>();
            p.put("enterpriseId", enterpriseId);
            p.put("orgId", orgId);
            p.put("exceptOrgId", orgId);
            p.put("ids", rfDeleteIds);
            commonDelete("roleFunction", p);
        }

        //再插入
        List<Map<String, Object>> roleFunctionForInsert = new ArrayList<>();
        if (Beans.isNotEmpty(functionCodes)) {
            functionCodes.forEach(functionCode -> {
                Map<String, Object> p1 = new HashMap<>();
                p1.put("enterpriseId", enterpriseId);
                p1.put("orgId", orgId);
                p1.put("roleCode", roleCode);
                p1.put("functionCode", functionCode);
                roleFunctionForInsert.add(p1);
            });
        }
        if (Beans.isNotEmpty(roleFunctionForInsert)) {
            baseDao.batchInsertMap("roleFunction", roleFunctionForInsert);
        }

    }
}
