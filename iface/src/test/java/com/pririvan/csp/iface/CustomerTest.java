/*
 * Drives the customer routes over HTTP and reads the outcome straight from the database. Each test
 * uses its own enterpriseId, so pairs() sees only the customer-product rows that test wrote.
 */
package com.pririvan.csp.iface;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CustomerTest extends ApiTest {

  private String token;
  /**
   * Taken from nanoTime in each new test instance, so it differs between tests and between runs.
   */
  private final String enterpriseId = String.valueOf(System.nanoTime());

  @BeforeEach
  void login() {
    token = login("admin", "admin");
  }

  private List<String> pairs() {
    // Joins each pair as customer-product text and sorts it as text, so 1-7 sorts before 1-8.
    return jdbc.queryForList("select customer_id || '-' || product_id from t_customer_product where enterprise_id = ?"
        + " order by 1", String.class, Long.valueOf(enterpriseId));
  }

  @Test
  void addAndUpdateCustomer() {
    // Sent as the form string "5", but it must be stored as the number 5.
    Map<String, Object> added = data("/custom/addCustomer", "token", token, "name", "shop", "enterpriseId", enterpriseId, "masterId", "5");
    Object id = added.get("id");
    assertEquals(5L, count("select master_id from t_customer where id = ?", id));
    // Only the name is sent, and the update must change it.
    data("/custom/updateCustomer", "token", token, "id", id.toString(), "name", "big shop");
    assertEquals("big shop", jdbc.queryForObject("select name from t_customer where id = ?", String.class, id));
  }

  @Test
  void addCustomerProductPairsBothWays() {
    // addCP pairs one customer with many products; addPC pairs one product with many customers.
    data("/custom/addCP", "token", token, "enterpriseId", enterpriseId, "customerId", "1", "productIds", Arrays.asList("7", "8"));
    data("/custom/addPC", "token", token, "enterpriseId", enterpriseId, "productId", "9", "customerIds", Arrays.asList("2", "3"));
    assertEquals(Arrays.asList("1-7", "1-8", "2-9", "3-9"), pairs());
  }

  @Test
  void deleteRemovesOnlyTheGivenPairs() {
    data("/custom/addCP", "token", token, "enterpriseId", enterpriseId, "customerId", "1", "productIds", Arrays.asList("7", "8", "9"));
    data("/custom/addCP", "token", token, "enterpriseId", enterpriseId, "customerId", "2", "productIds", Arrays.asList("7", "8"));
    // After the adds the pairs are 1-7, 1-8, 1-9, 2-7 and 2-8. This removes 1-7 and 1-8.
    data("/custom/deleteCP", "token", token, "enterpriseId", enterpriseId, "customerId", "1", "productIds", Arrays.asList("7", "8"));
    // This removes only 2-7, which leaves 1-9 and 2-8.
    data("/custom/deletePC", "token", token, "enterpriseId", enterpriseId, "productId", "7", "customerIds", Arrays.asList("2"));
    assertEquals(Arrays.asList("1-9", "2-8"), pairs());
  }
}
