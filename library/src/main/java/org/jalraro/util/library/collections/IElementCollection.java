package org.jalraro.util.library.collections;

/**
 * This interface implements an element collection.
 * 
 * @param <T> Type handled by this class.
 */

public interface IElementCollection<T> extends Iterable<T>
{
    /**
     * Returns an item of the collection.
     * 
     * @param index Index.
     * 
     * @return Item.
     */
    T item(int index);
    
    
    /**
     * Returns the number of elements in the collection.
     * 
     * @return Number of elements.
     */
    int count();
}
