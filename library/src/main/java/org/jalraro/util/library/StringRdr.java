package org.jalraro.util.library;

/** 
 * <h4>String reader class</h4>
 * This class is equivalent to a StringReader with the difference
 * that it also provides access to the most recently read character
 * and does not need exception handling when accessed.
 */

@SuppressWarnings("javadoc")
public class StringRdr
{
    /** Current String. */
    protected String _string;
    
    /** Current position. */
    protected int _position;
    
    /** String length. */
    protected int _length;
    
    /** Current character. */
    protected char _current;
    
    
    
    /**
     * Creates a new instance of an StringReader class
     * at the given position.
     * 
     * @param str  String.
     * @param position Current position.
     */
    public StringRdr(String str, int position)
    {
        setString(str);
        // The position is set after setString and is not checked against the length. setString
        // alone leaves the position unchanged.
        _position = position;
    }


    /**
     * Creates a new instance of an StringReader class
     * with a zero based position.
     * 
     * @param str  String.
     */
    public StringRdr(String str)
    {
        this(str, 0);
    }


    /**
     * Creates a new instance of an StringReader class
     * with a null String and zero based position.
     */
    public StringRdr()
    {
        this(null, 0);
    }

    
    
    /**
     * Gets the current String.
     * 
     * @return  String.
     */
    public String getString()
    {
        return _string;
    }
    
    
    /**
     * Sets the current String.
     * 
     * @param value  String.
     */
    public void setString(String value)
    {
        _string = value;
        
        if(value == null)
        {
            // A null String counts as length 0, so more() is false and Read never touches it.
            _length = 0;
        }
        else
        {
            _length = value.length();
        }
    }
    
    
    /**
     * Gets the current character.
     * 
     * @return  Current character.
     */
    public char getCurrent()
    {
        return _current;
    }
    
    
    /**
     * Gets the current position.
     * 
     * @return  Current position.
     */
    public int getPosition()
    {
        return _position;
    }
    
    
    /**
     * Sets the current position.
     * 
     * @param value  Current position.
     */
    public void setPosition(int value)
    {
        _position = value;
    }
    
    
    /**
     * Returns the length of the string.
     * 
     * @return  String length.
     */
    public int length()
    {
        return _length;
    }
    
    
    /**
     * Returns if more characters are available.
     * 
     * @return  Returns <b>true</b> if more characters are available.
     */
    public boolean more()
    {
        return (_length > _position);
    }
    
    
    /**
     * Resets the reader position.
     */
    public void reset()
    {
        // Only the position is reset; the current character keeps its last value.
        _position = 0;
    }
    
    
    /**
     * Reads the next character.
     * 
     * @return  Returns <b>true</b> if a character was read.
     */
    public boolean Read()
    {
        if(more())
        {
            // Post-increment leaves the position on the next unread character.
            _current = _string.charAt(_position++);
            return true;
        }
        return false;
    }
}
