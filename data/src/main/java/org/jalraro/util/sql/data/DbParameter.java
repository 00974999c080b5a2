package org.jalraro.util.sql.data;

/**
 * This class represents a statement parameter.
 */

public class DbParameter implements Comparable<DbParameter>
{
    /** Position. */
    protected int _position;

    /** Name. */
    protected String _name;

    /** Value. */
    protected Object _value;

    /** Statement. */
    protected DbStatement _statement;
    
    
    /**
     * Creates a new DbParameter object.
     * 
     * @param e_statement Statement.
     * @param e_name Parameter name.
     * @param e_value Value.
     */
    protected DbParameter(DbStatement e_statement, String e_name, Object e_value)
    {
        super();
        _name = e_name;
        _value = e_value;
        _statement = e_statement;
    }
    
    
    @Override
    public int compareTo(DbParameter o)
    {
        // Orders parameters by their offset in the rewritten SQL, so sorting matches the order of
        // '?' markers. _position stays 0 until DbStatement prepares.
        return _position - o._position;
    }
    
}
