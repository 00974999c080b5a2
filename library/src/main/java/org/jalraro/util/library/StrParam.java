package org.jalraro.util.library;

/** 
 * <h4>String key-value pair</h4>
 * This class represents a String parameter that contains a key-value pair.
 */


public class StrParam extends KeyValuePair<String, String>
{
    /**
     * Creates a new instance of the StrParam class.
     * 
     * @param key    Key.
     * @param value  Value.
     */
    public StrParam(String key, String value)
    {
        // Both key and value are Strings. WebOp reads them as header and query pairs.
        super(key, value);
    }
    
}
