// Stand-in for the outside library com.pririvan.redis (not served by any registry): hands on to Jedis.
package com.pririvan.redis.io;

import java.util.HashMap;
import java.util.Map;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class RedisService {

  private final JedisPool pool;

  RedisService(JedisPool pool) {
    this.pool = pool;
  }

  public Map<String, String> hgetAll(String key) {
    try (Jedis jedis = pool.getResource()) {
      return jedis.hgetAll(key);
    }
  }

  public String hget(String key, String field) {
    try (Jedis jedis = pool.getResource()) {
      return jedis.hget(key, field);
    }
  }

  /**
   * Stores each non-null value as its string form.
   */
  public void hmset(String key, Map<String, Object> map) {
    Map<String, String> values = new HashMap<>();
    map.forEach((k, v) -> {
      if (v != null) {
        values.put(k, v.toString());
      }
    });
    try (Jedis jedis = pool.getResource()) {
      jedis.hmset(key, values);
    }
  }

  public void expire(String key, int seconds) {
    try (Jedis jedis = pool.getResource()) {
      jedis.expire(key, seconds);
    }
  }

  public boolean exists(String key) {
    try (Jedis jedis = pool.getResource()) {
      return jedis.exists(key);
    }
  }

  public void del(String key) {
    try (Jedis jedis = pool.getResource()) {
      jedis.del(key);
    }
  }
}
