/*
 * Spring component registered as orderDao that gets all of its order data access from BaseDaoImpl.
 */
package com.pririvan.csp.dao.order.impl;

import com.pririvan.csp.dao.common.impl.BaseDaoImpl;
import com.pririvan.csp.dao.order.OrderApplyDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component("orderDao")
public class OrderDaoImpl extends BaseDaoImpl implements OrderApplyDao {

    @Override
    @Autowired
    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        super.setJdbcTemplate(jdbcTemplate);
    }

}
