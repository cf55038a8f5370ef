/*
 * Big-endian helpers that read unsigned 2- or 4-byte values from a byte array, and split an int
 * into two bytes.
 */
package com.zenlafen.utils;

public class DataUtil {
	
	/**
	 * Reads bytes start to start+3 with the most significant byte first, for example
	 * {0x01,0x02,0x03,0x04} gives 0x01020304. Masking with 0xffL keeps each byte unsigned. A null
	 * or too-short array returns 0, which looks the same as a real zero. The start index must not
	 * be negative.
	 */
	public static long getLongBy4Bytes(byte[] lBytes,int start) {
		long retL=0;
		int length=4; 
		if (lBytes != null && lBytes.length >= start + length) {
			retL |= (lBytes[start] & 0xffL) << 24;
			retL |= (lBytes[start + 1] & 0xffL) << 16;
			retL |= (lBytes[start + 2] & 0xffL) << 8;
			retL |= (lBytes[start + 3] & 0xffL);
		}
		return retL;
	}
	
	/**
	 * Reads two bytes with the high byte first, giving 0 to 65535. For example, {0x12,0xAB} gives
	 * 0x12AB. A null or too-short array returns 0.
	 */
	public static int getIntBy2Bytes(byte[] lBytes,int start) {
		int retI=0;
		int length=2; 
		if (lBytes != null && lBytes.length >= start + length) {
			retI |= (lBytes[start] & 0xff) << 8;
			retI |= (lBytes[start + 1] & 0xff);
		}
		return retI;
	}
    
    /**
     * This is the reverse of getIntBy2Bytes for the low 16 bits only; higher bits are dropped, so
     * 0x12345 becomes {0x23,0x45}.
     */
    public static byte[] intToByteArray(int i) {         
        byte[] result = new byte[2];
        result[0] = (byte) ((i & 0xFF00 ) >> 8);            
        result[1] = (byte) (i & 0xFF);   

        return result;    
}
}
