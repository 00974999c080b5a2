package org.jalraro.util.sql.data;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * This class represents a statement. 
 */

public class DbStatement
{
    /** Connection. */
    protected DbConnection _connection;
    
    /** SQL statement. */
    protected String _sql;

    /** Parameters. */
    ArrayList<DbParameter> _parameters = new ArrayList<DbParameter>();
    
    
    /**
     * Creates a new DbStatement object.
     * 
     * @param e_connection Connection.
     */
    public DbStatement(DbConnection e_connection)
    {
        super();
        _connection = e_connection;
    }

    /**
     * Creates a new DbStatement object.
     * 
     * @param e_connection Connection.
     * @param e_sql SQL statement.
     */
    public DbStatement(DbConnection e_connection, String e_sql)
    {
        this(e_connection);
        _sql = e_sql;
    }
    
    
    /**
     * Returns the connection object for this statement.
     * 
     * @return Connection.
     */
    public DbConnection getConnection()
    {
        return _connection;
    }
    
    
    /**
     * Adds a parameter.
     * 
     * @param e_name Parameter name.
     * @param e_value Value.
     */
    public void addParameter(String e_name, Object e_value)
    {
        // The order of adding does not decide binding order; _prepareVariables reorders by
        // position in the SQL.
        _parameters.add(new DbParameter(this, e_name, e_value));
    }
    
    /**
     * Adds a boolean parameter.
     * 
     * @param e_name Parameter name.
     * @param e_value Value.
     */
    public void addParameter(String e_name, boolean e_value)
    {
        _parameters.add(new DbParameter(this, e_name, (e_value ? Boolean.TRUE : Boolean.FALSE)));
    }
    
    /**
     * Adds a byte parameter.
     * 
     * @param e_name Parameter name.
     * @param e_value Value.
     */
    public void addParameter(String e_name, byte e_value)
    {
        _parameters.add(new DbParameter(this, e_name, Byte.valueOf(e_value)));
    }
    
    /**
     * Adds an integer parameter.
     * 
     * @param e_name Parameter name.
     * @param e_value Value.
     */
    public void addParameter(String e_name, int e_value)
    {
        _parameters.add(new DbParameter(this, e_name, Integer.valueOf(e_value)));
    }
    
    /**
     * Adds a long integer parameter.
     * 
     * @param e_name Parameter name.
     * @param e_value Value.
     */
    public void addParameter(String e_name, long e_value)
    {
        _parameters.add(new DbParameter(this, e_name, Long.valueOf(e_value)));
    }
    
    /**
     * Adds a char parameter.
     * 
     * @param e_name Parameter name.
     * @param e_value Value.
     */
    public void addParameter(String e_name, char e_value)
    {
        _parameters.add(new DbParameter(this, e_name, Character.valueOf(e_value)));
    }
    
    /**
     * Adds a double parameter.
     * 
     * @param e_name Parameter name.
     * @param e_value Value.
     */
    public void addParameter(String e_name, double e_value)
    {
        _parameters.add(new DbParameter(this, e_name, Double.valueOf(e_value)));
    }
    
    
    /**
     * Clears all parameters.
     */
    public void clearParameters()
    {
        _parameters.clear();
    }


    /**
     * Gets the SQL statement.
     * 
     * @return SQL statement.
     */
    public String getSQL()
    {
        return _sql;
    }
    
