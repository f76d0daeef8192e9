package com.pririvan.csp.iface;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pririvan.csp.Application;
import com.tcbj.util.Jsons;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The started server on a random port, with PostgreSQL and Redis on localhost.
 */
@SpringBootTest(classes = Application.class, webEnvironment = WebEnvironment.RANDOM_PORT)
public abstract class ApiTest {

  @Autowired
  protected TestRestTemplate rest;
  @Autowired
  protected JdbcTemplate jdbc;

  /**
   * Posts name/value pairs as a user does: strings as form parameters, lists and maps inside
   * jsonStr, anything else (a file) as a multipart part. Answers the Result as a map.
   */
  protected Map<String, Object> post(String path, Object... pairs) {
    MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
    Map<String, Object> json = new HashMap<>();
    for (int i = 0; i < pairs.length; i += 2) {
      if (pairs[i + 1] instanceof List || pairs[i + 1] instanceof Map) {
        json.put((String) pairs[i], pairs[i + 1]);
      } else {
        form.add((String) pairs[i], pairs[i + 1]);
      }
    }
    if (!json.isEmpty()) {
      form.add("jsonStr", Jsons.toJson(json));
    }
    return rest.postForObject(path, form, Map.class);
  }

  /**
   * Posts and checks that the answer is a success; answers its data.
   */
  protected <T> T data(String path, Object... pairs) {
    Map<String, Object> r = post(path, pairs);
    assertEquals("0000", r.get("errorCode"), path + " answered " + r);
    return (T) r.get("data");
  }

  protected String login(String user, String pass) {
    return data("/login", "user", user, "pass", pass);
  }

  protected String unique(String prefix) {
    return prefix + System.nanoTime();
  }

  /**
   * A new enterprise with its brand, admin role and user: answers the user row's map.
   */
  protected Map<String, Object> addEnterprise(String token) {
    return data("/en/addEnterprise", "token", token, "enterpriseName", unique("ent"), "userName", "Li",
        "userCode", unique("user"), "password", "secret");
  }

  protected long count(String sql, Object... args) {
    return jdbc.queryForObject(sql, Long.class, args);
  }
}
