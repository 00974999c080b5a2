package org.jalraro.util.library;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Pattern;

/** 
 * <h4>String helper class</h4>
 * This class contains methods to handle typical String operations.
 */


public final class StringOp
{
    /** Alphanumerical char array. */
    private static final char[] _ALPHA = new char[] {'A', 'a', '9', 'B', 'b', '8', 'C', 'c', '7', 'D', 'd', '6', 'E', 'e', '5', 'F',
                                                     'f', '4', 'G', 'g', '3', 'H', 'h', '2', 'I', 'i', '1', 'J', 'j', '0', 'K', 'k',
                                                     'L', 'l', 'M', 'm', 'N', 'n', 'O', 'o', 'P', 'p', 'Q', 'q', 'R', 'r', 'S', 's',
                                                     'T', 't', 'U', 'u', 'V', 'v', 'W', 'w', 'X', 'x', 'Y', 'y', 'Z', 'z'};
	
	
	/**
	 * Generates a random String.
	 * 
	 * @param length  Length of the String to generate.
	 * @return        Random String.
	 */
	public static final String random(int length)
	{
		StringBuilder rval = new StringBuilder();
		
		for(int i = 0; i < length; i++)
		{
			rval.append(_ALPHA[RandomOp.next(0, _ALPHA.length)]);
		}
		
		return rval.toString();
	}
	
	
	/**
	 * Generates a random String.
	 * 
	 * @return  Random 24 character String.
	 */
	public static final String random()
	{
		return random(24);
	}

	
	/**
     * Generates a unique String.
     * 
     * @param length  Length of the String to generate.
     * @return        Unique String.
     */
	public static final String unique(int length)
	{
		// The result is three random characters, then the current milliseconds in base 62, then
		// random padding. The total always exceeds length, so the cut is safe for any non-negative
		// length.
		return (StringOp.random(3) + StringOp.toAlpha(Calendar.getInstance().getTimeInMillis()) + StringOp.random(length)).substring(0, length);
	}
	
	
    /**
     * Generates a unique String.
     * 
     * @return  Unique 24 character String.
     */
	public static final String unique()
	{
		return unique(24);
	}
	
	
	/**
	 * Converts a long value to alphanumerical representation.
	 * 
	 * @param value  Value.
	 * @return       Alphanumerical representation.
	 */
	public static String toAlpha(long value)
	{
	    StringBuilder rval = new StringBuilder();
	    
	    long val = value;
	    // Negative values get a leading '-' and are converted by their magnitude.
	    if(val < 0)
	    {
	        rval.append('-');
	        val = -val;
	    }
	    
        // Digits come out least significant first and are not reversed, so 62 gives "Aa" and 63
        // gives "aa". Zero produces an empty String.
        for(; val > 0; val /= _ALPHA.length)
        {
            // Digit values follow the order of _ALPHA, not 0-9 then A-Z.
            rval.append(_ALPHA[(int)(val % _ALPHA.length)]);
        }	    
	    
	    return rval.toString();
	}
	
	
    /**
     * Converts an int value to alphanumerical representation.
     * 
     * @param value  Value.
     * @return       Alphanumerical representation.
     */
    public static String toAlpha(int value)
    {
        return toAlpha((long)value);
    }


    /**
     * Converts a short value to alphanumerical representation.
     * 
     * @param value  Value.
     * @return       Alphanumerical representation.
     */
    public static String toAlpha(short value)
    {
        return toAlpha((long)value);
    }
	
	
    /**
     * Returns if a String is null or empty.
     * 
     * @param value  Value.
     * @return       Returns <b>true</b> if the String is null or empty.
     */
    public static final boolean isNullOrEmpty(String value)
    {
        if(value == null) return true;
        
        return value.equals("");
    }


    /**
     * Returns if a String is null, empty or contains nothing but white spaces.
     * 
     * @param value  Value.
     * @return       Returns <b>true</b> if the String is null, empty or only contains white spaces.
     */
	public static final boolean isNullOrWhitespace(String value)
	{
		if(value == null) return true;
		
		// trim removes every character up to U+0020, so control characters count as whitespace
		// here too.
		return value.trim().equals("");
	}
	
	
	/**
	 * Converts a byte array to a String using the specified charset.
	 * 
	 * @param b        Byte array.
	 * @param charset  Charset.
	 * @return         String.
	 */
	public static final String toString(byte[] b, Charset charset)
	{
	    return new String(b, charset);
	}


