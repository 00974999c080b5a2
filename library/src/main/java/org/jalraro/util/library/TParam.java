package org.jalraro.util.library;

/** 
 * <h4>Typified key-value pair</h4>
 * This class represents a typified parameter that contains a key-value pair.
 */


public class TParam<T> extends KeyValuePair<String, T>
{
    /**
     * Creates a new instance of the TParam class.
     * 
     * @param key    Key.
     * @param value  Value.
     */
    public TParam(String key, T value)
    {
        // The key is always a String; only the value type varies with T.
        super(key, value);
    }
    
}
