package org.jalraro.util.library.configuration;

import java.util.Calendar;
import java.util.Date;

import org.jalraro.util.library.CalendarOp;
import org.jalraro.util.library.StringOp;

/**
 * This class implements a configuration file entry.
 */

public class ConfigEntry
{
    /** Parent data file. */
    protected ConfigFile __file = null;
    
    /** Parent section. */
    protected ConfigSection __parent = null;
    
    /** Unmasked string value. */
    protected String __value = null;
    
    /** Masked string value. */
    protected String __maskedValue = null;

    /** Entry name. */
    protected String _name = null;
    
    
    /**
     * Constructor.
     */
    public ConfigEntry()
    {}
    
    
    /**
     * Constructor.
     * 
     * @param file Parent file.
     * @param parent Parent.
     * @param data Entry line data.
     */
    ConfigEntry(ConfigFile file, ConfigSection parent, String data)
    {
        __file = file;
        __parent = parent;

        String spc_bs = ""; while(data.contains(spc_bs)) { spc_bs += ((char)5); }; 
        String spc_eq = spc_bs + ((char)4);
        spc_bs += ((char)5);

        data = data.replace("\\\\", spc_bs).replace("\\=", spc_eq);
        
        if(data.contains("="))
        {
            _name = data.substring(0, data.indexOf('=')).trim();
            __maskedValue = data.substring(data.indexOf('=') + 1).trim();
            
            _name = ConfigFile.__unmask(_name.replace(spc_eq, "\\=").replace(spc_bs, "\\\\"));
            __maskedValue = __maskedValue.replace(spc_eq, "\\=").replace(spc_bs, "\\\\");
            __value = ConfigFile.__unmask(__maskedValue);
        }
        else
        {
            _name = ConfigFile.__unmask(data.trim().replace(spc_eq, "\\=").replace(spc_bs, "\\\\"));
            __maskedValue = null;
            __value = null;
        }
    }
    
    
    /**
     * Returns the parent.
     * 
     * @return Parent.
     */
    public ConfigFile getParentFile()
    { return __file; }

    
    /**
     * Returns the parent.
     * 
     * @return Parent.
     */
    public ConfigSection getParentSection()
    { return __parent; }

    
    /**
     * Returns the entry name.
     * 
     * @return Entry name.
     */
    public String getName()
    { return _name; }
    
    
    /**
     * Sets the entry name.
     * 
     * @param value Entry name.
     */
    public void setName(String value)
    { 
        if(!_name.equals(value)) __parent.getEntries().remove(value);
        _name = value;
    }
    
    
    /**
     * Gets an entry path.
     * 
     * @return Entry path.
     */
    public String getPath()
    { return __parent.getPath() + '/' + ConfigFile.__mask(_name); }
    
    
    /**
     * Gets a string value of the entry.
     * 
     * @param defaultValue Default value to return if the value is not set.
     * 
     * @return Entry value.
     */
    public String getString(String defaultValue)
    {
        if(__value == null) { return defaultValue; }
        return __value;
    }
    
    
    /**
     * Gets a string value of the entry.
     * 
     * @return Entry value.
     */
    public String getString()
    { return getString(""); }
    
    
    /**
     * Sets a string value of the entry.
     * 
     * @param value Value.
     */
    public void setString(String value)
    { 
        __value = value;
        __maskedValue = ConfigFile.__mask(value);
    }

    
    /**
     * Sets a string value of the entry.
     * 
     * @param value Value.
     */
    public void setValue(String value)
    { setString(value); }
    
    
    /**
     * Gets a boolean value of the entry.
     * 
     * @param defaultValue Default value to return if the value is not set.
     * 
     * @return Entry value.
     */
    public boolean getBoolean(boolean defaultValue)
    {
        if(__value == null) { return defaultValue; }
        
        try
        { 
            return Integer.parseInt(__value) != 0;
        }
        catch(Exception e) 
        {  
            return __value.toLowerCase().startsWith("t") || __value.toLowerCase().startsWith("y");
        }
    }
    
    
    /**
     * Gets a boolean value of the entry.
     * 
     * @return Entry value.
     */
    public boolean getBoolean()
    { return getBoolean(false); }
    
    
    /**
     * Sets a boolean value of the entry.
     * 
     * @param value Entry value.
     */
    public void setBoolean(boolean value)
    { __value = __maskedValue = (value ? "true" : "false"); }
    
    
    /**
     * Sets a boolean value of the entry.
     * 
     * @param value Entry value.
     */
    public void setValue(boolean value)
    { setBoolean(value); }
    
    
    /**
     * Gets a numeric boolean value of the entry.
     * 
     * @param defaultValue Default value to return if the value is not set.
     * 
     * @return Entry value.
     */
    public boolean getNumericBoolean(boolean defaultValue)
    {
        if(__value == null) { return defaultValue; }
        
        try
        { 
            return Integer.parseInt(__value) != 0;
        }
        catch(Exception e) 
        {  
            return false;
        }
    }
    
    
    /**
     * Gets a boolean value of the entry.
     * 
     * @return Entry value.
     */
    public boolean getNumericBoolean()
    { return getNumericBoolean(false); }
    
    
    /**
     * Sets a numeric boolean value of the entry.
     * 
     * @param value Entry value.
     */
    public void setNumericBoolean(boolean value)
    { __value = __maskedValue = (value ? "1" : "0"); }
    
    
    /**
     * Gets an integer value of the entry.
     * 
     * @param defaultValue Default value to return if the value is not set.
     * 
     * @return Entry value.
     */
    public int getInteger(int defaultValue)
    {
        if(__value == null) { return defaultValue; }
        
        try
        { 
            return Integer.parseInt(__value);
        }
        catch(Exception e) 
        {   
            return defaultValue;
        }
    }
    
    
    /**
     * Gets an integer value of the entry.
     * 
     * @return Entry value.
     */
    public int getInteger()
    { return getInteger(0); }
    
    
    /**
     * Sets an integer value of the entry.
     * 
     * @param value Value.
     */
    public void setInteger(int value)
    { __value = __maskedValue = Integer.toString(value); }
    
    
    /**
     * Sets an integer value of the entry.
     * 
     * @param value Value.
     */
    public void setValue(int value)
    { setInteger(value); }
    
    
    /**
     * Gets a long value of the entry.
     * 
     * @param defaultValue Default value to return if the value is not set.
     * 
     * @return Entry value.
     */
    public long getLong(long defaultValue)
    {
        if(__value == null) { return defaultValue; }
        
        try
        { 
            return Long.parseLong(__value);
        }
        catch(Exception e) 
        {   
            return defaultValue;
        }
    }
    
    
    /**
     * Gets a long value of the entry.
     * 
     * @return Entry value.
     */
    public long getLong()
    { return getLong(0); }
    
    
    /**
     * Sets a long value of the entry.
     * 
     * @param value Value.
     */
    public void setLong(long value)
    { __value = __maskedValue = Long.toString(value); }
    
    
    /**
     * Sets a long value of the entry.
     * 
     * @param value Value.
     */
    public void setValue(long value)
    { setLong(value); }
    
    
    /**
     * Sets a date and time value of the entry.
     * 
     * @param value Value.
     */
    public void setDateTime(Date value)
    { __value = __maskedValue = CalendarOp.toTimestamp(value); }
    
    
    /**
     * Sets a date and time value of the entry.
     * 
     * @param value Value.
     */
    public void setValue(Date value)
    { setDateTime(value); }
    
    
    /**
     * Gets a date and time value of the entry.
     * 
     * @param defaultValue Default value to return if the value is not set.
     * 
     * @return Entry value.
     */
    public Calendar getDateTime(Calendar defaultValue)
    {
        if(__value == null) { return defaultValue; }
        
        try
        { 
            return CalendarOp.parseTimestamp(__value, defaultValue);
        }
        catch(Exception e) 
        {   
            return defaultValue;
        }
    }
    
    
    /**
     * Gets a date and time value of the entry.
     * 
     * @return Entry value.
     */
    public Calendar getDateTime()
    { return getDateTime(CalendarOp.createCalendar(1970,  1,  1)); }
    
    
    /**
     * Sets a date and time value of the entry.
     * 
     * @param value Value.
     */
    public void setDateTime(Calendar value)
    { __value = __maskedValue = CalendarOp.toTimestamp(value); }
    
    
    /**
     * Sets a date and time value of the entry.
     * 
     * @param value Value.
     */
    public void setValue(Calendar value)
    { setDateTime(value); }
    
    
    /**
     * Gets a string array value of the entry.
     * 
     * @param defaultValue Default value to return if the value is not set.
     * 
     * @return Entry value.
     */
    public String[] getStringArray(String... defaultValue)
    {
        if(__value == null) { return defaultValue; }
        
        String spc_bs = ""; while(__maskedValue.contains(spc_bs)) { spc_bs += ((char)5); }; 
        String spc_co = spc_bs + ((char)4);
        spc_bs += ((char)5);

        String tmp = __maskedValue.replace("\\\\", spc_bs).replace("\\,", spc_co);
        
        String[] rval = tmp.split(",");
        
        for(int i = 0; i < rval.length; i++)
        { rval[i] = ConfigFile.__unmask(rval[i].trim().replace(spc_co, "\\,").replace(spc_bs, "\\\\")); }
        
        return rval;
    }
    
    
    /**
     * Gets a string array value of the entry.
     * 
     * @return Entry value.
     */
    public String[] getStringArray()
    { return getStringArray(new String[0]); }
    
    
    /**
     * Sets a String array value of the entry.
     * 
     * @param value Value.
     */
    public void setStringArray(String... value)
    {
        __maskedValue = "";
        
        for(int i = 0; i < value.length; i++)
        {
            if(i > 0) { __maskedValue += ", "; }
            __maskedValue += ConfigFile.__mask(value[i]).replace(",", "\\,");
        }
        
        __value = ConfigFile.__unmask(__maskedValue);
    }
    
    
    /**
     * Sets a String array value of the entry.
     * 
     * @param value Value.
     */
    public void setValue(String[] value)
    { setStringArray(value); }
    
    
    /**
     * Gets a boolean array value of the entry.
     * 
     * @param defaultValue Default value to return if the value is not set.
     * 
     * @return Entry value.
     */
    public boolean[] getBooleanArray(boolean... defaultValue)
    {
        if(__value == null) { return defaultValue; }
        String[] tmp = getStringArray();
        boolean[] rval = new boolean[tmp.length];
        
        for(int i = 0; i < tmp.length; i++)
        {
            if(StringOp.isNullOrWhitespace(tmp[i]))
            { 
                rval[i] = false;
                continue;
            }
            
            
            try
            { 
                rval[i] = Integer.parseInt(tmp[i]) != 0;
            }
            catch(Exception e) 
            {  
                rval[i] = tmp[i].toLowerCase().startsWith("t") || tmp[i].toLowerCase().startsWith("y");
            }
        }
        
        return rval;
    }
    
    
    /**
     * Gets a boolean array value of the entry.
     * 
     * @return Entry value.
     */
    public boolean[] getBooleanArray()
    { return getBooleanArray(new boolean[0]); }
    
    
    /**
     * Sets a boolean array value of the entry.
     * 
     * @param value Value.
     */
    public void setBooleanArray(boolean... value)
    {
        __maskedValue = "";
        
        for(int i = 0; i < value.length; i++)
        {
            if(i > 0) { __maskedValue += ", "; }
            __maskedValue += (value[i] ? "true" : "false");
        }
        
        __value = __maskedValue;
    }
    
    
    /**
     * Sets a boolean array value of the entry.
     * 
     * @param value Value.
     */
    public void setValue(boolean[] value)
    { setBooleanArray(value); }
    
    
    /**
     * Gets a numeric boolean array value of the entry.
     * 
     * @param defaultValue Default value to return if the value is not set.
     * 
     * @return Entry value.
     */
    public boolean[] getNumericBooleanArray(boolean... defaultValue)
    {
        if(__value == null) { return defaultValue; }
        String[] tmp = getStringArray();
        boolean[] rval = new boolean[tmp.length];
        
        for(int i = 0; i < tmp.length; i++)
        {
            if(StringOp.isNullOrWhitespace(tmp[i]))
            { 
                rval[i] = false;
                continue;
            }
            
            
            try
            { 
                rval[i] = Integer.parseInt(tmp[i]) != 0;
            }
            catch(Exception e) 
            {  
                rval[i] = false;
            }
        }
        
        return rval;
    }
    
    
    /**
     * Gets a numeric boolean array value of the entry.
     * 
     * @return Entry value.
     */
    public boolean[] getNumericBooleanArray()
    { return getNumericBooleanArray(new boolean[0]); }
    
    
    /**
     * Sets a numeric boolean array value of the entry.
     * 
     * @param value Value.
     */
    public void setNumericBooleanArray(boolean... value)
    {
        __maskedValue = "";
        
        for(int i = 0; i < value.length; i++)
        {
            if(i > 0) { __maskedValue += ", "; }
            __maskedValue += (value[i] ? "1" : "0");
        }
        
        __value = __maskedValue;
    }
    
    
    /**
     * Gets an integer array value of the entry.
     * 
     * @param defaultValue Default value to return if the value is not set.
     * 
     * @return Entry value.
     */
    public int[] getIntegerArray(int... defaultValue)
    {
        if(__value == null) { return defaultValue; }
        String[] tmp = getStringArray();
        int[] rval = new int[tmp.length];
        
        for(int i = 0; i < tmp.length; i++)
        {
            if(StringOp.isNullOrWhitespace(tmp[i]))
            { 
                rval[i] = 0;
                continue;
            }
            
            
            try
            { 
                rval[i] = Integer.parseInt(tmp[i]);
            }
            catch(Exception e) 
            {  
                rval[i] = 0;
            }
        }
        
        return rval;
    }
    
    
    /**
     * Gets an integer array value of the entry.
     * 
     * @return Entry value.
     */
    public int[] getIntegerArray()
    { return getIntegerArray(new int[0]); }
    
    
    /**
     * Sets an integer array value of the entry.
     * 
     * @param value Value.
     */
    public void setIntegerArray(int... value)
    {
        __maskedValue = "";
        
        for(int i = 0; i < value.length; i++)
        {
            if(i > 0) { __maskedValue += ", "; }
            __maskedValue += Integer.toString(value[i]);
        }
        
        __value = __maskedValue;
    }
    
    
    /**
     * Sets an integer array value of the entry.
     * 
     * @param value Value.
     */
    public void setValue(int[] value)
    { setIntegerArray(value); }
    
    
    /**
     * Gets a long array value of the entry.
     * 
     * @param defaultValue Default value to return if the value is not set.
     * 
     * @return Entry value.
     */
    public long[] getLongArray(long... defaultValue)
    {
        if(__value == null) { return defaultValue; }
        String[] tmp = getStringArray();
        long[] rval = new long[tmp.length];
        
        for(int i = 0; i < tmp.length; i++)
        {
            if(StringOp.isNullOrWhitespace(tmp[i]))
            { 
                rval[i] = 0;
                continue;
            }
            
            
            try
            { 
                rval[i] = Long.parseLong(tmp[i]);
            }
            catch(Exception e) 
            {  
                rval[i] = 0;
            }
        }
        
        return rval;
    }
    
    
    /**
     * Gets a long array value of the entry.
     * 
     * @return Entry value.
     */
    public long[] getLongArray()
    { return getLongArray(new long[0]); }
    
    
    /**
     * Sets a long array value of the entry.
     * 
     * @param value Value.
     */
    public void setLongArray(long... value)
    {
        __maskedValue = "";
        
        for(int i = 0; i < value.length; i++)
        {
            if(i > 0) { __maskedValue += ", "; }
            __maskedValue += Long.toString(value[i]);
        }
        
        __value = __maskedValue;
    }
    
    
    /**
     * Sets a long array value of the entry.
     * 
     * @param value Value.
     */
    public void setValue(long[] value)
    { setLongArray(value); }
    
    
    /**
     * Sets a date and time array value of the entry.
     * 
     * @param value Value.
     */
    public void setDateTimeArray(Date... value)
    {
        __maskedValue = "";
        
        for(int i = 0; i < value.length; i++)
        {
            if(i > 0) { __maskedValue += ", "; }
            __maskedValue += CalendarOp.toTimestamp(value[i]);
        }
        
        __value = __maskedValue;
    }

    
    /**
     * Sets a date and time array value of the entry.
     * 
     * @param value Value.
     */
    public void setValue(Date[] value)
    { setDateTimeArray(value); }

    
    /**
     * Gets a date and time array value of the entry.
     * 
     * @param defaultValue Default value to return if the value is not set.
     * 
     * @return Entry value.
     */
    public Calendar[] getDateTimeArray(Calendar... defaultValue)
    {
        if(__value == null) { return defaultValue; }
        String[] tmp = getStringArray();
        Calendar[] rval = new Calendar[tmp.length];
        
        for(int i = 0; i < tmp.length; i++)
        { rval[i] = CalendarOp.parseTimestamp(tmp[i]); }
        
        return rval;
    }
    
    
    /**
     * Gets a date and time array value of the entry.
     * 
     * @return Entry value.
     */
    public Calendar[] getDateTimeArray()
    { return getDateTimeArray(CalendarOp.createCalendar(1970,  1,  1)); }
    
    
    /**
     * Sets a date and time array value of the entry.
     * 
     * @param value Value.
     */
    public void setDateTimeArray(Calendar... value)
    {
        __maskedValue = "";
        
        for(int i = 0; i < value.length; i++)
        {
            if(i > 0) { __maskedValue += ", "; }
            __maskedValue += CalendarOp.toTimestamp(value[i]);
        }
        
        __value = __maskedValue;
    }


    /**
     * Sets a date and time array value of the entry.
     * 
     * @param value Value.
     */
    public void setValue(Calendar[] value)
    { setDateTimeArray(value); }
    
    
    /**
     * Moves an entry to a different parent.
     * 
     * @param parent Target parent.
     */
    public void moveTo(ConfigSection parent)
    {
        if(parent == __parent) { return; }
        
        __parent.__internalEntries.remove(this);
        
        ConfigEntry tar = parent.getEntries().get(_name);
        
        tar.__maskedValue = __maskedValue;
        tar.__value = __value;
    }
    
    
    /**
     * Copies an entry to a different parent.
     * 
     * @param parent Target parent.
     */
    public void copyTo(ConfigSection parent)
    {
        if(parent == __parent) { return; }
        
        ConfigEntry tar = parent.getEntries().get(_name);
        
        tar.__maskedValue = __maskedValue;
        tar.__value = __value;
    }
}
