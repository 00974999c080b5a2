package org.jalraro.util.library;

/** 
 * <h4>Key-value pair</h4>
 * This class represents a parameter that contains a key-value pair.
 */


public class KeyValuePair<K, V>
{
    /** Key. */
    public K key;
    
    /** Value. */
    public V value;
    
    
    /**
     * Creates a new instance of the KeyValuePair class.
     * 
     * @param key    Key.
     * @param value  Value.
     */
    public KeyValuePair(K key, V value)
    {
        this.key = key;
        this.value = value;
    }
    
}
