package com.pririvan.csp.service.product;

import com.pririvan.csp.dao.util.Page;
import com.pririvan.csp.service.common.BaseService;

import java.util.List;
import java.util.Map;

/**
 * 产品服务
 */
public interface ProductService extends BaseService{
    /**
     * Looks up products by name and returns the asked page of the result.
     */
    Page findProductByPage(String name, int pageNo, int pageSize);

    /**
     * @return 添加成功的商品的id
     */
    String addProduct(Map<String,Object> product);
    String editProduct(Map<String,Object> product);

    /**
     * Deletes the listed product types of the brand.
     */
    void delProductType(String brandId, List<String> productTypeIds);

    List<Map<String,Object>> queryProductType(String brandId);
}
