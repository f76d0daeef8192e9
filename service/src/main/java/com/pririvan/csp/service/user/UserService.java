/*
 * Declares a lookup of a user's record by user code and password.
 */
package com.pririvan.csp.service.user;

import java.util.Map;

public interface UserService {
    Map<String,Object> getUserInfoByUserCodeAndPass(String userName,String pass);
}
