package org.jalraro.util.library.configuration;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class implements a list of a configuration list.
 * 
 * @param <T> Class of items.
 */

public class ConfigList<T> implements Iterable<T>
{
    /* --- BEGIN INSTANCE --- */

    /** Parent object. */
    protected ConfigSection __parent;

    /** List items. */
    protected ArrayList<T> _items;
    
    /** Is section list. */
    protected boolean _isSections;

    
    
    /**
     * Creates a new configuration list.
     * 
     * @param parent Parent section.
     * @param items List items.
     * @param isSections Specifies if this is a list of sections.
     */
    ConfigList(ConfigSection parent, ArrayList<T> items, boolean isSections)
    {
        super();

        __parent = parent;
        // The list is kept as given, not copied, so changes made through this view appear in the
        // owning section's internal lists and the other way round.
        _items = items;
        _isSections = isSections;
    }


    /**
     * Gets an item.
     * 
     * @param i Item index.
     * @return Returns the item at the specified index.
     */
    public final T get(int i)
    {
        return _items.get(i);
    }

    
    /**
     * Gets an item, creating it if it does not exist.
     * 
     * @param name Item name.
     * @return Returns the item with the specified name.
     */
    @SuppressWarnings("unchecked")
    public final T get(String name)
    {
        // A null name finds nothing and creates nothing, so callers get null back here rather than
        // a new item.
        if(name == null) return null;
        T rval;

        if(_isSections)
        {
            for(T i: _items)
            {
                // The casts rely on _isSections matching the element type given at construction.
                if(name.equals(((ConfigSection)i).getName())) { return i; }
            }

            // A missing name is created and appended below, so for a non-null name this method
            // never returns null. The new item is tied to the parent's file so it is written out
            // with it.
            rval = (T)(new ConfigSection(__parent.__file, __parent, name));
        }
        else
        {
            for(T i: _items)
            {
                if(name.equals(((ConfigEntry)i).getName())) { return i; }
            }

            // The name is set as given, so '=' and other characters in it are not parsed.
            rval = (T)(new ConfigEntry(__parent.__file, __parent, ""));
            ((ConfigEntry)rval)._name = name;
        }

        _items.add(rval);
        return rval;
    }

    
    /**
     * Gets the number of items in this list.
     * 
     * @return Returns the number of items.
     */
    public final int count()
    {
        return _items.size();
    }    

    
    /**
     * Checks if an item is contained in this list.
     * 
     * @param name Item name.
     * @return Returns true if the list contains an item with the specified name.
     */
    public final boolean contains(String name)
    {
        if(name == null) return false;
        
        if(_isSections)
        {
            for(T i: _items)
            {
                if(name.equals(((ConfigSection)i).getName())) { return true; }
            }
        }
        else
        {
            for(T i: _items)
            {
                if(name.equals(((ConfigEntry)i).getName())) { return true; }
            }
        }
        
        return false;
    }
    

    /**
     * Removes an item from this list.
     * 
     * @param name Name of the item to remove.
     */
    public final void remove(String name)
    {
        T rval = null;
        if(name == null) { return; }

        if(_isSections)
        {
            for(T i: _items)
            {
                if(name.equals(((ConfigSection)i).getName())) { rval = i; break; }
            }
        }
        else
        {
            for(T i: _items)
            {
                if(name.equals(((ConfigEntry)i).getName())) { rval = i; break; }
            }
        }

        // Only the first item with the name is removed. Nothing happens if no item matches.
        if(rval != null) _items.remove(rval);
    }
    
    
    /**
     * Adds a new item with the specified name.
     * 
     * @param name Item name.
     * @return Returns the item with the specified name.
     */
    public final T add(String name)
    {
        // This is the same as get(String), so adding a name that already exists returns the
        // existing item.
        return get(name);
    }


    /**
     * Removes all objects from this list.
     */
    public void Clear()
    {
        _items.clear();
    }

    
    /**
     * Gets an iterator.
     * 
     * @return Iterator.
     */
    @Override
    public Iterator<T> iterator()
    {
        return _items.iterator();
    }
}
