package org.jalraro.util.library.configuration;

/**
 * Mode.
 */
public enum OpenMode
{
    /** Parse string. */
    PARSE(1),
    /** Open file. */
    FILE(2),
    /** Open URL. */
    HTTP(2);

    
    /**
     * Creates a new mode enumeration option.
     * 
     * @param value Mode value.
     */
    OpenMode(int value)
    {
        _value = value;
    }

    
    /**
     * Returns the mode value.
     * 
     * @return Mode value.
     */
    public int getValue()
    {
        return _value;
    }

    /** Mode value. */
    private final int _value;
}
