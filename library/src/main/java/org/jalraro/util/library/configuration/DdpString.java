package org.jalraro.util.library.configuration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.jalraro.util.library.CalendarOp;
import org.jalraro.util.library.FileOp;
import org.jalraro.util.library.StringOp;
import org.jalraro.util.library.coding.Base64;
import org.jalraro.util.library.coding.Hex;
import org.jalraro.util.library.coding.OutputFormat;

/** This class implements the DDP string class. */
public class DdpString implements Iterable<String>
{    
    /** Masking placeholder. */
    protected final String _BACKSLASH = new String(new char[] {'\uE000'});
    /** Masking placeholder. */
    protected final String _EQUAL = new String(new char[] {'\uE001'});
    /** Masking placeholder. */
    protected final String _SEMICOLON = new String(new char[] {'\uE002'});
    /** Masking placeholder. */
    protected final String _RETURN = new String(new char[] {'\uE003'});
    /** Masking placeholder. */
    protected final String _LINEFEED = new String(new char[] {'\uE004'});
    /** Masking placeholder. */
    protected final String _TAB = new String(new char[] {'\uE005'});
    /** Masking placeholder. */
    protected final String _SPACE = new String(new char[] {'\uE006'});
    /** Masking placeholder. */
    protected final String _COMMA = new String(new char[] {'\uE007'});
    /** Masking placeholder. */
    protected final String _BRACKET_OPEN = new String(new char[] {'\uE008'});
    /** Masking placeholder. */
    protected final String _BRACKET_CLOSE = new String(new char[] {'\uE009'});
    /** Masking placeholder. */
    protected final String _SLASH = new String(new char[] {'\uE00A'});

    
    
    /** Key value pairs. */
    protected HashMap<String, String> _items;
    
    
    /** 
     * Creates a new DDP string object.
     */
    public DdpString()
    {
        _items = new HashMap<String, String>();
    }

    /** 
     * Creates a new DDP string object from string data.
     * 
     * @param value Data string.
     * @param option Parse option.
     */
    public DdpString(String value, OutputFormat option)
    {
        switch(option)
        {
            case BASE64:
                setData(Base64.toString(value));
                break;
            case HEX:
               setData(Hex.toString(value));
                break;
            default:
                setData(value);
                break;
        }
    }

    /** 
     * Creates a new DDP string object from string data.
     * 
     * @param value Data string.
     */
    public DdpString(String value)
    {
        this(value, OutputFormat.PLAIN);
    }

    
    /** 
     * Creates a new DDP string object from string data.
     * 
     * @param value Data string.
     * @param option Parse option.
     */
    public static DdpString fromString(String value, OutputFormat option)
    {
        return new DdpString(value, option);
    }

    /** 
     * Creates a new DDP string object from string data.
     * 
     * @param value Data string.
     */
    public static DdpString fromString(String value)
    {
        return new DdpString(value);
    }

    
    /** 
     * Creates a new DDP string object from file.
     * 
     * @param fileName File name.
     * @param option Parse option.
     * 
     * @return DDP string object.
     */
    public static DdpString fromFile(String fileName, OutputFormat option)
    {
        return new DdpString(FileOp.read(fileName), option);
    }

    /** 
     * Creates a new DDP string object from file.
     * 
     * @param fileName File name.
     * 
     * @return DDP string object.
     */
    public static DdpString fromFile(String fileName)
    {
        return fromFile(fileName, OutputFormat.PLAIN);
    }
    

    /**
     * Retrieves a value from a DDP string.
     * 
     * @param text Text.
     * @param key Key.
     * 
     * @return Value.
     */
    public static String getDdpValue(String text, String key)
    {
        DdpString ddp = new DdpString(text);
        return ddp.getString(key);
    }
    

    /**
     * Sets a value in a DDP string.
     * 
     * @param text Text.
     * @param key Key.
     * @param value Value.
     * 
     * @return Resulting DDP string.
     */
    public static String setDdpValue(String text, String key, String value)
    {
        DdpString ddp = new DdpString(text);
        ddp.setString(key, value);
        return ddp.toString();
    }
    

    /**
     * Returns the data string.
     * 
     * @return Data string. 
     */
    public String getData()
    {
        StringBuilder rval = new StringBuilder();

        for(String i: _items.keySet())
        {
            rval.append(_maskKey(i));
            rval.append("=");
            rval.append(_mask(_items.get(i)));
            rval.append(";");
        }  
        
        return rval.toString();
    }

