package com.sysavia.riv_web.vertigo;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * The crypt(3) one-way hash (traditional DES), handed on to commons-codec.
 */
public class CRivCrypt
{
  private static final String SALT_CHARS =
    "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

  private CRivCrypt()
  {
  }

  /**
   * Hashes text with the first two characters of salt. Like crypt(3), any
   * character is read as a salt value by its low six bits, so characters
   * outside the salt alphabet are mapped to the alphabet character of the
   * same value.
   */
  public static String rcCrypt( String salt, String text )
  {
    StringBuffer saltBuff = new StringBuffer( 2 );
    for ( int i = 0; i < 2; i++ )
    {
      char c = ( i < salt.length() ) ? salt.charAt( i ) : '.';
      int value = ( c >= 'a' ) ? c - 59 : ( c >= 'A' ) ? c - 53 : c - '.';
      saltBuff.append( SALT_CHARS.charAt( value & 0x3f ) );
    }
    return UnixCrypt.crypt( text, saltBuff.toString() );
  }
}
