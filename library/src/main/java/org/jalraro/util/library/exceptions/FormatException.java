package org.jalraro.util.library.exceptions;

/** 
 * <h4>Format exception</h4>
 * This exception is thrown when a String does not have a valid format.
 */


public class FormatException extends Exception
{
    /**
     * Creates a new instance of the FormatException class.
     * 
     * @param cause  Cause.
     */
    public FormatException(Throwable cause)
    {
        super(cause);
    }
    
}
