/*
 * Customer operations on the generic BaseService: writing customer rows from a map, and adding or
 * removing customer-product links within an enterprise, with one fixed id on one side and a list
 * on the other.
 */
package com.pririvan.csp.service.customer;

import com.pririvan.csp.service.common.BaseService;

import java.util.List;
import java.util.Map;

public interface CustomerService extends BaseService {

    Long createCustomer(Map<String, Object> params);

    void updateCustomer(Map<String, Object> params);

    void saveCustomerAndProduct(String enterpriseId, String customerId, List<String> productIds);

    void saveProductAndCustomer(String enterpriseId, String productId, List<String> customerIds);

    void deleteCustomerAndProduct(String enterpriseId, String customerId, List<String> productIds);

    void deleteProductAndCustomer(String enterpriseId, String productId, List<String> customerIds);
}
