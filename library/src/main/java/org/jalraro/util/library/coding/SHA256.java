package org.jalraro.util.library.coding;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.jalraro.util.library.StringOp;

/**
 * This class provides string hashing; the digest used is SHA-256.
 */

public final class SHA256
{
    /**
     * Returns a SHA-256 hash for a string.
     * 
     * @param value Value.
     * @param option Output format.
     * 
     * @return Hash.
     */
    public static String getHash(String value, OutputFormat option)
    {
        byte[] hash = new byte[0];
        
        try
        { 
            MessageDigest d = MessageDigest.getInstance("SHA-256");
            hash = d.digest(value.getBytes(StandardCharsets.UTF_8));
        }
        catch(Exception e) {}
        
        switch(option)
        {
        case BASE64:
            return Base64.toBase64(hash);
        case PLAIN:
            return StringOp.toString(hash);
        }

        return Hex.toHex(hash);
    }
    
    
    /**
     * Returns a Hex encoded SHA-256 hash for a string.
     * 
     * @param value Value.
     * 
     * @return Hash.
     */
    public static String getHash(String value)
    { return getHash(value, OutputFormat.HEX); }
}
