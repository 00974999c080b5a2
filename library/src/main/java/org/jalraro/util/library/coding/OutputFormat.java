package org.jalraro.util.library.coding;

public enum OutputFormat 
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
    OutputFormat(int value) 
    { _value = value; }
    
    
    /**
     * Returns the enumerator value.
     * 
     * @return Enumerator value.
     */
    public int getValue() 
    { return _value; }
    
    
    /**
     * Converts to an extended output format.
     * 
     * @return Output format.
     */
    public ExtendedOutputFormat toExtendedOutputFormat()
    {
        switch(_value)
        {
        case 1:
            return ExtendedOutputFormat.BASE64;
        case 2: 
            return ExtendedOutputFormat.HEX;
        }
        
        return ExtendedOutputFormat.PLAIN;
    }
}
