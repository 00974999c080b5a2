/*
 * Holds two public, mutable values and compares them field by field. equals accepts another Pair,
 * or a KeyValuePair whose key is matched against a and whose value is matched against b. Fields
 * that are both null count as equal. hashCode mixes both fields so that equal Pairs hash alike.
 */
package org.jalraro.util.library;

import java.util.Objects;

/** This class holds a pair of values. **/
public class Pair<T, U>
{
    /** Value A. **/
    public T a;
    
    /** Value B. **/
    public U b;
    
    
    /** Constructor. **/
    public Pair(T a, U b) {
        this.a = a;
        this.b = b;
    }
    
    
    /** Equals method. **/
    @Override
    public boolean equals(Object obj)
    {
        if(obj == null) return false;
        
        // The KeyValuePair branch is tested first and uses the same null-aware rule as the Pair
        // branch below.
        if(obj instanceof KeyValuePair<?, ?>)
        {
            if(a == null) { if(((KeyValuePair<?, ?>)obj).key != null) return false; }
            else 
            {
                if(!a.equals(((KeyValuePair<?, ?>)obj).key)) return false;
            }
            
            if(b == null) { if(((KeyValuePair<?, ?>)obj).value != null) return false; }
            else 
            {
                if(!b.equals(((KeyValuePair<?, ?>)obj).value)) return false;
            }
            
            return true;
        }
        else if(obj instanceof Pair<?, ?>)
        {
            if(a == null) { if(((Pair<?, ?>)obj).a != null) return false; }
            else 
            {
                if(!a.equals(((Pair<?, ?>)obj).a)) return false;
            }
            
            if(b == null) { if(((Pair<?, ?>)obj).b != null) return false; }
            else 
            {
                if(!b.equals(((Pair<?, ?>)obj).b)) return false;
            }
            
            return true;
        }
        
        return false;
    }
    
    
    /** Hash method. **/
    @Override
    public int hashCode()
    {
        // With both fields null, Objects.hashCode yields 0, so the hash is 97 * (97 * 3) = 28227.
        int hash = 3;
        hash = 97 * hash + Objects.hashCode(this.a);
        hash = 97 * hash + Objects.hashCode(this.b);
        return hash;
    }
    
    
    /** ToString method. **/
    @Override
    public String toString()
    {
        // Null fields print as "null", e.g. a = 1, b = null gives "1=>null".
        return a + "=>" + b;
    }
}
