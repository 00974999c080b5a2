package org.jalraro.util.library.coding;

/**
 * This class provides Hexadecimal conversion methods.
 */

public final class Hex
{
    /**
     * Converts to a Hex string.
     * 
     * @param value Byte.
     * 
     * @return Hex string.
     */
    public static final String toHex(byte value)
    { return String.format("%02x", value); }

    
    /**
     * Converts to a Hex string.
     * 
     * @param value Character.
     * 
     * @return Hex string.
     */
    public static final String toHex(char value)
    { return String.format("%02x", (int)value); }
    
    
    /**
     * Converts to a Hex string.
     * 
     * @param value Byte array.
     * 
     * @return Hex string.
     */
    public static final String toHex(byte[] value)
    {
        StringBuilder rval = new StringBuilder();
        for(int i = 0; i < value.length; i++) { rval.append(toHex(value[i])); }
        return rval.toString();
    }
    
    
    /**
     * Converts to a Hex string.
     * 
     * @param value Character array.
     * 
     * @return Hex string.
     */
    public static final String toHex(char [] value)
    {
        StringBuilder rval = new StringBuilder();
        for(int i = 0; i < value.length; i++) { rval.append(toHex(value[i])); }
        return rval.toString();
    }
    
    
    /**
     * Converts to a Hex string.
     * 
     * @param value String.
     * 
     * @return Hex string.
     */
    public static final String toHex(String value)
    { return toHex(value.toCharArray()); }
    
    
    /**
     * Converts to a character.
     * 
     * @param hexstr Hex string.
     * 
     * @return Character.
     */
    public static final char toChar(String hexstr) 	
    { return (char)Integer.parseInt(hexstr, 16); }
    
    
    /**
     * Converts to a byte.
     * 
     * @param hexstr Hex string.
     * 
     * @return Byte.
     */
    public static final byte toByte(String hexstr) 
    { return (byte)Integer.parseInt(hexstr, 16); }
    
    
    /**
     * Converts to a string.
     * 
     * @param hexstr Hex string.
     * 
     * @return String.
     */
    public static final String toString(String hexstr) 
    {
        StringBuilder rval = new StringBuilder();
        for(int i = 0; i < hexstr.length(); i+=2) { rval.append(toChar(hexstr.substring(i, i + 2))); }
        return rval.toString();
    }
    
    
    /**
     * Converts to a byte array.
     * 
     * @param hexstr Hex string.
     * 
     * @return Byte array.
     */
    public static final byte[] toBytes(String hexstr) 
    {
        byte[] rval = new byte[hexstr.length() / 2];
        for(int i = 0; i < hexstr.length(); i+=2) { rval[i / 2] = toByte(hexstr.substring(i, i + 2)); }
        return rval;
    }
    
    
    /**
     * Converts to a character array.
     * 
     * @param hexstr Hex string.
     * 
     * @return Character array.
     */
    public static final char[] toChars(String hexstr) 
    {
        char[] rval = new char[hexstr.length() / 2];
        for(int i = 0; i < hexstr.length(); i+=2) { rval[i / 2] = toChar(hexstr.substring(i, i + 2)); }
        return rval;
    }
    
    
    /**
     * Converts a Hex string to Base64.
     * 
     * @param hexstr Hex string.
     * 
     * @return Base64 string.
     */
    public static final String ToBase64(String hexstr)
    { return Base64.toBase64(toBytes(hexstr)); }
    
    
    /**
     * Converts Base64 to a Hex string.
     * 
     * @param base64 Base64 string.
     * 
     * @return Hex string.
     */
    public static final String FromBase64(String base64)
    { return toHex(Base64.toBytes(base64)); }
}
