package org.jalraro.util.library.exceptions;

/** 
 * <h4>Invalid operation exception</h4>
 * This exception is thrown when an operation cannot be done.
 */


public class InvalidOperationException extends Exception
{
    /**
     * Creates a new instance of the InvalidOperationException class.
     * 
     * @param message  Message.
     */
    public InvalidOperationException(String message)
    {
        super(message);
    }
    
}
