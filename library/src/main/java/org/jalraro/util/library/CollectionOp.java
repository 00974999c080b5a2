package org.jalraro.util.library;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/** This class provides collection operation and colledction functions. **/
public final class CollectionOp
{
    /** Counts collection items.
     * @param collection - a Java collection.
     * @return Number. **/
    public static final <T> int count(Iterable<T> collection)
    {
        int rval = 0;

        // Walks the whole iterable, O(n).
        for(T item : collection) { rval++; }
        
        return rval;
    }
    
    
    /** Creates and fills a list.
     * @param array - object array
     * @return ArrayList instance. **/
    public static final <T> ArrayList<T> toList(T[] array)
    {
        ArrayList<T> rval = new ArrayList<T>();
        
        // A copy is made, so unlike Arrays.asList the result can grow and is not backed by the
        // array.
        rval.addAll(Arrays.asList(array));
        
        return rval;
    }


    /** Creates and fills a list.
     * @param enumeration - enumeration
     * @return ArrayList instance. **/
    public static final <T> ArrayList<T> toList(Enumeration<T> enumeration)
    {
        ArrayList<T> rval = new ArrayList<T>();
        
        // Consumes the enumeration; it is empty afterwards.
        while(enumeration.hasMoreElements()) {
            rval.add(enumeration.nextElement());
        }
        
        return rval;
    }
    
    
    /** Returns a elemnt from the collection.
     * @param collection - a Java collection.
     * @param index - element index.
     * @return Element or null. **/
    public static final <T> T get(Iterable<T> collection, int index)
    {
        int n = 0;
        
        for(T item : collection)
        {
            // Linear search. A negative or too-large index returns null, as does a null element,
            // so null alone cannot tell the two apart.
            if(n++ == index) return item;
        }

        return null;
    }
    
    
    /** Gets the first item of the collection.
     * @param collection - a Java collection.
     * @return First element or null. **/
    public static final <T> T first(Iterable<T> collection)
    {        
        Iterator<T> iterator = collection.iterator();
        
        // Null for an empty collection, and also when the first element is null.
        if(iterator.hasNext()) { return iterator.next(); }
        return null;
    }


    /** Gets the last item of the collection.
     * @param collection - a Java collection.
     * @return Last element or null. **/
    public static final <T> T last(Iterable<T> collection)
    {
        T rval = null;
        
        // Walks every element to reach the last, O(n).
        for(T item : collection) { rval = item; }
        
        return rval;
    }
    
    
    /** Checks if an integer is contained by an int array.
     * @param array - array to search.
     * @param value - value to search for.
     * @return Returns TRUE if the int array contains the value given. **/
    public static final boolean contains(int[] array, int value)
    {
        // Passes the last index as an inclusive bound; an empty array gives -1, so the loop does
        // not run.
        return contains(array, array.length - 1, value);
    }

    
    /** Checks if an integer is contained by an int array.
     * @param array - array to search.
     * @param bounds - maximum index.
     * @param value - value to search for.
     * @return Returns TRUE if the int array contains the value given. **/
    public static final boolean contains(int[] array, int bounds, int value)
    {
        // The bound is inclusive: bound 2 checks indices 0, 1 and 2. A bound of length or more
        // throws ArrayIndexOutOfBoundsException.
        for(int i = 0; i <= bounds; i++)
        {
            if(array[i] == value) return true;
        }
        
        return false;
    }
    
    
    /** Checks if an object is contained by an object array.
     * @param array - array to search.
     * @param value - value to search for.
     * @return Returns TRUE if the object array contains the value given. **/
    public static final boolean contains(Object[] array, Object value)
    {
        return contains(array, array.length - 1, value);
    }

    
    /** Checks if an object is contained by an object array.
     * @param array - array to search.
     * @param bounds - maximum index.
     * @param value - value to search for.
     * @return Returns TRUE if the object array contains the value given. **/
    public static final boolean contains(Object[] array, int bounds, Object value)
    {
        for(int i = 0; i <= bounds; i++)
        {
            // Null matches only null. Other elements are compared with the element's own equals.
            if(array[i] == null) { if(value == null) return true; }
            else
            {
                if(array[i].equals(value)) return true;
            }
        }
        
        return false;
    }


    /** Checks if the object collection contains a specified object.
     * @param array - collection to search
     * @param value - search value
     * @return Returns TRUE if the object collection contains the value given. **/
    public static final <T> boolean contains(Iterable<T> array, T value)
    {
        for(T item : array)
        {
            // Same null rule as the array version.
            if(item == null) { if(value == null) return true; }
            else 
            {
                if(item.equals(value)) return true;
            }
        }
        
        return false;
    }
    

    /** Selects random iterms from an object collection.
     * @param collection - Java collection
     * @param count - element count
     * @return Array of randomly selected elements. **/
    public static final <T> T[] random(Iterable<T> collection, int count)
    {
        // The runtime type is Object[] whatever T is, so storing the result in a typed array
        // variable such as String[] throws ClassCastException.
        @SuppressWarnings("unchecked")
        T[] rval = (T[])new Object[count];
        
        // The element count is passed along as the exclusive bound.
        int[] sel = RandomOp.uniqueN(count, CollectionOp.count(collection));
        
        // get is linear, so this loop costs O(count × n).
        for(int i = 0; i < count; i++) { rval[i] = CollectionOp.get(collection, sel[i]); }
        
        return rval;
    }


    /** Selects random iterms from an object array.
     * @param array - object array
     * @param count - element count
     * @return Array of randomly selected elements. **/
    public static final <T> T[] random(T[] array, int count)
    {
        // The copy has the array's own runtime type; its elements are replaced below.
        T[] rval = Arrays.copyOf(array, count);
        
        int[] sel = RandomOp.uniqueN(count, array.length);
        
        for(int i = 0; i < count; i++) { rval[i] = array[sel[i]]; }
        
        return rval;
    }
    

    /** Gets a random element from the collection.
     * @param collection - Java collection.
     * @return Element or null. **/
    public static final <T> T random(Iterable<T> collection)
    {
        int n = count(collection);
        
        // An empty collection returns null before RandomOp is called.
        if(n == 0) return null;
        
        // n is the exclusive bound of the index.
        return get(collection, RandomOp.next(n));
    }


    /** Gets a random element from an object array.
     * @param array - object array
     * @return Element or null. **/
    public static final <T> T random(T[] array)
    {
        if(array.length == 0) return null;
        
        return array[RandomOp.next(array.length)];
    }


    /** Adds all items in one list to another list.
     * @param dest - destination list to add items
     * @param source - source collection (Java collection or collection interface) **/
    @SuppressWarnings("unchecked")
    public static final <T, U>void addToList(List<T> dest, Iterable<U> source)
    {
        for(U item : source)
        {
            // The cast is unchecked after erasure and never fails here. The catch only covers
            // dest.add throwing, e.g. on an unmodifiable list; such items are skipped silently.
            try { dest.add((T)item); }
            catch(Exception ex) {}
        }
    }


    /** Adds all items in an array to a list.
     * @param dest - destination list to add items
     * @param source - source array **/
    @SuppressWarnings("unchecked")
    public static final <T, U>void addToList(List<T> dest, U[] source)
    {
        for(U item : source)
        {
            try { dest.add((T)item); }
            catch(Exception ex) {}
        }
    }
}
