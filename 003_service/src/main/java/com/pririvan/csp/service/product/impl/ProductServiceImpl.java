package com.pririvan.csp.service.product.impl;

import com.pririvan.csp.dao.product.ProductDao;
import com.pririvan.csp.dao.util.Page;
import com.pririvan.csp.service.common.BaseServiceImpl;
import com.pririvan.csp.service.product.ProductService;
import com.tcbj.util.Beans;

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
    public Page findProductByPage(String name) {
        return productDao.findPageByName(name,1,3);
    }

    @Override
    public String addProduct(Map<String, Object> product) {
        // The product row is saved first because its id links every type relation row.
        long productId = productDao.saveMap("t_product", product);
        List specificationIdList = Beans.isEmpty(product.get("specificationIdList")) ? null : (List)product.get("specificationIdList");
        // productTypeIdList must be present, or this fails after the product row is stored.
        List productTypeIdList = (List) product.get("productTypeIdList");
        // 保存商品与商品类型的关联
        productTypeIdList.forEach(i -> {
            // Each type id gets its own relation row, duplicates included.
            Map<String,Object> map = new HashMap<>();
            map.put("productId",productId);
            map.put("productTypeId",i);
            productDao.saveMap("t_product_type_rel",map);
        });
        // 规格关联尚未处理
        if(Beans.isNotEmpty(specificationIdList)){

        }
        // The numeric id is returned as text, so 42 becomes "42".
        return String.valueOf(productId);
    }

    @Override
    public String editProduct(Map<String, Object> product) {
        return null;
    }

}
