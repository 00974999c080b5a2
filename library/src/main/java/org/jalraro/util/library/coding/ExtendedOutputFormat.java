package org.jalraro.util.library.coding;

public enum ExtendedOutputFormat 
{
    /** Plain output format. */
    PLAIN(0),
    
    /** Base64 output format. */ 
    BASE64(1), 
    
    /** Hex output format. */ 
    HEX(2);

    
    /** Enumerator value. */
    private final int _value;
    
    
    /**
     * Constructor.
     * 
     * @param value Enumerator value.
     */
    ExtendedOutputFormat(int value) 
    { _value = value; }
    
    
    /**
     * Returns the enumerator value.
     * 
     * @return Enumerator value.
     */
    public int getValue() 
    { return _value; }
    
    
    /**
     * Converts to an output format.
     * 
     * @return Output format.
     *
     * @throws IndexOutOfBoundsException if the value has no matching output format.
     */
    public OutputFormat toOutputFormat() throws IndexOutOfBoundsException
    {
        switch(_value)
        {
        case 0:
            return OutputFormat.PLAIN;
        case 1:
            return OutputFormat.BASE64;
        case 2: 
            return OutputFormat.HEX;
        }
        
        throw new IndexOutOfBoundsException();
    }
}
