/*
 * Integration tests that log in as a freshly created enterprise user, call the product,
 * product-type and file-upload endpoints, and check the resulting rows through jdbc. They also
 * call ProductService and ValidatorHelper directly. Each test gets its own enterprise from the
 * setup, so token and brandId are fresh per test. A type list can therefore be expected to hold
 * only the types that test created.
 */
package com.pririvan.csp.iface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pririvan.csp.dao.util.Page;
import com.pririvan.csp.domain.entity.product.Product;
import com.pririvan.csp.iface.common.WrapParam;
import com.pririvan.csp.iface.validator.ValidatorHelper;
import com.pririvan.csp.service.product.ProductService;
import com.pririvan.framework.exception.AppException;
import com.tcbj.common.config.ConfigFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.servlet.ServletContext;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.web.util.WebUtils;

class ProductTest extends ApiTest {

  @Autowired
  ProductService productService;
  @Autowired
  ServletContext servletContext;

  private String token;
  private long brandId;

  /**
   * Uses the admin session only to add the enterprise. It reads that enterprise's brand id so
   * tests can check that types land in the session's brand. It then logs in as the enterprise's
   * own user with password "secret", and every later request uses that token.
   */
  @BeforeEach
  void loginAsAnEnterpriseUser() {
    Map<String, Object> user = addEnterprise(login("admin", "admin"));
    brandId = jdbc.queryForObject("select id from t_brand where enterprise_id = ?", Long.class, user.get("enterpriseId"));
    token = login((String) user.get("userCode"), "secret");
  }

  /**
   * Gives the ids in ascending order so the result compares to an expected list whatever the
   * insertion order was. The product id may arrive as a number or a string, so it goes through
   * toString before Long.valueOf.
   */
  private List<Long> typesOf(Object productId) {
    return jdbc.queryForList("select product_type_id from t_product_type_rel where product_id = ? order by 1", Long.class,
        Long.valueOf(productId.toString()));
  }

  /**
   * The endpoint answers the new type id, which is returned as a string so it can be sent back as
   * a request parameter.
   */
  private String addType(String name) {
    Map<String, Object> r = data("/product/addProductType", "token", token, "name", name);
    return r.get("productTypeId").toString();
  }

  @Test
  void addProductSavesItWithItsTypeAndSpecificationLinks() {
    Map<String, Object> r = data("/product/addProduct", "token", token, "name", "tea", "num", "T1", "productTypeIdList", Arrays.asList("1", "2"),
        "specificationIdList", Arrays.asList("71", "72"));
    assertEquals(Arrays.asList(1L, 2L), typesOf(r.get("productId")));
    assertEquals(Arrays.asList(71L, 72L), jdbc.queryForList("select specification_id from t_product_specification_rel where product_id = ? order by 1",
        Long.class, Long.valueOf(r.get("productId").toString())));
    // Adding a product again with the same name and num T1 in this session is asserted to answer
    // error code 4000.
    assertEquals("4000", post("/product/addProduct", "token", token, "name", "tea", "num", "T1").get("errorCode"));
  }

  @Test
  void editProductUpdatesItAndReplacesItsTypeLinks() {
    Map<String, Object> r = data("/product/addProduct", "token", token, "name", "tea", "num", "T1", "productTypeIdList", Arrays.asList("1", "2"));
    String id = r.get("productId").toString();
    // Only name and a one-element type list are sent. The checks below show the links become
    // exactly [3], dropping 1 and 2, and num stays T1 because it was not sent.
    r = data("/product/editProduct", "token", token, "id", id, "name", "green tea", "productTypeIdList", Arrays.asList("3"));
    assertEquals(id, r.get("productId"));
    assertEquals(Arrays.asList(3L), typesOf(id));
    assertEquals(1, count("select count(*) from t_product where id = ? and name = 'green tea' and num = 'T1'", Long.valueOf(id)));
  }

  @Test
  void addAndEditProductTypeOfTheSessionsBrand() {
    String id = addType("drinks");
    data("/product/editProductType", "token", token, "id", id, "name", "teas");
    assertEquals(1, count("select count(*) from t_product_type where id = ? and name = 'teas' and brand_id = ?", Long.valueOf(id), brandId));
    Map<String, Object> child = data("/product/addProductType", "token", token, "name", "green", "parentTypeId", id);
    assertEquals(1, count("select count(*) from t_product_type where id = ? and parent_type_id = ?", Long.valueOf(child.get("productTypeId").toString()),
        Long.valueOf(id)));
  }

