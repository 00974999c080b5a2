package org.jalraro.util.library.coding;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.jalraro.util.library.StringOp;

/**
 * This class provides Base64 conversion methods.
 */

public final class Base64
{
    
    /** Byte order mark, trimmed from Base64 input before decoding. */
    private static final char _BYTE_ORDER_MARK = '\uFEFF';
    
    
    /**
     * Converts to a Base64 string.
     * 
     * @param value Byte array.
     * @param pad Specify if padding should be used.
     * 
     * @return Base64 string.
     */
    public static final String toBase64(byte[] value, boolean pad)
    {
        String rval = java.util.Base64.getEncoder().encodeToString(value);
        return pad ? rval : StringOp.trimEnd(rval, '=');
    }
    
    
    /**
     * Converts to a Base64 string with padding.
     * 
     * @param value Byte array.
     * 
     * @return Base64 string.
     */
    public static final String toBase64(byte[] value)
    { return toBase64(value, true); }
    
    
    /**
     * Converts to a Base64 string.
     * 
     * @param value Character array.
     * @param pad Specify if padding should be used.
     * 
     * @return Base64 string.
     */
    public static final String toBase64(char [] value, boolean pad)
    { return toBase64(new String(value).getBytes(), pad); }
    
    
    /**
     * Converts to a Base64 string with padding.
     * 
     * @param value Character array.
     * 
     * @return Base64 string.
     */
    public static final String toBase64(char [] value)
    { return toBase64(value, true); }
    
    
    /**
     * Converts to a Base64 string.
     * 
     * @param value String.
     * @param pad Specify if padding should be used.
     * 
     * @return Base64 string.
     */
    public static final String toBase64(String value, boolean pad)
    {
        String rval = java.util.Base64.getEncoder().encodeToString(value.getBytes());
        return pad ? rval : StringOp.trimEnd(rval, '=');
    }
    
    
    /**
     * Converts to a Base64 string.
     * 
     * @param value String.
     * 
     * @return Base64 string.
     */
    public static final String toBase64(String value)
    { return toBase64(value, true); }
    
    
    /**
     * Returns the Base64 encoded data from a file.
     * 
     * @param filename Filename.
     * @param pad Specify if padding should be used.
     * 
     * @return Base64 string.
     * 
     * @throws IOException if the file can not be read.
     */
    public static final String fromFile(String filename, boolean pad) throws IOException
    { return toBase64(Files.readAllBytes(Paths.get(filename)), pad); }
    
    
    /**
     * Returns the Base64 encoded data from a file with padding.
     * 
     * @param filename Filename.
     * 
     * @return Base64 string.
     * 
     * @throws IOException if the file can not be read.
     */
    public static final String fromFile(String filename) throws IOException
    { return fromFile(filename, true); }
    
    
    /**
     * Converts a Base64 string to a byte array.
     * 
     * @param base64 Base64 string.
     * 
     * @return Byte array.
     */
    public static final byte[] toBytes(String base64)
    {
        String v = StringOp.trim(base64, _BYTE_ORDER_MARK);
        while(v.length() % 4 != 0) { v += '='; }
        return java.util.Base64.getDecoder().decode(v);
    }
    
    
    /**
     * Converts a Base64 string to a string.
     *  
     * @param base64 Base64 string.
     * 
     * @return String.
     */
    public static final String toString(String base64)  
    { return new String(toBytes(base64)); }
    
    
    /**
     * Converts a Base64 string to a character array.
     *  
     * @param base64 Base64 string.
     * 
     * @return Character array.
     */
    public static final char [] toChars(String base64)  
    { return toString(base64).toCharArray(); }
}
