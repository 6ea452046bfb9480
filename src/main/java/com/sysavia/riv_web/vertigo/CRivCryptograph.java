/*
 * Scrambles strings with fixed XOR keys and byte swaps; the public one-way routine folds long
 * input into its first eight bytes, then passes it with a two-character salt taken from BANNER to
 * CRivCrypt.rcCrypt.
 */
package com.sysavia.riv_web.vertigo;

/**
 * Performs password crypting - NOT CRYPTOGRAPHICALLY SECURE!
 **/
public class CRivCryptograph {
    private static String BANNER = "CHANGE_ME_BANNER_SECRET";
    private static int[] SUBSTRATE ={1, 6, 1, 4, 9, 8};
    private static int ENIGMA_SIZE = 1;

    private CRivCryptograph() {

    }

    private static String rcCryptNet(String str) {
        byte crypted[] = str.getBytes();
        int i,j,rtc,len = str.length();
        byte banner[] = BANNER.getBytes();

        for (i=0; i<len; i++) {
            for (j=0; j<ENIGMA_SIZE; j++) {
                rtc = banner[SUBSTRATE[j]];
                byte c = crypted[i];
                c ^= rtc;
                crypted[i] = c;
            }
        }

        // With ENIGMA_SIZE 1, every swap partner is 1 % len, so three bytes x0,x1,x2 end up as
        // x1,x2,x0, a left rotation.
        for (i=0; i<len; i++) {
            rtc = ( SUBSTRATE[ (i)%ENIGMA_SIZE ] ) % len;
            byte tmp = crypted[i];
            crypted[i] = crypted[rtc];
            crypted[rtc] = tmp;
        }
        return new String(crypted);
    }

    /**
    * Encrypt String in a one-way encrypt.
    *
    * This encryption is quite weak, and not suitable for 'high security' application.
    **/
    public static String rcCryptOneWay(String str) {
        byte crypted[] = str.getBytes();
        int i,len = str.length();
        byte banner[] = BANNER.getBytes();

        // Bytes past the eighth are XORed into position i % 8, so with ten bytes byte 8 mixes into
        // 0 and byte 9 into 1; the array keeps its full length.
        if (len > 8) {
            for (i=8; i<len; i++)
                crypted[(i)%8]=(byte)(crypted[i]^crypted[(i)%8]);
        }

        for (i=0; i<ENIGMA_SIZE; i++) {
            char[] salt = new char[3];
            salt[0] = BANNER.charAt(SUBSTRATE[i]);
            salt[1] = BANNER.charAt(SUBSTRATE[++i]);
            String tmp = CRivCrypt.rcCrypt( new String(salt), new String(crypted) );
            crypted = tmp.getBytes();
        }
        return new String(crypted);
    }
}
