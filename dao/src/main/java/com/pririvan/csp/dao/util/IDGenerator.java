/*
 * Holds one process-wide IdWorker, built once when the class loads, and hands out ids from it
 * through nextId. The second IdWorker argument comes from configuration keyed by the host's IP
 * address. When that key has no value, or any step of the lookup throws, random values are used
 * instead.
 */
package com.pririvan.csp.dao.util;

import com.tcbj.common.config.ConfigFactory;
import com.tcbj.util.Beans;
import com.tcbj.util.Log;

import java.net.InetAddress;
import java.util.Random;

/**
 * 分布式id生成器
 */
public class IDGenerator {

    private static IdWorker worker = null;

    static {
        try {
            //尝试读取ip地址
            InetAddress addr = InetAddress.getLocalHost();
            String key = "id_" + addr.getHostAddress();
            String datacenter = ConfigFactory.get().get(key);
            // With no configured value, both IdWorker arguments are random.
            if (Beans.isEmpty(datacenter)) {
                worker = new IdWorker(getRandomWorkId(),getRandomWorkId());
            } else {
                // A non-numeric configured value makes Integer.valueOf throw, and the catch below
                // then falls back to random arguments.
                worker = new IdWorker(getRandomWorkId(),Integer.valueOf(datacenter));
            }
        } catch (Exception e) {
            Log.warn("Id生成器初始化失败,将使用随机数初始化",e);
            worker = new IdWorker(getRandomWorkId(),getRandomWorkId());
        }
    }



    /**
     * Prints ids for about one second as a manual check.
     */
    public static void main(String[] args) {
        long s = System.currentTimeMillis();
        while (System.currentTimeMillis() - s < 1000) {
            System.out.println(nextId());
        }
    }

    /**
     * 获取下一个id
     */
    public static long nextId() {
        return worker.nextId();
    }


    private static int getRandomWorkId() {
        // Yields 0 to 30 inclusive, since the bound 31 is exclusive.
        return new Random().nextInt(31);
    }

}
