/*
 * Finds a user's record by code and password by rendering a named SQL template and running it with
 * named parameters, giving back the first row or null.
 */
package com.pririvan.csp.service.user.impl;

import com.pririvan.csp.dao.common.BaseDao;
import com.pririvan.csp.service.common.BaseServiceImpl;
import com.pririvan.csp.service.user.UserService;
import com.tcbj.util.Beans;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("userService")
public class UserServiceImpl extends BaseServiceImpl implements UserService {
    
    @Autowired
    BaseDao baseDao;
    @Override
    public Map<String, Object> getUserInfoByUserCodeAndPass(String userCode,String pass) {
        // One map serves both to render the template and to bind its named parameters.
        Map<String,Object> model = new HashMap<String,Object>();
        model.put("userCode",userCode);
        model.put("pass",pass);
        String sql = baseDao.getTemplateSql("getUserInfo", "0", model);
        List<Map<String, Object>> result = baseDao.queryToListForNameParam(sql, model);
        if(Beans.isNotEmpty(result)){
            // When several rows match, only the first is returned; when none match, the result is
            // null.
            return result.get(0);
        }
        return null;
    }

}