  @Test
  void aParentTypeOutsideTheSessionsBrandIsRefused() {
    String otherBrands = addType("other");
    // Setting brand_id to 0 moves this type out of the session's brand, so it can serve as a
    // foreign parent.
    jdbc.update("update t_product_type set brand_id = 0 where id = ?", Long.valueOf(otherBrands));
    String name = unique("orphan");
    // A unique name is used so that the count below proves the refused add wrote no row.
    assertEquals("0003", post("/product/addProductType", "token", token, "name", name, "parentTypeId", otherBrands).get("errorCode"));
    String id = addType("drinks");
    // The edit with parentTypeId 123 is also refused with 0003, so the type keeps the name
    // "drinks" and no row ever gets the unique name.
    assertEquals("0003", post("/product/editProductType", "token", token, "id", id, "name", name, "parentTypeId", "123").get("errorCode"));
    assertEquals(0, count("select count(*) from t_product_type where name = ?", name));
  }

  @Test
  void queryAndDeleteTouchOnlyTheSessionsBrand() {
    String kept = addType("kept");
    String deleted = addType("deleted");
    String otherBrands = addType("other");
    jdbc.update("update t_product_type set brand_id = 0 where id = ?", Long.valueOf(otherBrands));
    // The delete list mixes one type of the session's brand with one of another brand. The
    // assertions show only the first is removed.
    data("/product/delProductType", "token", token, "productTypeIdList", Arrays.asList(deleted, otherBrands));
    Map<String, Object> r = data("/product/queryProductType", "token", token);
    List<Map<String, Object>> types = (List<Map<String, Object>>) r.get("productTypeList");
    // Only "kept" remains in the query answer, because the enterprise is new for this test and
    // "other" belongs to brand 0.
    assertEquals(1, types.size());
    assertEquals(kept, types.get(0).get("id").toString());
    assertEquals(1, count("select count(*) from t_product_type where id = ?", Long.valueOf(otherBrands)));
  }

  @Test
  void findProductByPageAnswersTheAskedPageAndTheTotal() {
    String name = unique("cup");
    // Names are "big " plus the unique text plus 0..3. Searching for the unique text is expected
    // to match all four, so the search matches part of a name.
    for (int i = 0; i < 4; i++) {
      data("/sys/product/add", "token", token, "name", "big " + name + i, "num", "C");
    }
    // With 4 matches and pageSize 3, page 1 holds 3 rows and the total is 4. Page 2 holds the
    // remaining 4 - 3 = 1.
    Page page = productService.findProductByPage(name, 1, 3);
    assertEquals(4, page.getTotalRecord());
    assertEquals(3, page.getList().size());
    assertEquals("C", ((Product) page.getList().get(0)).getNum());
    assertEquals(1, productService.findProductByPage(name, 2, 3).getList().size());
  }

  /**
   * ByteArrayResource has no filename by default. Overriding getFilename makes the resource go out
   * as a multipart file part carrying that name and its extension.
   */
  private ByteArrayResource upload(byte[] content, String name) {
    return new ByteArrayResource(content) {
      @Override
      public String getFilename() {
        return name;
      }
    };
  }

  @Test
  void uploadWritesTheFileUnderItsKey() throws Exception {
    ByteArrayResource file = upload("hello".getBytes(), "note.txt");
    String key = data("/file/upload", "token", token, "path", "notes", "file", file);
    // The file is expected under upload_path from config, then the path parameter, then the
    // answered key plus the original extension (.txt).
    Path written = Paths.get(ConfigFactory.get().get("upload_path"), "notes", key + ".txt");
    assertEquals("hello", Files.readString(written));
    // A file above the parser's in-memory threshold goes through a temporary file, deleted once answered.
    data("/file/upload", "token", token, "file", upload(new byte[20000], "big.bin"));
    try (Stream<Path> temp = Files.list(WebUtils.getTempDir(servletContext).toPath())) {
      assertEquals(0, temp.filter(p -> p.getFileName().toString().startsWith("upload_")).count());
    }
    // A request with no file, and one whose path starts with "..", both answer 3000.
    assertEquals("3000", post("/file/upload", "token", token).get("errorCode"));
    assertEquals("3000", post("/file/upload", "token", token, "path", "../x", "file", file).get("errorCode"));
  }

  @Test
  void productTypeValidatorNeedsABrandId() {
    Map<String, Object> param = new HashMap<>();
    param.put("brandId", "1");
    // With brandId present the validator returns normally. The same map without it must throw an
    // AppException with code 0003.
    ValidatorHelper.invokeValidator(new WrapParam(param), "productTypeValidator");
    param.remove("brandId");
    AppException e = assertThrows(AppException.class, () -> ValidatorHelper.invokeValidator(new WrapParam(param), "productTypeValidator"));
    assertEquals("0003", e.getErrorCode());
  }
}
