package org.jalraro.util.library.coding;

import java.nio.charset.StandardCharsets;

import org.jalraro.util.library.StringOp;

/**
 * This class implements FunnelCake encryption.
 */

public final class FunnelCake
{
    /** Seed value. */
    private static final String _SEED = "";
    
    
    /**
     * Encrypts a string value.
     * 
     * @param value Value.
     * @param passphrase Passphrase.
     * @param option Output format.
     * 
     * @return Encrypted value.
     */
    public static String encrypt(String value, String passphrase, OutputFormat option)
    {
        byte[] v = value.getBytes(StandardCharsets.UTF_8);
        String key = "";
        String seed = "";
        
        while(key.length() < v.length) 
        { 
            seed = _getHash(passphrase + seed);
            key += seed;
        }
        
        key = key.substring(0, v.length);
        
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        
        for(int i = 0; i < v.length; i++)
        { v[i] = (byte)(v[i] ^ k[i]); }
        
        switch(option)
        {
        case PLAIN:
            return StringOp.toString(v);
        case BASE64:
            return Base64.toBase64(v);
        }

        return Hex.toHex(v);
    }
    
    
    /**
     * Encrypts a string value.
     * 
     * @param value Value.
     * @param passphrase Passphrase.
     * 
     * @return Encrypted value.
     */
    public static String encrypt(String value, String passphrase)
    { return encrypt(value, passphrase, OutputFormat.HEX); }
    
    
    /**
     * Decrypts a string value.
     * 
     * @param value Value.
     * @param passphrase Passphrase.
     * @param option Input format.
     * 
     * @return Decrypted value.
     */
    public static String decrypt(String value, String passphrase, OutputFormat option)
    {
        byte[] v = null;
        
        switch(option)
        {
        case PLAIN:
            v = value.getBytes(StandardCharsets.UTF_8);
            break;
        case BASE64:
            v = Base64.toBytes(value);
            break;
        case HEX:
        default:
            v = Hex.toBytes(value);
            break;
        }
        
        String key = "";
        String seed = "";
        
        while(key.length() < v.length) 
        { 
            seed = _getHash(passphrase + seed);
            key += seed;
        }
        
        key = key.substring(0, v.length);
        
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        
        for(int i = 0; i < v.length; i++)
        { v[i] = (byte)(v[i] ^ k[i]); }
        
        return new String(v, StandardCharsets.UTF_8);
    }
    
    
    /**
     * Decrypts a string value.
     * 
     * @param value Value.
     * @param passphrase Passphrase.
     * 
     * @return Decrypted value.
     */
    public static String decrypt(String value, String passphrase)
    { return decrypt(value, passphrase, OutputFormat.HEX); }
    
    
    /**
     * Returns the Base64 encoded hash from SHA256.getHash() for a string.
     * 
     * @param value Value.
     * 
     * @return Hash.
     */
    private static String _getHash(String value)
    { return SHA256.getHash(value, OutputFormat.BASE64).replace("", ""); }
}
