/*
 * Product operations delegate storage to ProductDao. Adding saves the product map, then one
 * relation row per product type and, if given, per specification. Editing updates the product row
 * and replaces its type relations. Product types are deleted in one batch and queried by brand.
 */
package com.pririvan.csp.service.product.impl;

import com.pririvan.csp.dao.product.ProductDao;
import com.pririvan.csp.dao.util.Page;
import com.pririvan.csp.service.common.BaseServiceImpl;
import com.pririvan.csp.service.product.ProductService;
import com.tcbj.util.Beans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("productService")
public class ProductServiceImpl extends BaseServiceImpl implements ProductService {

    @Autowired
    ProductDao productDao;
    @Override
    public Page findProductByPage(String name, int pageNo, int pageSize) {
        return productDao.findPageByName(name,pageNo,pageSize);
    }

    @Override
    public String addProduct(Map<String, Object> product) {
        // The product row is saved first because its id links every type relation row.
        long productId = productDao.saveMap("product", product);
        // Specification relations are optional: an empty value gives a null list, and the check
        // below then skips them.
        List specificationIdList = Beans.isEmpty(product.get("specificationIdList")) ? null : (List)product.get("specificationIdList");
        // productTypeIdList must be present, or this fails after the product row is stored.
        // 保存商品与商品类型的关联
        saveProductRel(productId, "productTypeRel", "productTypeId", (List) product.get("productTypeIdList"));
        // 保存商品与规格的关联
        if(Beans.isNotEmpty(specificationIdList)){
            saveProductRel(productId, "productSpecificationRel", "specificationId", specificationIdList);
        }
        // The numeric id is returned as text, so 42 becomes "42".
        return String.valueOf(productId);
    }

    /**
     * Saves one row of the relation type (productId, idKey) per id.
     */
    private void saveProductRel(long productId, String relType, String idKey, List idList) {
        idList.forEach(i -> {
            // Each id gets its own relation row, duplicates included.
            Map<String,Object> map = new HashMap<>();
            map.put("productId",productId);
            map.put(idKey,i);
            productDao.saveMap(relType,map);
        });
    }

    @Override
    public String editProduct(Map<String, Object> product) {
        // The id is kept as text for the SQL parameter and parsed to a long for the relation rows,
        // so "42" becomes 42L.
        String productId = product.get("id").toString();
        productDao.updateMap("product", product);
        // Old type relations are deleted before the new ones are saved, so an edit replaces the
        // set instead of adding to it; specification relations are left as they are.
        productDao.executeSql("delete from t_product_type_rel where product_id = ?::int8", Collections.singletonList(productId));
        saveProductRel(Long.parseLong(productId), "productTypeRel", "productTypeId", (List) product.get("productTypeIdList"));
        return productId;
    }

    @Override
    public void delProductType(String brandId, List<String> productTypeIds) {
        // Each type id gets its own (brandId, id) parameter pair for one batch run; a type id of
        // another brand matches no row.
        List<Object[]> args = new ArrayList<>();
        for (Object id : productTypeIds) {
            args.add(new Object[] {brandId, id});
        }
        productDao.batchExecuteSql("delete from t_product_type where brand_id = ?::int8 and id = ?::int8", args);
    }

    @Override
    public List<Map<String, Object>> queryProductType(String brandId) {
        // The brand id stays a string and is cast to int8 in the SQL.
        return productDao.queryToList("select * from t_product_type where brand_id = ?::int8", Collections.singletonList(brandId));
    }

}
