/*
 * Declares creating a person, which returns the new id, and updating one, each driven by a
 * parameter map.
 */
package com.pririvan.csp.service.person;

import com.pririvan.csp.service.common.BaseService;

import java.util.Map;

public interface PersonService extends BaseService {

    Long createPerson(Map<String, Object> params);

    void updatePerson(Map<String, Object> params);

}