    /**
     * Converts a byte array to a String.
     * 
     * @param b  Byte array.
     * @return   String.
     */
	public static final String toString(byte[] b)
	{
	    return new String(b, StandardCharsets.UTF_8);
	}
	
	
	/**
	 * Contatenates a String array.
	 * 
	 * @param array  Array.
	 * @return       String.
	 */
	public static final String concatStrings(String[] array)
	{
		StringBuilder rval = new StringBuilder();
		// The line separator goes only between elements, and an empty array gives "".
		String sep = EnvOp.getLineSeparator();
		
		for(int i = 0; i < array.length; i++)
		{ 
			if(i != 0) rval.append(sep);
			rval.append(array[i]);
		}
		
		return rval.toString();
	}
	
	
	/**
	 * Aligns a String left.
	 * 
	 * @param value   Value.
	 * @param length  Length.
	 * @param pad     Pad character.
	 * @return        String.
	 */
	public static final String padLeft(String value, int length, char pad)
	{
		String rval = value;
		
		// Pad characters are prepended, and nothing is cut: a value already at or beyond length is
		// returned unchanged.
		while(rval.length() < length)
		{
			rval = pad + rval;
		}
		
		return rval;
	}
	
	
    /**
     * Aligns a String right.
     * 
     * @param value   Value.
     * @param length  Length.
     * @param pad     Pad character.
     * @return        String.
     */
	public static final String padRight(String value, int length, char pad)
	{
		String rval = value;
		
		// Pad characters are appended, and longer values are returned unchanged.
		while(rval.length() < length)
		{
			rval = rval + pad;
		}
		
		return rval;
	}
	
	
	/**
	 * Returns a value or a default value if the given value is <b>null</b>.
	 * 
	 * @param value         Value.
	 * @param defaultValue  Default value.
	 * @return              String.
	 */
	public static final String nvl(String value, String defaultValue)
	{
	    return (value == null) ? defaultValue : value;
	}
	
	
    /**
     * Returns a value or an empty String if the given value is <b>null</b>.
     * 
     * @param value  Value.
     * @return       String.
     */
    public static final String nvl(String value)
    {
        return nvl(value, "");
    }
	
	
	/**
	 * Matches a text with a pattern.
	 * 
	 * @param expression   Expression.
	 * @param caseSensitive Case sensitive flag.
	 * @param pattern      Pattern.
	 * @return             Returns <b>true</b> if the pattern was matched.
	 */
	public static final boolean matches(String expression, boolean caseSensitive, String pattern)
	{
		// A null pattern matches any expression.
		if(pattern == null) return true;

		String regx = "^";
		// The pattern is quoted, so only '*' and '?' act as wildcards. For example, "*.txt" becomes
		// "^\Q\E.*\Q.txt\E$".
		regx += Pattern.quote(pattern).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
		regx += "$";
		
		if(caseSensitive)
		{
		    // Because of the ^ and $ anchors, find() succeeds only when the whole expression
		    // matches.
		    return Pattern.compile(regx).matcher(expression).find();
		}
			
		return Pattern.compile(regx, Pattern.CASE_INSENSITIVE).matcher(expression).find();
	}
	
	
	/**
     * Matches a text against iterable patterns.
     * 
     * @param expression    Expression.
     * @param caseSensitive Case sensitive flag.
     * @param pattern       Pattern.
     * @return              Returns <b>true</b> if any of the patterns was matched.
     */
	public static final boolean matches(String expression, boolean caseSensitive, Iterable<String> pattern)
	{
		if(pattern == null) return true;
		// An empty pattern collection matches everything, just like null.
		if(CollectionOp.count(pattern) == 0) return true;
		
		for(String i: pattern)
		{
			if(matches(expression, caseSensitive, i)) return true;
		}
		
		return false;
	}
	

