/*
 * Declares an order service with no operations beyond those it inherits.
 */
package com.pririvan.csp.service.order;

import com.pririvan.csp.service.common.BaseService;

public interface OrderService extends BaseService{

}
