package org.jalraro.util.sql.data;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.jalraro.util.library.ClassOp;
import org.jalraro.util.library.StringOp;

/**
 * This class represents a database connection.
 */

public class DbConnection
{
    /** Connection. */
    protected Connection _connection;
    
    
    /**
     * Creates a new DbConnection object.
     * 
     * @param e_connection Connection.
     */
    public DbConnection(Connection e_connection)
    {
        super();
        // The given connection is wrapped as is, and close() on this object closes it.
        _connection = e_connection;
    }
    
    /**
     * Creates a new DbConnection object.
     * 
     * @param e_connectionString Connection string.
     * @param e_class Driver class name.
     * @param e_username User name.
     * @param e_password Password.
     */
    public DbConnection(String e_connectionString, String e_class, String e_username, String e_password) throws SQLException
    {
        // A null, empty or whitespace-only class name selects DriverManager, which picks a
        // registered driver by the connection string. Otherwise the named class is used directly.
        if(StringOp.isNullOrWhitespace(e_class))
        {
            // A blank user name selects the URL-only overload, so any password given is then
            // ignored.
            if(StringOp.isNullOrWhitespace(e_username))
            {
                _connection = DriverManager.getConnection(e_connectionString);
            }
            else
            {
                _connection = DriverManager.getConnection(e_connectionString, e_username, e_password);
            }

            return;
        }

        // The loaded object must be a java.sql.Driver, or this cast throws ClassCastException.
        Driver drv = (Driver)ClassOp.load(e_class);

        Properties prop = new Properties();
        // "user" and "password" are the standard JDBC property keys. Nulls are skipped because
        // Properties rejects null values with a NullPointerException.
        if(e_username != null) prop.setProperty("user", e_username);
        if(e_password != null) prop.setProperty("password", e_password);
        
        // Under the JDBC contract, connect returns null when the driver does not accept this
        // connection string, so _connection can be null here.
        _connection = drv.connect(e_connectionString, prop);
    }
    
    
    /**
     * Creates a new DbConnection object.
     * 
     * @param e_connectionString Connection string.
     * @param e_username User name.
     * @param e_password Password.
     */
    public DbConnection(String e_connectionString, String e_username, String e_password) throws SQLException
    {
        // A null class name routes to DriverManager.
        this(e_connectionString, null, e_username, e_password);
    }

    /**
     * Creates a new DbConnection object.
     * 
     * @param e_connectionString Connection string.
     * @param e_class Driver class name.
     */
    public DbConnection(String e_connectionString, String e_class) throws SQLException
    {
        this(e_connectionString, e_class, null, null);
    }
    
    /**
     * Creates a new DbConnection object.
     * 
     * @param e_connectionString Connection string.
     */
    public DbConnection(String e_connectionString) throws SQLException
    {
        this(e_connectionString, null, null, null);
    }
    
    
    /**
     * Creates and returns a new connection object instance. 
     * 
     * @param e_connectionString Connection string.
     * @param e_class Driver class name.
     * @param e_username User name.
     * @param e_password Password.
     * 
     * @return Connection.
     */
    public static DbConnection create(String e_connectionString, String e_class, String e_username, String e_password)
    {
        // Every failure, including SQLException and a failed driver cast, yields null instead of
        // an exception; callers must check the result.
        try
        {
            return new DbConnection(e_connectionString, e_class, e_username, e_password);
        }
        catch(Exception ex)
        { return null; }
    }


    /**
     * Creates and returns a new connection object instance. 
     * 
     * @param e_connectionString Connection string.
     * @param e_username User name.
     * @param e_password Password.
     * 
     * @return Connection.
     */
    public static DbConnection create(String e_connectionString, String e_username, String e_password)
    {
        return create(e_connectionString, null, e_username, e_password);
    }

    /**
     * Creates and returns a new connection object instance. 
     * 
     * @param e_connectionString Connection string.
     * @param e_class Driver class name.
     * 
     * @return Connection.
     */
    public static DbConnection create(String e_connectionString, String e_class)
    {
        return create(e_connectionString, e_class, null, null);
    }
    
    /**
     * Creates and returns a new connection object instance. 
     * 
     * @param e_connectionString Connection string.
     * 
     * @return Connection.
     */
    public static DbConnection create(String e_connectionString)
    {
        return create(e_connectionString, null, null, null);
    }


    /**
     * Creates a statement for this connection.
     * 
     * @return Statement.
     */
    public DbStatement createStatement()
    {
        return new DbStatement(this);
    }
    
    /**
     * Creates a statement for this connection.
     * 
     * @param e_sql SQL query.
     * 
     * @return Statement.
     */
    public DbStatement createStatement(String e_sql)
    {
        return new DbStatement(this, e_sql);
    }
    
    
    /**
     * Commits changes to the database.
     * 
     * @throws SQLException
     */
    public void commit() throws SQLException
    {
        // Under JDBC this throws SQLException while auto-commit is on.
        _connection.commit();
    }
    
    /**
     * Rolls back a transaction.
     * 
     * @throws SQLException
     */
    public void rollback() throws SQLException
    {
        _connection.rollback();
    }


    /**
     * Closes the connection.
     * 
     * @throws SQLException
     */
    public void close() throws SQLException
    {
        _connection.close();
    }
    
    
    /**
     * Returns the auto-commit state.
     * 
     * @return Auto-commit.
     * 
     * @throws SQLException
     */
    public boolean getAutoCommit() throws SQLException
    {
        return _connection.getAutoCommit();
    }
    
    /**
     * Sets the auto-commit state.
     * 
     * @param e_autoCommit Auto-commit.
     * 
     * @throws SQLException
     */
    public void setAutoCommit(boolean e_autoCommit) throws SQLException
    {
        _connection.setAutoCommit(e_autoCommit);
    }
    

    /**
     * Returns the internal connection object.
     * 
     * @return Connection object.
     */
    public Connection getConnection()
    {
        // Returns the wrapped object itself, so closing or reconfiguring it affects this
        // DbConnection and its statements.
        return _connection;
    }
}