    /**
     * Matches a text against iterable patterns.
     * 
     * @param expression    Expression.
     * @param caseSensitive Case sensitive flag.
     * @param pattern       Pattern.
     * @return              Returns <b>true</b> if any of the patterns was matched.
     */
	public static final boolean matches(String expression, boolean caseSensitive, String... pattern)
	{
		return matches(expression, caseSensitive, Arrays.asList(pattern));
	}
	
	
    /**
     * Matches a text against iterable patterns.
     * 
     * @param expression    Expression.
     * @param pattern       Pattern.
     * @return              Returns <b>true</b> if any of the patterns was matched.
     */
    public static final boolean matches(String expression, String... pattern)
    {
        return matches(expression, true, Arrays.asList(pattern));
    }


    /**
     * Matches a text against iterable patterns.
     * 
     * @param expression    Expression.
     * @param pattern       Pattern.
     * @return              Returns <b>true</b> if any of the patterns was matched.
     */
    public static final boolean matches(String expression, Iterable<String> pattern)
    {
        return matches(expression, true, pattern);
    }
	
	
	/**
	 * Removes trailing and start characters.
	 * 
	 * @param str  String.
	 * @param chr  Characters to trim.
	 * @return     Trimmed String.
	 */
	public static final String trim(String str, char... chr)
	{
	    return trimStart(trimEnd(str, chr), chr);
	}


	/**
	 * Removes trailing characters.
	 * 
	 * @param str  String.
	 * @param chr  Characters to trim.
	 * @return     Trimmed String.
	 */
	public static final String trimEnd(String str, char... chr)
	{
	    String rval = str;
	    
	    boolean loop = true;
	    
	    while(loop)
	    {
    	    // Checked before charAt, so a String made only of trim characters ends as "" instead
    	    // of throwing.
    	    if(rval.length() == 0) break;

    	    loop = false;
    	    for(char i: chr)
    	    {
    	        // Each pass removes at most one character and then restarts the scan over all trim
    	        // characters.
    	        if(rval.charAt(rval.length() - 1) == i)
    	        {
    	            rval = rval.substring(0, rval.length() - 1);
    	            loop = true;
    	            break;
    	        }
    	    }
	    }
	    
	    
	    return rval;
	}
	

    /**
     * Removes start characters.
     * 
     * @param str  String.
     * @param chr  Characters to trim.
     * @return     Trimmed String.
     */
    public static final String trimStart(String str, char... chr)
    {
        String rval = str;
        
        boolean loop = true;
        
        while(loop)
        {
            // Checked before charAt, so a String made only of trim characters ends as "".
            if(rval.length() == 0) break;

            loop = false;
            for(char i: chr)
            {
                if(rval.charAt(0) == i)
                {
                    rval = rval.substring(1);
                    loop = true;
                    break;
                }
            }
        }
        
        
        return rval;
    }


	/**
     * Replaces a string at the start of a String.
     * 
     * @param str      String.
     * @param find     String to replace.
     * @param replace  static replacement String.
     * @return         Replaced String.
     */
    public static final String replaceStart(String str, String find, String replace)
    {
        int n = 0;
        String rval = str;
        
        // Counts the repeated leading matches. For example, replaceStart("//a", "/", "x") gives
        // "xxa".
        while(rval.startsWith(find))
        {
            n++;
            rval = rval.substring(find.length());
        }
        
        for(int i = 0; i < n; i++)
        {
            rval = replace + rval;
        }
        
        return rval;
    }
    
    
    /**
     * Replaces a string at the end of a String.
     * 
     * @param str      String.
     * @param find     String to replace.
     * @param replace  static replacement String.
     * @return         Replaced String.
     */
    public static final String replaceEnd(String str, String find, String replace)
    {
        int n = 0;
        String rval = str;
        
        // Each pass removes one full copy of find. For example, replaceEnd("a..", ".", "!") gives
        // "a!!".
        while(rval.endsWith(find))
        {
            n++;
            rval = rval.substring(0, rval.length() - find.length());
        }
        
        for(int i = 0; i < n; i++)
        {
            rval = rval + replace;
        }
        
        return rval;
    }


}