    /**
     * Sets the data string.
     * 
     * @param value Data string. 
     */
    public void setData(String value)
    {
        _items = new HashMap<String, String>();
        
        for(String i : _escapesToPlaceholders(value).split(";")) 
        {
            int pos = i.indexOf('=');
            
            try
            {
                String k = "";
                String v = "";
                
                if(pos < 0)
                {
                    k = _unmask(i.trim());
                }
                else
                {
                    k = _unmask(i.substring(0, pos).trim());
                    v = i.substring(pos + 1).trim();
                }

                if(!StringOp.isNullOrWhitespace(k)) { _items.put(k, v); }
            }
            catch(Exception ex) {}
        }
    }
    
    /**
     * Returns the key set.
     * 
     * @return Key set.
     */
    public Set<String> getKeys()
    {
        return _items.keySet();
    }
    

    /**
     * Returns the values.
     * 
     * @return Values.
     */
    public Collection<String> getValues()
    {
        ArrayList<String> rval = new ArrayList<String>();
        
        for(String i: _items.values()) { rval.add(_unmask(i)); }
        
        return rval;
    }
    
    
    /**
     * Returns a string parameter.
     * Returns the default value if the parameter does not exist.
     * 
     * @param key Parameter key.
     * @param defaultValue A string that is returned if the key does not exist.
     * 
     * @return Parameter value.
     */
    public String getString(String key, String defaultValue)
    {
        if(_items.containsKey(key)) { return _unmask(_items.get(key)); }
        return defaultValue;
    }

    /**
     * Returns a string parameter.
     * Returns empty string if the parameter does not exist.
     * 
     * @param key Parameter key.
     * 
     * @return Parameter value.
     */
    public String getString(String key)
    {
        return getString(key, "");
    }
    
    /**
     * Sets a string parameter.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setString(String key, String value)
    {
        _items.put(key, _toPlaceholders(value));
    }

    /**
     * Sets a string parameter.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setValue(String key, String value)
    {
        setString(key, value);
    }
    
    
    /**
     * Returns an integer parameter.
     * Returns the default value if the parameter does not exist or if the parameter value is invalid.
     * 
     * @param key Parameter key.
     * @param defaultValue A integer value that is returned if the key does not exist.
     * 
     * @return Parameter value.
     */
    public int getInteger(String key, int defaultValue)
    {
        try
        {
            if(!_items.containsKey(key)) { return defaultValue; }
            return Integer.parseInt(_items.get(key));
        }
        catch(Exception ex)
        {
            return defaultValue;
        }
    }

    /**
     * Returns an integer parameter.
     * Returns 0 If the parameter does not exist or if the parameter value is invalid.
     * 
     * @param key Parameter key.
     * 
     * @return Parameter value.
     */
    public int getInteger(String key)
    {
        return getInteger(key, 0);
    }
    
    /**
     * Sets an integer parameter.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setInteger(String key, int value)
    {
        _items.put(key, Integer.toString(value));
    }

    /**
     * Sets an integer parameter.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setValue(String key, int value)
    {
        setInteger(key, value);       
    }
    
    
    /**
     * Returns a boolean parameter.
     * Numeric values are true if unequal to 0.
     * 
     * @param key Parameter key.
     * @param defaultValue A boolean value that is returned if the key does not exist.
     * 
     * @return Parameter value.
     */
    public boolean getBoolean(String key, boolean defaultValue)
    {
        String text = getString(key, defaultValue ? "true" : "false");
        
        try
        {
            return !(Integer.parseInt(text) == 0);
        }
        catch(Exception ex)
        {
            return (text.toLowerCase().startsWith("t") || text.toLowerCase().startsWith("y"));
        }
    }

    /**
     * Returns a boolean parameter.
     * Numeric values are true if unequal to 0.
     * 
     * @param key Parameter key.
     * 
     * @return Parameter value.
     */
    public boolean getBoolean(String key)
    {
        return getBoolean(key, false);
    }
    
    /**
     * Sets a boolean parameter.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setBoolean(String key, boolean value)
    {
        _items.put(key, value ? "true" : "false");
    }


    /**
     * Sets a boolean parameter.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setValue(String key, boolean value)
    {
        setBoolean(key, value);       
    }
    
    
    /**
     * Returns a date/time parameter.
     * Returns the default value if the parameter does not exist or if the parameter value is invalid.
     * 
     * @param key Parameter key.
     * @param defaultValue A calendar value that is returned if the key does not exist.
     * 
     * @return Parameter value.
     */
    public Calendar getDateTime(String key, Calendar defaultValue)
    {
        try
        {
            return CalendarOp.parseTimestamp(getString(key), defaultValue);
        }
        catch(Exception ex)
        {
            return defaultValue;
        }
    }
    