    /**
     * Sets the SQL statement.
     * 
     * @param e_sql SQL statement.
     */
    public void setSQL(String e_sql)
    {
        _sql = e_sql;
    }
    
    
    /**
     * Creates a prepared statement.
     * 
     * @return Prepared statement.
     * 
     * @throws SQLException
     */
    public PreparedStatement prepare() throws SQLException
    {
        // Must run before prepareStatement: it rewrites _sql into '?' form and replaces
        // _parameters with one entry per occurrence, in text order. Both are restored below, so
        // the statement can be prepared again.
        String sql = _sql;   ArrayList<DbParameter> parameters = _parameters;
        _prepareVariables();
        
        PreparedStatement rval = null;
        try
        {
            rval = _connection._connection.prepareStatement(_sql);
            for(int i = 0; i < _parameters.size(); i++) 
            { 
                // JDBC parameter indexes start at 1.
                _bindVariable(rval, (i + 1), _parameters.get(i)); 
            }  
        }
        finally { _sql = sql;   _parameters = parameters; }
        
        return rval;
    }
    
    
    /**
     * Creates a prepared statement and executes it as a query.
     * 
     * @return Result set.
     * 
     * @throws SQLException
     */
    public ResultSet executeQuery() throws SQLException
    {
        // The statement is closed when the result set is closed.
        PreparedStatement rval = prepare();   rval.closeOnCompletion();
        return rval.executeQuery();
    }
    
    /**
     * Creates a prepared statement and executes a statement. 
     * 
     * @return Nr. of affected rows (if supported by the driver).
     * 
     * @throws SQLException
     */
    public int execute() throws SQLException
    {
        // Only SQL beginning with "update ", "insert " or "delete " in any case, with a single
        // following space, returns the driver's row count. Everything else runs via execute() and
        // returns 0.
        String sql = _sql.toLowerCase();
        
        if((sql.startsWith("update ")) || (sql.startsWith("insert ")) || (sql.startsWith("delete "))) { try(PreparedStatement cmd = prepare()) { return cmd.executeUpdate(); } }
        
        try(PreparedStatement cmd = prepare()) { cmd.execute(); }
        return 0;
    }

    
    /**
     * Creates a prepared statement and executes it as a query. The result is interpreted as a timestamp.
     * 
     * @return Timestamp.
     * 
     * @throws SQLException
     */
    public Timestamp executeTimestamp() throws SQLException
    {
        ResultSet re = executeQuery();
        // Only the first column of the first row is read.
        re.next();
        Timestamp rval = re.getTimestamp(1);
        re.close();
        
        return rval;
    }
    
    /**
     * Creates a prepared statement and executes it as a query. The result is interpreted as a string.
     * 
     * @return String.
     * 
     * @throws SQLException
     */
    public String executeString() throws SQLException
    {
        ResultSet re = executeQuery();
        re.next();
        String rval = re.getString(1);
        re.close();
        
        return rval;
    }
    
    /**
     * Creates a prepared statement and executes it as a query. The result is interpreted as a boolean value.
     * 
     * @return boolean value.
     * 
     * @throws SQLException
     */
    public boolean executeBoolean() throws SQLException
    {
        ResultSet re = executeQuery();
        re.next();
        boolean rval = re.getBoolean(1);
        re.close();
        
        return rval;
    }

    /**
     * Creates a prepared statement and executes it as a query. The result is interpreted as an integer value.
     * 
     * @return int value.
     * 
     * @throws SQLException
     */
    public int executeInt() throws SQLException
    {
        ResultSet re = executeQuery();
        re.next();
        // Under JDBC, SQL NULL reads as 0 here. Likewise executeLong, executeByte and
        // executeDouble return 0, and executeBoolean returns false.
        int rval = re.getInt(1);
        re.close();
        
        return rval;
    }

    /**
     * Creates a prepared statement and executes it as a query. The result is interpreted as an long int value.
     * 
     * @return long int value.
     * 
     * @throws SQLException
     */
    public long executeLong() throws SQLException
    {
        ResultSet re = executeQuery();
        re.next();
        long rval = re.getLong(1);
        re.close();
        
        return rval;
    }


    /**
     * Creates a prepared statement and executes it as a query. The result is interpreted as a byte value.
     * 
     * @return byte value.
     * 
     * @throws SQLException
     */
    public byte executeByte() throws SQLException
    {
        ResultSet re = executeQuery();
        re.next();
        byte rval = re.getByte(1);
        re.close();
        
        return rval;
    }


    /**
     * Creates a prepared statement and executes it as a query. The result is interpreted as a double value.
     * 
     * @return double value.
     * 
     * @throws SQLException
     */
    public double executeDouble() throws SQLException
    {
        ResultSet re = executeQuery();
        re.next();
        double rval = re.getDouble(1);
        re.close();
        
        return rval;
    }


