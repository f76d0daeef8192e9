/*
 * Spring component productDao that answers paged product searches. It builds a LIKE query over
 * t_product, aliases the columns to Product property names, and hands the query to the inherited
 * findByPage with the target class.
 */
package com.pririvan.csp.dao.product.impl;

import com.pririvan.csp.dao.common.impl.BaseDaoImpl;
import com.pririvan.csp.dao.product.ProductDao;
import com.pririvan.csp.dao.util.Page;
import com.pririvan.csp.domain.entity.product.Product;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component("productDao")
public class ProductDaoImpl extends BaseDaoImpl implements ProductDao {

    @Override
    public Page findPageByName(String name, int pageNo, int pageSize) {
        String sql = "select id as id,name as name, num as num from t_product where name like ? ";
        List param = new ArrayList();
        // Wraps the name in % so it matches anywhere in the column; a null name becomes the
        // literal pattern %null%.
        param.add("%" + name + "%");
        return findByPage(sql, param, pageNo, pageSize,Product.class);
    }

    @Override
    @Autowired
    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        super.setJdbcTemplate(jdbcTemplate);
    }
}
