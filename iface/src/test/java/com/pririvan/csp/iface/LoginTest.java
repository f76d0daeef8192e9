/*
 * Checks login, logout and the session guard against the live server, reading session state
 * straight from Redis at localhost:6379. A session is a Redis hash stored under the token and kept
 * for 1800 seconds.
 */
package com.pririvan.csp.iface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

class LoginTest extends ApiTest {

  /**
   * Each test instance opens its own connection.
   */
  private final Jedis redis = new Jedis("localhost", 6379);

  @Test
  void loginKeepsTheUsersRowUnderTheTokenForHalfAnHour() {
    String token = login("admin", "admin");
    assertEquals("admin", redis.hget(token, "userCode"));
    // 1800 seconds is half an hour; the lower bound of 1790 allows for time passing before the
    // check.
    assertTrue(redis.ttl(token) > 1790 && redis.ttl(token) <= 1800);
  }

  @Test
  void wrongPasswordIsRefused() {
    // A wrong password gets code 0005, not a session.
    assertEquals("0005", post("/login", "user", "admin", "pass", "wrong").get("errorCode"));
  }

  @Test
  void logoutEndsTheSession() {
    String token = login("admin", "admin");
    data("/logout", "token", token);
    // After logout the token no longer passes the guard and gets 0004.
    assertEquals("0004", post("/power/menu", "token", token, "userCode", "admin").get("errorCode"));
  }

  @Test
  void guardRefusesMissingAndUnknownTokensAndExtendsKnownOnes() {
    assertEquals("0004", post("/power/menu", "userCode", "admin").get("errorCode"));
    assertEquals("0004", post("/power/menu", "token", "unknown", "userCode", "admin").get("errorCode"));
    String token = login("admin", "admin");
    // Cutting the TTL to 60 seconds shows that the next request pushes it back toward 1800.
    redis.expire(token, 60);
    data("/power/menu", "token", token, "userCode", "admin");
    assertTrue(redis.ttl(token) > 1790);
  }

  @Test
  void declaredFunctionsAreRegisteredAtStart() {
    // The runner in Application has saved this declared function with level "1".
    Map<String, Object> f = jdbc.queryForMap("select level from t_function where function_code = 'query_product_code'");
    assertEquals("1", f.get("level"));
  }
}
