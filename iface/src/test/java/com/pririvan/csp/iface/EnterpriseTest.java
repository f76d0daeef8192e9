/*
 * Adds an enterprise through the API and checks every row it should create. These are the brand,
 * the person-brand link, the admin role, a grant for each level-1 function, and the user-role
 * link. It also checks that the new user can log in and that their session in Redis holds the
 * brand.
 */
package com.pririvan.csp.iface;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tcbj.util.MD5;

import java.util.Map;

import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

class EnterpriseTest extends ApiTest {

  @Test
  void addEnterpriseCreatesItsBrandAdminRoleAndAUserWhoLogsIn() {
    Map<String, Object> user = addEnterprise(login("admin", "admin"));
    // The password is stored as the MD5 of the plain text "secret".
    assertEquals(MD5.GetMD5Code("secret"), user.get("password"));
    Object enterpriseId = user.get("enterpriseId");
    long brandId = jdbc.queryForObject("select id from t_brand where enterprise_id = ?", Long.class, enterpriseId);
    assertEquals(1, count("select count(*) from t_person_brand where person_id = ? and brand_id = ?", user.get("personId"), brandId));
    assertEquals(1, count("select count(*) from t_role where enterprise_id = ? and role_code = 'admin'", enterpriseId));
    // The admin role gets one grant for each level-1 function.
    assertEquals(count("select count(*) from t_function where level = '1'"),
        count("select count(*) from t_role_function where org_id = ? and role_code = 'admin'", enterpriseId));
    assertEquals(1, count("select count(*) from t_user_role where user_code = ? and role_code = 'admin'", user.get("userCode")));

    // Logging in with the plain password must work against the stored hash.
    String token = login((String) user.get("userCode"), "secret");
    try (Jedis redis = new Jedis("localhost", 6379)) {
      // The session hash stored under the token must hold the id of the new enterprise's brand.
      assertEquals(String.valueOf(brandId), redis.hget(token, "brandId"));
    }
  }

  @Test
  void customRouteAddsAnEnterpriseToo() {
    String userCode = unique("user");
    // The /custom route must create the same kind of user, and the login below proves it exists.
    data("/custom/addEnterprise", "token", login("admin", "admin"), "enterpriseName", "ent", "userName", "Wang",
        "userCode", userCode, "password", "pw");
    login(userCode, "pw");
  }
}
