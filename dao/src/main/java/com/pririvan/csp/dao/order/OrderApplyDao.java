/*
 * Declares the order data-access contract, adding nothing beyond BaseDao.
 */
package com.pririvan.csp.dao.order;

import com.pririvan.csp.dao.common.BaseDao;

public interface OrderApplyDao extends BaseDao {

}
