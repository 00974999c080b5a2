package org.jalraro.util.sql.data;

import java.sql.Types;

/**
 * Use this class to represent 'NULL' values in SQL statements.
 */

public class DbNull
{
    /** Integer NULL object. */
    public static final DbNull INTEGER = new DbNull(Types.INTEGER);

    /** Long int NULL object. */
    public static final DbNull LONG = new DbNull(Types.BIGINT);

    /** Boolean NULL object. */
    public static final DbNull BOOL = new DbNull(Types.BOOLEAN);

    /** Byte NULL object. */
    public static final DbNull BYTE = new DbNull(Types.SMALLINT);

    /** Character NULL object. */
    public static final DbNull CHAR = new DbNull(Types.CHAR);

    /** Double NULL object. */
    public static final DbNull DOUBLE = new DbNull(Types.DOUBLE);

    /** String NULL object. */
    public static final DbNull STRING = new DbNull(Types.VARCHAR);

    /** Timestamp NULL object. */
    public static final DbNull TIMESTAMP = new DbNull(Types.TIMESTAMP);
    
    
    /** Data type. */
    private final int _type;
    
    
    /**
     * Creates a new DbNull object. 
     * 
     * @param e_type Data type.
     */
    public DbNull(int e_type)
    {
        super();
        // _type is a java.sql.Types code passed to PreparedStatement.setNull when the parameter is
        // bound. Other codes can be given for types without a constant.
        _type = e_type;
    }
        
    
    /**
     * Returns the data type.
     * 
     * @return Data type.
     */
    public int getType()
    {
        // Read by DbStatement._bindVariable. BYTE uses SMALLINT, not TINYINT.
        return _type;
    }
    
}
