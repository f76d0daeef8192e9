/*
 * Declares the single operation that provisions a new enterprise from a parameter map.
 */
package com.pririvan.csp.service.enterprise;

import com.pririvan.csp.service.common.BaseService;

import java.util.Map;

public interface EnterpriseService extends BaseService {

    Map<String, Object> createEnterprise(Map<String, Object> params);
}
