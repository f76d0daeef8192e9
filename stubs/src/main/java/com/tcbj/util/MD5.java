// Stand-in for the outside library com.tcbj.util (not served by any registry): hands on to the JDK's MessageDigest.
package com.tcbj.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class MD5 {

  /**
   * The MD5 digest of the text's UTF-8 bytes, as lowercase hex.
   */
  public static String GetMD5Code(String text) {
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      return HexFormat.of().formatHex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    }
  }
}
