/*
 * Declares product data access, adding a paged name search to BaseDao.
 */
package com.pririvan.csp.dao.product;

import com.pririvan.csp.dao.common.BaseDao;
import com.pririvan.csp.dao.util.Page;

public interface ProductDao extends BaseDao {

    Page findPageByName(String name, int pageNo, int pageSize);
}
