/*
 * Provisions a new enterprise by writing a chain of linked rows through the DAO. createEnterprise
 * saves the enterprise row first. Its generated id goes on each dependent row as enterpriseId, and
 * also as orgId on the role, grant, person, user and user-role rows. The dependent rows are a
 * brand named after the enterprise, an admin role with its function grants, a person with a login
 * user and a person-brand link, and a user-role link. Each step needs ids or codes returned by an
 * earlier one, so the call order in createEnterprise must be kept.
 */
package com.pririvan.csp.service.enterprise.impl;

import com.pririvan.csp.dao.common.BaseDao;
import com.pririvan.csp.service.common.BaseServiceImpl;
import com.pririvan.csp.service.enterprise.EnterpriseService;
import com.tcbj.util.Beans;
import com.tcbj.util.MD5;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("enterpriseService")
public class EnterpriseServiceImpl extends BaseServiceImpl implements EnterpriseService {

    @Autowired
    BaseDao baseDao;

    @Override
    public Map<String, Object> createEnterprise(Map<String, Object> params) {
        // The caller's map is changed in place and saved as the enterprise row; the same map is
        // later read by addUser for userName, userCode and password.
        params.put("enterpriseLevel", "1");
        params.put("createTime", new Date());
        long enterpriseId = baseDao.saveMap("enterprise", params);

        // enterpriseName must be present, otherwise toString throws after the enterprise row has
        // already been saved.
        long brandId = initBrand(enterpriseId, params.get("enterpriseName").toString());

        String roleCode = initRole(enterpriseId);
        // Level "1" matches the enterpriseLevel set on the enterprise row above, so the admin role
        // is granted the functions the queryLevelFunction template returns for that level.
        initRoleFunction(enterpriseId, roleCode, "1");

        Map<String, Object> user = addUser(enterpriseId, brandId, params);

        // The user code is read from the map addUser built, which copied it from the request.
        initRoleUser(enterpriseId, user.get("userCode").toString(), roleCode);

        // Returns the saved user map, so the caller receives the MD5 hash of the password, not the
        // plain text.
        return user;
    }

    private long initBrand(long enterpriseId, String enterpriseName) {
        Map<String, Object> brand = new HashMap<>();
        brand.put("brandName", enterpriseName);
        brand.put("createTime", new Date());
        brand.put("enterpriseId", enterpriseId);
        return baseDao.saveMap("brand", brand);
    }

    /**
     * Always creates the role under code "admin" and returns that same literal, so the grants and
     * the user link use a matching role code.
     */
    private String initRole(long enterpriseId) {
        Map<String, Object> role = new HashMap<>();
        role.put("roleCode", "admin");
        role.put("roleName", "超级管理员");
        role.put("createTime", new Date());
        role.put("orgId", enterpriseId);
        role.put("enterpriseId", enterpriseId);
        role.put("status", "1");
        baseDao.saveMap("role", role);

        return "admin";
    }

    /**
     * Saves a person, a user tied to it by personId, and a person-brand link. A missing password
     * throws after the person row is saved but before the user row.
     */
    private Map<String, Object> addUser(long enterpriseId, long brandId, Map<String, Object> param) {
        Map<String, Object> person = new HashMap<>();
        person.put("name", param.get("userName"));
        person.put("enterpriseId", enterpriseId);
        person.put("orgId", enterpriseId);
        long personId = baseDao.saveMap("person", person);

        Map<String, Object> user = new HashMap<>();
        user.put("userCode", param.get("userCode"));
        user.put("password", MD5.GetMD5Code(param.get("password").toString()));
        user.put("enterpriseId", enterpriseId);
        user.put("orgId", enterpriseId);
        user.put("personId", personId);
        baseDao.saveMap("user", user);

        Map<String, Object> personBrand = new HashMap<>();
        personBrand.put("enterpriseId", enterpriseId);
        personBrand.put("brandId", brandId);
        personBrand.put("personId", personId);
        personBrand.put("createTime", new Date());
        baseDao.saveMap("personBrand", personBrand);

        return user;
    }

    /**
     * Turns the function codes found for the level into role grants with one batch insert; if the
     * query returns no rows, no grants are written.
     */
    private void initRoleFunction(long enterpriseId, String roleCode, String level) {
        Map<String, Object> param = new HashMap<>();
        param.put("enterpriseLevel", level);
        String sql = baseDao.getTemplateSql("queryLevelFunction", "0", param);
        List<Map<String, Object>> functions = baseDao.queryToListForNameParam(sql, param);
        if (Beans.isNotEmpty(functions)) {
            List<Map<String, Object>> rolefuns = new ArrayList<>();
            for (Map<String, Object> m : functions) {
                Object code = m.get("functionCode");
                // Each result map is cleared and refilled in place so that only functionCode
                // survives from the queried columns.
                m.clear();
                m.put("roleCode", roleCode);
                m.put("functionCode", code);
                m.put("createDate", new Date());
                m.put("enterpriseId", enterpriseId);
                m.put("orgId", enterpriseId);
                rolefuns.add(m);
            }
            baseDao.batchInsertMap("roleFunction", rolefuns);
        }
    }

    /**
     * Links the returned user to the admin role inside the new enterprise.
     */
    private void initRoleUser(long enterpriseId, String userCode, String roleCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("roleCode", roleCode);
        map.put("userCode", userCode);
        map.put("createDate", new Date());
        map.put("enterpriseId", enterpriseId);
        map.put("orgId", enterpriseId);
        baseDao.saveMap("userRole", map);
    }

}
