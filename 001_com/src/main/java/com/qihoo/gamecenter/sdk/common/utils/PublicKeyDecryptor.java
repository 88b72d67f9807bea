/*
 * Decrypts byte arrays with a fixed RSA public key through RsaCipher, which is built on the first
 * call and kept in a static field.
 */
package com.qihoo.gamecenter.sdk.common.utils;

public class PublicKeyDecryptor
{
  private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDYVdFA7AueC2diNT/RP+EksTpyv6JLJfT23c2O6TWY0IyLwjGe4VL48GPJhCQcbzzNbEbiMIjVSP0yOilosruoJaxBANLhsODZ5IfRAazGeXxe7rlIvFF8baXubmvL93HUFLvC7bcotE04pol15Aa1jfQzT6jpXZsoXuLPh+vzZwIDAQAB";
  private static RsaCipher rsaCipher = null;

  public static byte[] decryptWithPublicKey(byte[] data)
  {
    // the cipher is created lazily from the Base64 encoded public key
    if (rsaCipher == null)
    {
      try
      {
        // Base64 flag 0 is the default alphabet. If building fails, rsaCipher stays null and
        // building is tried again on the next call.
        byte[] keyBytes = android.util.Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDYVdFA7AueC2diNT/RP+EksTpyv6JLJfT23c2O6TWY0IyLwjGe4VL48GPJhCQcbzzNbEbiMIjVSP0yOilosruoJaxBANLhsODZ5IfRAazGeXxe7rlIvFF8baXubmvL93HUFLvC7bcotE04pol15Aa1jfQzT6jpXZsoXuLPh+vzZwIDAQAB".getBytes("UTF-8"), 0);
        rsaCipher = new RsaCipher(keyBytes);
      }
      catch (Throwable t)
      {
        t.printStackTrace();
      }
    }
    byte[] result;
    // Any failure, including the NullPointerException thrown when no cipher could be built, is
    // printed and returned as null.
    try
    {
      result = rsaCipher.decrypt(data);
    }
    catch (Throwable t)
    {
      t.printStackTrace();
      result = null;
    }
    return result;
  }
}