    /**
     * Returns a date/time parameter.
     * Returns 1970-01-01 if the parameter does not exist or if the parameter value is invalid.
     * 
     * @param key Parameter key.
     * 
     * @return Parameter value.
     */
    public Calendar getDateTime(String key)
    {
        return getDateTime(key, CalendarOp.createCalendar(1970, 1, 1));
    }
    
    /**
     * Sets a date/time parameter.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setDateTime(String key, Date value)
    {
        _items.put(key, CalendarOp.toTimestamp(value));
    }

    /**
     * Sets a date/time parameter.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setDateTime(String key, Calendar value)
    {
        _items.put(key, CalendarOp.toTimestamp(value));
    }

    /**
     * Sets a datetime parameter.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setValue(String key, Date value)
    {
        setDateTime(key, value);
    }


    /**
     * Sets a datetime parameter.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setValue(String key, Calendar value)
    {
        setDateTime(key, value);
    }
    
    
    /**
     * Returns a string array parameter.
     * Returns the default value if the parameter does not exist.
     * Array values are separated by commas in the DDP string.
     * 
     * @param key Parameter key.
     * @param defaultValue A string array that is returned if the key does not exist.
     * 
     * @return Parameter value.
     */
    public String[] getStringArray(String key, String[] defaultValue)
    {
        if(StringOp.isNullOrEmpty(_items.get(key))) { return defaultValue; }
        
        String[] rval = _items.get(key).split(",");

        for(int i = 0; i < rval.length; i++)
        {
            rval[i] = _unmask(rval[i].trim());
        }
        
        return rval;
    }
    
    /**
     * Returns a string array parameter.
     * Returns an empty array if the parameter does not exist.
     * Array values are separated by commas in the DDP string.
     * 
     * @param key Parameter key.
     * 
     * @return Parameter value.
     */
    public String[] getStringArray(String key)
    {
        return getStringArray(key, new String[0]);
    }
    
    /**
     * Sets a string array parameter.
     * Array values are separated by commas.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setStringArray(String key, String[] value)
    {
        String v = "";
        
        for(int i = 0; i < value.length; i++)
        {
            if(i != 0) { v += ", "; }
            v += _toPlaceholders(value[i]);
        }
        
        _items.put(key, v);
    }

    /**
     * Sets a string array parameter.
     * Array values are separated by commas.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setValue(String key, String[] value)
    {
        setStringArray(key, value);       
    }
    
    
    /**
     * Returns an integer array parameter.
     * Returns the default value if the parameter does not exist or is invalid.
     * Array values are separated by commas in the DDP string.
     * 
     * @param key Parameter key.
     * @param defaultValue A integer array that is returned if the key does not exist.
     * 
     * @return Parameter value.
     */
    public int[] getIntegerArray(String key, int[] defaultValue)
    {
        try
        {
            if(StringOp.isNullOrEmpty(_items.get(key))) { return defaultValue; }
            
            String[] vals = _items.get(key).split(",");
            int[] rval = new int[vals.length];
            
            for(int i = 0; i < rval.length; i++)
            {
                rval[i] = Integer.parseInt(vals[i].trim());
            }
            
            return rval;
        }
        catch(Exception ex)
        {
            return defaultValue;
        }
    }
    
    /**
     * Returns an integer array parameter.
     * Returns an empty array if the parameter does not exist.
     * Array values are separated by commas in the DDP string.
     * 
     * @param key Parameter key.
     * 
     * @return Parameter value.
     */
    public int[] getIntegerArray(String key)
    {
        return getIntegerArray(key, new int[0]);
    }
    
    /**
     * Sets a integer array parameter.
     * Array values are separated by commas.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setIntegerArray(String key, int[] value)
    {
        String v = "";
        
        for(int i = 0; i < value.length; i++)
        {
            if(i != 0) { v += ", "; }
            v += Integer.toString(value[i]);
        }
        
        _items.put(key, v);
    }

    /**
     * Sets an integer array parameter.
     * Array values are separated by commas.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setValue(String key, int[] value)
    {
        setIntegerArray(key, value);       
    }
    
    
    /**
     * Returns a boolean array parameter.
     * Returns the default value if the parameter does not exist.
     * Array values are separated by commas in the DDP string.
     * 
     * @param key Parameter key.
     * @param defaultValue A boolean array that is returned if the key does not exist.
     * 
     * @return Parameter value.
     */
    public boolean[] getBooleanArray(String key, boolean[] defaultValue)
    {
        try
        {
            if(StringOp.isNullOrEmpty(_items.get(key))) { return defaultValue; }
            
            String[] vals = _items.get(key).split(",");
            boolean[] rval = new boolean[vals.length];
            
            for(int i = 0; i < rval.length; i++)
            {
                try
                {
                    rval[i] = !(Integer.parseInt(vals[i].trim()) == 0);
                }
                catch(Exception ex)
                {
                    rval[i] = (vals[i].trim().startsWith("t") || vals[i].trim().startsWith("y"));
                }
            }
            
            return rval;
        }
        catch(Exception ex)
        {
            return defaultValue;
        }
    }
    
