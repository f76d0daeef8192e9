/*
 * Writes customers through the generic map operations under business type customer, and manages
 * links between customers and products. Every link operation first expands the ids with pairs into
 * {enterpriseId, customerId, productId} triples, one per combination. The save path turns each
 * triple into a row map and inserts all of them with one batchInsertMap under business type
 * customerProduct. The delete path runs DELETE_CUSTOMER_PRODUCT once per triple.
 */
package com.pririvan.csp.service.customer.impl;

import com.pririvan.csp.service.common.BaseServiceImpl;
import com.pririvan.csp.service.customer.CustomerService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service("customerService")
public class CustomerServiceImpl extends BaseServiceImpl implements CustomerService {

    /**
     * Placeholders are in the order enterprise, customer, product, matching the arrays built by
     * pairs. The int8 casts let the string ids bind directly.
     */
    private static final String DELETE_CUSTOMER_PRODUCT = "delete from t_customer_product"
            + " where enterprise_id = ?::int8 and customer_id = ?::int8 and product_id = ?::int8";

    @Override
    public Long createCustomer(Map<String, Object> params) {
        return baseDao.saveMap("customer", params);
    }

    @Override
    public void updateCustomer(Map<String, Object> params) {
        baseDao.updateMap("customer", params);
    }

    @Override
    public void saveCustomerAndProduct(String enterpriseId, String customerId, List<String> productIds) {
        // Wrapping the single customer id makes pairs give one triple per product id.
        saveCustomerProduct(pairs(enterpriseId, Collections.singletonList(customerId), productIds));
    }

    @Override
    public void saveProductAndCustomer(String enterpriseId, String productId, List<String> customerIds) {
        saveCustomerProduct(pairs(enterpriseId, customerIds, Collections.singletonList(productId)));
    }

    @Override
    public void deleteCustomerAndProduct(String enterpriseId, String customerId, List<String> productIds) {
        baseDao.batchExecuteSql(DELETE_CUSTOMER_PRODUCT, pairs(enterpriseId, Collections.singletonList(customerId), productIds));
    }

    @Override
    public void deleteProductAndCustomer(String enterpriseId, String productId, List<String> customerIds) {
        baseDao.batchExecuteSql(DELETE_CUSTOMER_PRODUCT, pairs(enterpriseId, customerIds, Collections.singletonList(productId)));
    }

    /**
     * One {enterpriseId, customerId, productId} for each customer and product.
     */
    private List<Object[]> pairs(String enterpriseId, List<?> customerIds, List<?> productIds) {
        List<Object[]> pairs = new ArrayList<>();
        for (Object customerId : customerIds) {
            for (Object productId : productIds) {
                pairs.add(new Object[] {enterpriseId, customerId, productId});
            }
        }
        return pairs;
    }

    /**
     * Reads each triple in the order pairs writes it (enterprise, customer, product) into a map
     * keyed enterpriseId, customerId, productId. All rows go out in one batch.
     */
    private void saveCustomerProduct(List<Object[]> pairs) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object[] pair : pairs) {
            Map<String, Object> row = new HashMap<>();
            row.put("enterpriseId", pair[0]);
            row.put("customerId", pair[1]);
            row.put("productId", pair[2]);
            rows.add(row);
        }
        baseDao.batchInsertMap("customerProduct", rows);
    }
}
