/*
 * Declares the permission operations. These reload the function catalogue, build a user's menu
 * tree and function list, check one function for a user, and replace a role's function grants
 * either by diffing or by full rewrite.
 */
package com.pririvan.csp.service.power;

import com.pririvan.csp.domain.entity.power.Function;
import com.pririvan.csp.service.common.BaseService;

import java.util.List;
import java.util.Map;

public interface PowerService extends BaseService {

    /**
     * 初始化所有功能
     *
     * @param functions
     */
    void refreshFunctions(List<Function> functions);

    Map<String, Object> getMenuAndFunction(String userCode);

    boolean checkPower(String userCode, String functionCode);

    void refreshRoleFunction(String enterpriseId, String orgId, String roleCode, List<String> functionCodes);

    void refreshRoleFunctionSimple(String enterpriseId, String orgId, String roleCode, List<String> functionCodes);
}