    /**
     * Returns a boolean array parameter.
     * Returns an empty array if the parameter does not exist.
     * Array values are separated by commas in the DDP string.
     * 
     * @param key Parameter key.
     * 
     * @return Parameter value.
     */
    public boolean[] getBooleanArray(String key)
    {
        return getBooleanArray(key, new boolean[0]);
    }
    
    /**
     * Sets a boolean array parameter.
     * Array values are separated by commas.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setBooleanArray(String key, boolean[] value)
    {
        String v = "";
        
        for(int i = 0; i < value.length; i++)
        {
            if(i != 0) { v += ", "; }
            v += (value[i] ? "true" : "false");
        }
        
        _items.put(key, v);
    }

    /**
     * Sets a boolean array parameter.
     * Array values are separated by commas.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setValue(String key, boolean[] value)
    {
        setBooleanArray(key, value);       
    }
    
    
    /**
     * Returns a date/time array parameter.
     * Returns the default value if the parameter does not exist or is invalid.
     * Array values are separated by commas in the DDP string.
     * 
     * @param key Parameter key.
     * @param defaultValue A calendar array that is returned if the key does not exist.
     * 
     * @return Parameter value.
     */
    public Calendar[] getDateTimeArray(String key, Calendar[] defaultValue)
    {
        try
        {
            if(StringOp.isNullOrEmpty(_items.get(key))) { return defaultValue; }
            
            String[] vals = _items.get(key).split(",");
            Calendar[] rval = new Calendar[vals.length];
            
            for(int i = 0; i < rval.length; i++)
            {
                rval[i] = CalendarOp.parseTimestamp(vals[i].trim());
            }
            
            return rval;
        }
        catch(Exception ex)
        {
            return defaultValue;
        }
    }
    
    /**
     * Returns a date/time array parameter.
     * Returns an empty array if the parameter does not exist.
     * Array values are separated by commas in the DDP string.
     * 
     * @param key Parameter key.
     * 
     * @return Parameter value.
     */
    public Calendar[] getDateTimeArray(String key)
    {
        return getDateTimeArray(key, new Calendar[0]);
    }
    
    /**
     * Sets a date/time array parameter.
     * Array values are separated by commas.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setDateTimeArray(String key, Calendar[] value)
    {
        String v = "";
        
        for(int i = 0; i < value.length; i++)
        {
            if(i != 0) { v += ", "; }
            v += CalendarOp.toTimestamp(value[i]);
        }
        
        _items.put(key, v);
    }
    
    /**
     * Sets a date/time array parameter.
     * Array values are separated by commas.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setDateTimeArray(String key, Date[] value)
    {
        String v = "";
        
        for(int i = 0; i < value.length; i++)
        {
            if(i != 0) { v += ", "; }
            v += CalendarOp.toTimestamp(value[i]);
        }
        
        _items.put(key, v);
    }

    /**
     * Sets a date/time array parameter.
     * Array values are separated by commas.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setValue(String key, Calendar[] value)
    {
        setDateTimeArray(key, value);       
    }
    
    /**
     * Sets a date/time array parameter.
     * Array values are separated by commas.
     * 
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void setValue(String key, Date[] value)
    {
        setDateTimeArray(key, value);       
    }
    
    
    /**
     * Adds a DDP string object.
     * 
     * @param value DDP string to add to the object.
     * @param overwrite If true values of existing keys will be overwritten by the new values.
     */
    public void add(DdpString value, boolean overwrite)
    {
        for(String i: value._items.keySet())
        {
            if(_items.containsKey(i))
            {
                if(overwrite) { _items.put(i, value._items.get(i)); }
            }
            else
            {
                _items.put(i, value._items.get(i));
            }
        }
    }
    
    /**
     * Removes a key from the string.
     * 
     * @param key Key.
     */
    public void remove(String key)
    {
        _items.remove(key);
    }
    
    
    /** 
     * Returns a string representation.
     * 
     * @param option Output format.
     * 
     * @return String representation.
     */
    public String toString(OutputFormat option)
    {
        switch(option)
        {
            case BASE64:
                return Base64.toBase64(getData());
            case HEX:
                return Hex.toHex(getData());
            default:
                return getData();
        }
    }

