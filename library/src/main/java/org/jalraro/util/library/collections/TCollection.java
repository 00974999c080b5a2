package org.jalraro.util.library.collections;

import java.util.Iterator;

import org.jalraro.util.library.CollectionOp;

/**
 * This class implements a typed collection.
 * 
 * @param <T> Type handled by this class.
 */

public class TCollection<T> implements IElementCollection<T>, Iterable<T>
{
    /** Elements. */
    protected Iterable<T> _elements;
    
    
    /**
     * Constructor.
     * 
     * @param elements Collection of elements.
     */
    public TCollection(Iterable<T> elements)
    { _elements = elements; }
    
    
    /**
     * Returns an item of the collection.
     * 
     * @param index Index.
     * 
     * @return Item.
     */
    @Override
    public T item(int index)
    { return CollectionOp.<T>get(_elements, index); }
    
    
    /**
     * Returns the number of elements in the collection.
     * 
     * @return Number of elements.
     */
    @Override
    public int count()
    { return CollectionOp.<T>count(_elements); }
    
    
    /**
     * Returns an iterator for the collection.
     */
    @Override
    public Iterator<T> iterator()
    { return _elements.iterator(); }
}
