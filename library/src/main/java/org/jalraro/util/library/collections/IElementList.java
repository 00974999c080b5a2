package org.jalraro.util.library.collections;

/**
 * This interface implements a typed element list.
 * 
 * @param <T> Element class.
 */

public interface IElementList<T> extends IElementCollection<T>, Iterable<T>
{
    /**
     * Returns an item of the list.
     * 
     * @param index Index.
     * @param item Item.
     * 
     * @return Item.
     */
    T item(int index, T item);
    
    
    /**
     * Adds an item to the list.
     * 
     * @param item Item to add.
     */
    void add(T item);
    
    
    /**
     * Empties the list.
     */
    void clear();
    
    
    /**
     * Checks if the list contains an item.
     * 
     * @param item Item to check.
     * 
     * @return Returns TRUE if the list contains the item, otherwise returns FALSE.
     */
    boolean contains(T item);
    
    
    /**
     * Inserts an item into the list.
     * 
     * @param index New index.
     * @param item Item to insert.
     */
    void insert(int index, T item);
    
    
    /**
     * Returns the index of an item.
     * 
     * @param item Item.
     * 
     * @return Index. 
     */
    int indexOf(T item);
    
    
    /**
     * Removes an item from the list.
     * 
     * @param item Item to remove.
     */
    void remove(T item);
    
    
    /**
     * Removes an item from the list.
     * 
     * @param index Index of the item to remove.
     */
    void removeAt(int index);
}