    /** 
     * Returns a DDP string representation.
     * 
     * @return DDP string representation.
     */
    @Override
    public String toString()
    {
        return toString(OutputFormat.PLAIN);
    }
    

    @Override
    public Iterator<String> iterator()
    {
        return _items.keySet().iterator();
    }
    

    /**
     * Saves the string to a file.
     * 
     * @param fileName File name.
     * @param option Output format.
     * 
     * @throws IOException
     */
    public void save(String fileName, OutputFormat option) throws IOException
    {
        FileOp.putContents(fileName, toString(option));
    }

    /**
     * Saves the string to a file.
     * 
     * @param fileName File name.
     * 
     * @throws IOException
     */
    public void save(String fileName) throws IOException
    {
        save(fileName, OutputFormat.PLAIN);
    }

    
    /**
     * Converts placeholders to escape sequences.
     * 
     * @param text Text.
     * @return Masked text.
     */
    protected String _mask(String text)
    {
        if(text == null) { return ""; }

        return text
                   .replace(_BACKSLASH, "\\\\")
                   .replace(_EQUAL, "\\=")
                   .replace(_SEMICOLON, "\\;")
                   .replace(_RETURN, "\\r")
                   .replace(_LINEFEED, "\\n")
                   .replace(_TAB, "\\t")
                   .replace(_SPACE, "\\_")
                   .replace(_COMMA, "\\,")
                   .replace(_BRACKET_OPEN, "\\{")
                   .replace(_BRACKET_CLOSE, "\\}")
                   .replace(_SLASH, "\\/");
    }

    /**
     * Converts escape sequences to placeholders.
     * 
     * @param text Text.
     * @return Masked text.
     */
    protected String _escapesToPlaceholders(String text)
    {
        if(text == null) { return ""; }
        
        return text
                   .replace("\\\\", _BACKSLASH)
                   .replace("\\=", _EQUAL)
                   .replace("\\;", _SEMICOLON)
                   .replace("\\r", _RETURN)
                   .replace("\\n", _LINEFEED)
                   .replace("\\t", _TAB)
                   .replace("\\_", _SPACE)
                   .replace("\\,", _COMMA)
                   .replace("\\{", _BRACKET_OPEN)
                   .replace("\\}", _BRACKET_CLOSE)
                   .replace("\\/", _SLASH);
                   
    }
    
    
    /**
     * Escapes special characters of a key.
     * 
     * @param text Text.
     * @return Masked text.
     */
    protected String _maskKey(String text)
    {
        if(text == null) { return ""; }

        return StringOp.replaceStart(StringOp.replaceEnd(text
                                                            .replace("\\", "\\\\")
                                                            .replace("=", "\\=")
                                                            .replace(";", "\\;")
                                                            .replace("\r", "\\r")
                                                            .replace("\n", "\\n")
                                                            .replace("\t", "\\t")
                                                            .replace(",", "\\,")
                                                            .replace("{", "\\{")
                                                            .replace("}", "\\}")
                                                            .replace("/", "\\/"), " ", "\\_"), " ", "\\_");
    }

    /**
     * Replaces special characters by placeholders.
     * 
     * @param text Text.
     * @return Masked text.
     */
    protected String _toPlaceholders(String text)
    {
        if(text == null) { return ""; }

        return StringOp.replaceStart(StringOp.replaceEnd(text
                                                            .replace("\\", _BACKSLASH)
                                                            .replace("=", _EQUAL)
                                                            .replace(";", _SEMICOLON)
                                                            .replace("\r", _RETURN)
                                                            .replace("\n", _LINEFEED)
                                                            .replace("\t", _TAB)
                                                            .replace(",", _COMMA)
                                                            .replace("{", _BRACKET_OPEN)
                                                            .replace("}", _BRACKET_CLOSE)
                                                            .replace("/", _SLASH), " ", _SPACE), " ", _SPACE);
    }
    
    
    /**
     * Unmasks the given text.
     * 
     * @param text Text.
     * @return Unmasked text.
     */
    protected String _unmask(String text)
    {
        if(text == null) { return ""; }
        
        return text
                   .replace(_BACKSLASH, "\\")
                   .replace(_EQUAL, "=")
                   .replace(_SEMICOLON, ";")
                   .replace(_RETURN, "\r")
                   .replace(_LINEFEED, "\n")
                   .replace(_TAB, "\t")
                   .replace(_SPACE, " ")
                   .replace(_COMMA, ",")
                   .replace(_BRACKET_OPEN, "{")
                   .replace(_BRACKET_CLOSE, "}")
                   .replace(_SLASH, "/");
    }
}
