// Stand-in for the outside library com.pririvan.redis (not served by any registry): hands on to Jedis.
package com.pririvan.redis.io;

import com.tcbj.common.config.ConfigFactory;

import java.util.Map;

import redis.clients.jedis.JedisPool;

public class RedisFactory {

  private static RedisService service;

  /**
   * The service for the Redis at config's redis.host and redis.port (default localhost:6379).
   */
  public static synchronized RedisService getRedisService() {
    if (service == null) {
      Map<String, String> config = ConfigFactory.get();
      String host = config.getOrDefault("redis.host", "localhost");
      int port = Integer.parseInt(config.getOrDefault("redis.port", "6379"));
      service = new RedisService(new JedisPool(host, port));
    }
    return service;
  }
}
