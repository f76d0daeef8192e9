/*
 * Checks the permission routes against a new enterprise made before each test. The tests use the
 * function menu tree, the function check, and two ways of setting the admin role's functions. The
 * /power/roleFunction route also changes the admin roles of the enterprise's customers, and
 * /power/roleFunctionSimple changes only the given role. Results are read from t_role_function.
 */
package com.pririvan.csp.iface;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PowerTest extends ApiTest {

  private String token;
  private Map<String, Object> user;
  private String enterpriseId;

  /**
   * Runs before every test, so each test starts with its own enterprise, user and token.
   */
  @BeforeEach
  void addEnterprise() {
    token = login("admin", "admin");
    user = addEnterprise(token);
    enterpriseId = user.get("enterpriseId").toString();
  }

  /**
   * A unique code keeps functions from clashing between tests and runs. An empty parentCode makes
   * a top-level function.
   */
  private String addFunction(String fType, String parentCode, String sort) {
    String code = unique("f");
    data("/sys/function/add", "token", token, "functionCode", code, "functionName", code, "fType", fType,
        "parentCode", parentCode, "sort", sort);
    return code;
  }

  private void setRoleFunctions(String route, Object... codes) {
    // orgId is the enterprise id, so the enterprise's own admin role is the one changed.
    data(route, "token", token, "enterpriseId", enterpriseId, "orgId", enterpriseId, "roleCode", "admin",
        "functionCode", Arrays.asList(codes));
  }

  /** The function codes of the admin role of an org. */
  private List<String> adminFunctions(Object orgId) {
    // Sorted as text, so the random "f..." codes sort before query_product_code.
    return jdbc.queryForList("select function_code from t_role_function where role_code = 'admin' and org_id = ?"
        + " order by 1", String.class, Long.valueOf(orgId.toString()));
  }

  private String addCustomer() {
    // masterId ties the customer to this enterprise. adminFunctions(customerId) then reads the
    // customer's admin role by the customer id.
    Map<String, Object> customer = data("/custom/addCustomer", "token", token, "name", "shop", "enterpriseId", enterpriseId,
        "masterId", enterpriseId);
    return customer.get("id").toString();
  }

  @Test
  void menuNestsChildrenUnderTheirParentAndListsAllFunctions() {
    String root = addFunction("menu", "", "1");
    String first = addFunction("menu", root, "1");
    String second = addFunction("menu", root, "2");
    String button = addFunction("button", root, "0");
    // All four functions are granted, the button included.
    setRoleFunctions("/power/roleFunctionSimple", root, first, second, button);

    Map<String, Object> funs = data("/power/menu", "token", token, "userCode", user.get("userCode"));
    List<Map<String, Object>> menu = (List<Map<String, Object>>) funs.get("menuTree");
    assertEquals(1, menu.size());
    assertEquals(root, menu.get(0).get("functionCode"));
    List<Map<String, Object>> children = (List<Map<String, Object>>) menu.get(0).get("children");
    // PowerServiceImpl's comparator puts the higher sort first.
    assertEquals(Arrays.asList(second, first), Arrays.asList(children.get(0).get("functionCode"), children.get(1).get("functionCode")));
    // allFuns lists every granted function, so all four.
    assertEquals(4, ((List<?>) funs.get("allFuns")).size());
  }

  @Test
  void checkAnswersWhetherTheUsersRolesHoldTheFunction() {
    // The new enterprise's admin role holds every level-1 function, so query_product_code passes
    // with 0000. An unknown code gets 9998.
    assertEquals("0000", post("/power/check", "token", token, "userCode", user.get("userCode"), "functionCode", "query_product_code").get("errorCode"));
    assertEquals("9998", post("/power/check", "token", token, "userCode", user.get("userCode"), "functionCode", "none").get("errorCode"));
  }

  @Test
  void roleFunctionAddsAndRemovesCodesForTheRoleAndItsCustomersAdminRoles() {
    String customerId = addCustomer();
    String added = addFunction("menu", "", "0");
    setRoleFunctions("/power/roleFunction", "query_product_code", added);
    // The enterprise holds both codes.
    assertEquals(Arrays.asList(added, "query_product_code"), adminFunctions(enterpriseId));
    // Only the added code reached the customer's admin role.
    assertEquals(Arrays.asList(added), adminFunctions(customerId));

    setRoleFunctions("/power/roleFunction", "query_product_code");
    // Leaving the added code out removes it from the enterprise's admin role.
    assertEquals(Arrays.asList("query_product_code"), adminFunctions(enterpriseId));
    // The customer's admin role loses it too, so its list is empty.
    assertEquals(Collections.emptyList(), adminFunctions(customerId));
  }

  @Test
  void roleFunctionSimpleReplacesTheRolesRowsAlone() {
    String customerId = addCustomer();
    String added = addFunction("menu", "", "0");
    setRoleFunctions("/power/roleFunction", "query_product_code", added);
    // This replaces only the enterprise's admin rows, so query_product_code goes.
    setRoleFunctions("/power/roleFunctionSimple", added);
    assertEquals(Arrays.asList(added), adminFunctions(enterpriseId));
    // The customer's admin role keeps what /power/roleFunction gave it.
    assertEquals(Arrays.asList(added), adminFunctions(customerId));
  }
}