    /**
     * Binds a variable to a command.
     * 
     * @param e_cmd Prepared SQL statement.
     * 
     * @param index Parameter index.
     * @param e_parameter Parameter.
     * 
     * @throws SQLException
     */
    protected void _bindVariable(PreparedStatement e_cmd, int index, DbParameter e_parameter) throws SQLException
    {
        // Checks run in this order, with DbNull first. A plain Java null matches no branch and
        // throws, so SQL NULL must be passed as a DbNull. A char is bound as a one-character
        // string. Any type not listed also throws.
        if(e_parameter._value instanceof DbNull)                   { e_cmd.setNull(index, ((DbNull)e_parameter._value).getType()); }
        else if(e_parameter._value instanceof String)              { e_cmd.setString(index, (String)e_parameter._value); }
        else if(e_parameter._value instanceof Timestamp)           { e_cmd.setTimestamp(index, (Timestamp)e_parameter._value); }
        else if(e_parameter._value instanceof Boolean)             { e_cmd.setBoolean(index, (boolean)e_parameter._value); }
        else if(e_parameter._value instanceof Byte)                { e_cmd.setByte(index, (byte)e_parameter._value); }
        else if(e_parameter._value instanceof Double)              { e_cmd.setDouble(index, (double)e_parameter._value); }
        else if(e_parameter._value instanceof Integer)             { e_cmd.setInt(index, (int)e_parameter._value); }
        else if(e_parameter._value instanceof Long)                { e_cmd.setLong(index, (long)e_parameter._value); }
        else if(e_parameter._value instanceof Character)           { e_cmd.setString(index, e_parameter._value.toString()); }
        else                                                       { throw new SQLException("Invalid parameter type."); }
    }
    
    
    /**
     * Prepares parameters for binding.
     */
    protected void _prepareVariables()
    {
        // Each occurrence of a parameter name becomes its own parameter, renamed to a unique
        // marker $q(name), and every marker is then replaced by '?'. Example: "a=:x or b=:y or
        // c=:x" with :x added before :y gives markers $0(:x), $1(:x), $0(:y). Sorting by text
        // offset yields $0(:x), $0(:y), $1(:x), which are bound as 1, 2, 3.
        ArrayList<DbParameter> rval = new ArrayList<DbParameter>();
        
        for(DbParameter i: _parameters)
        {
            int v = 0;
            int q = 0;
            
            // Names are matched as whole tokens: an occurrence followed by a letter, digit or '_',
            // such as ":b" in ":big", is skipped. A name absent from the SQL produces no binding.
            while((v = _sql.indexOf(i._name, v)) > -1)
            {
                int e = v + i._name.length();
                if((e < _sql.length()) && (Character.isLetterOrDigit(_sql.charAt(e)) || _sql.charAt(e) == '_')) { v = e; continue; }
                DbParameter p = new DbParameter(this, "$" + (q++) + "(" + i._name + ")", i._value);
                _sql = _sql.substring(0, v) + p._name + _sql.substring(v + i._name.length());
                // Resume after the inserted marker, which itself contains the name, so the same
                // occurrence is not matched again.
                v = _sql.indexOf(p._name) + p._name.length();
                
                rval.add(p);
            }
        }
        
        _parameters = rval;
        
        for(DbParameter i: _parameters)
        {
            // Offsets are taken while every marker is still in place. The later replacement
            // shortens the text but keeps their relative order.
            i._position = _sql.indexOf(i._name);
        }
        
        for(DbParameter i: _parameters)
        {
            int v = _sql.indexOf(i._name);
            _sql = _sql.substring(0, v) + "?" + _sql.substring(v + i._name.length());
        }
        // Sorting by offset aligns the list with the left-to-right order of '?' markers, which
        // prepare() binds by index.
        _parameters.sort(null);
    }


    @Override
    public String toString() 
    {
        return _sql;
    }
    
}
