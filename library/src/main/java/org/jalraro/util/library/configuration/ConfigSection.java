package org.jalraro.util.library.configuration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.jalraro.util.library.CalendarOp;
import org.jalraro.util.library.EnvOp;
import org.jalraro.util.library.StringOp;
import org.jalraro.util.library.StringRdr;
import org.jalraro.util.library.exceptions.InvalidOperationException;

/**
 * Configuration section.
 * 
 * <br><br>Path syntax:<br>
 * A path starts with the root directory "/". Sections are separated using "/" and the entry name is the last segment in the path string.
 * Segments can be empty, in which case it is ignored. "\" and "/" can be masked using "\\" and "\/" respectively.
 * Paths can be precompiled using the ToPath() method
 */
public class ConfigSection 
{
    /* --- BEGIN INSTANCE --- */

    /** Parent file. */
    protected ConfigFile __file = null;
    
    /** Parent objects. */
    protected ConfigSection __parent = null;

    /** Internal sections list. */
    protected ArrayList<ConfigSection> __internalSections = new ArrayList<ConfigSection>();
    /** Internal entries list. */
    protected ArrayList<ConfigEntry> __internalEntries = new ArrayList<ConfigEntry>();

    /** Internal sections. */
    protected ConfigList<ConfigSection> _sections = null;    
    /** Internal entries. */
    protected ConfigList<ConfigEntry> _entries = null;

    /** Sction name. */
    protected String _name = null;

    
    /**
     * Creates a new empty section object.
     */
    protected ConfigSection() {}
    
    
    /**
     * Creates a new section object.
     * 
     * @param file Parent file.
     * @param parent Parent section.
     * @param preface Prefix string.
     * @param re String rdeader.
     */
    protected ConfigSection(ConfigFile file, ConfigSection parent, String preface, StringRdr re)
    {
        super();
        
        __file = file;
        
        __parent = parent;
        
        _read(preface, re);
    }

    
    /**
     * Creates a new section object.
     * 
     * @param file Parent file.
     * @param parent Parent section.
     * @param name Section name.
     */
    protected ConfigSection(ConfigFile file, ConfigSection parent, String name)
    {
        super();

        __file = file;
        
        __parent = parent;
        
        _name = name;
    }

    
    /**
     * Returns the parent file.
     * 
     * @return Parent file.
     */
    public ConfigFile getParentFile()
    {
        return __file;
    }
    
    
    /**
     * Returns the parent section.
     * 
     * @return Parent section.
     */
    public ConfigSection getParentSection()
    {
        return __parent;
    }
    
    
    /**
     * Gets the name.
     * 
     * @return Section name.
     */
    public String getName()
    {
        return _name;
    }
    

    /**
     * Sets the name.
     * 
     * @param value Section name.
     */
    public void setName(String value)
    {
        // Any sibling already using the new name is dropped first, so the parent keeps one section
        // per name. Keeping the own name drops nothing.
        if(__parent != null && !_name.equals(value)) __parent.getSections().remove(value);
        _name = value;
    }
    

    /**
     * Gets the path.
     * 
     * @return Path.
     */
    public String getPath()
    {
        String rval = ConfigFile.__mask(_name);
        ConfigSection cur = this;
        
        // Names are joined from this section up to the root, and the root's name is included. A
        // root read from data has an empty name, which gives paths like "/a/b".
        while((cur = cur.__parent) != null)
        {
            rval = ConfigFile.__mask(cur._name) + '/' + rval;
        }
        
        return rval;
    }

    
    /**
     * Gets a list of sub sections.
     * 
     * @return Sub section list.
     */
    public ConfigList<ConfigSection> getSections()
    {
        // The list view is created on first use and then reused. It wraps the internal list rather
        // than copying it.
        if(_sections == null) _sections = new ConfigList<ConfigSection>(this, __internalSections, true);
        return _sections;
    }

    
    /**
     * Gets the list of sub entries.
     * 
     * @return Sub entries list.
     */
    public ConfigList<ConfigEntry> getEntries()
    {
        // The list view is created on first use and then reused. It wraps the internal list rather
        // than copying it.
        if(_entries == null) _entries = new ConfigList<ConfigEntry>(this, __internalEntries, false);
        return _entries;
    }
    
    
    /**
     * Deletes this section.
     */
    public void delete()
    {
        // The section is only removed from its parent's list, and its children stay attached to
        // it. A section without a parent is left as is.
        if(__parent != null) __parent.__internalSections.remove(this);
    }
    

    /**
     * Gets a sub section.
     * 
     * @param path Path string.
     * @return Section at the specified path.
     */
    public ConfigSection getSection(String path)
    {
        ConfigSection rval = this;
        ArrayList<String> p = ConfigFile.__parsePath(path);
        
        // Each missing segment is created on the way down. An empty path returns this section.
        for(String i: p) { rval = rval.getSections().get(i); }
        
        return rval;
    }

    
    /**
     * Gets an entry object.
     * 
     * @param path Path string.
     * @return Entry at the specified path.
     */
    public ConfigEntry getEntry(String path)
    {
        ConfigSection sec = this;
        ArrayList<String> p = ConfigFile.__parsePath(path);
        // The last segment names the entry and the earlier ones name sections. A path with no
        // non-blank segment leaves the list empty, and this lookup throws.
        String rval = p.get(p.size() - 1);
        p.remove(p.size() - 1);
        
        // Missing sections along the path are created and attached, so even a read leaves them in
        // the tree.
        for(String i: p) { sec = sec.getSections().get(i); }
                
        return sec.getEntries().get(rval);
    }

    
    /**
     * Gets a string configuration value.
     * 
     * @param path Path string.
     * @param defaultValue Default value.
     * @return Value at the specified path.
     */
    public String getString(String path, String defaultValue)
    {
        // A lookup creates the entry if it does not exist, so reading a value adds it to the
        // configuration.
        return getEntry(path).getString(defaultValue);
    }

    
    /**
     * Gets a string configuration value.
     * 
     * @param path Path string.
     * @return Value at the specified path.
     */
    public String getString(String path)
    {
        return getString(path, "");
    }
 
    
    /**
     * Sets a string configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setString(String path, String value)
    {
        getEntry(path).setString(value);
    }

    
    /**
     * Sets a string configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setValue(String path, String value)
    {
        setString(path, value);
    }


    /**
     * Gets a boolean configuration value.
     * 
     * @param path Path string.
     * @param defaultValue Default value.
     * @return Value at the specified path.
     */
    public boolean getBoolean(String path, boolean defaultValue)
    {
        return getEntry(path).getBoolean(defaultValue);
    }

    
    /**
     * Gets a boolean configuration value.
     * 
     * @param path Path string.
     * @return Value at the specified path.
     */
    public boolean getBoolean(String path)
    {
        return getBoolean(path, false);
    }
 
    
    /**
     * Sets a boolean configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setBoolean(String path, boolean value)
    {
        getEntry(path).setBoolean(value);
    }

    
    /**
     * Sets a boolean configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setValue(String path, boolean value)
    {
        setBoolean(path, value);
    }


    /**
     * Gets an integer configuration value.
     * 
     * @param path Path string.
     * @param defaultValue Default value.
     * @return Value at the specified path.
     */
    public int getInteger(String path, int defaultValue)
    {
        return getEntry(path).getInteger(defaultValue);
    }

    
    /**
     * Gets an integer configuration value.
     * 
     * @param path Path string.
     * @return Value at the specified path.
     */
    public int getInteger(String path)
    {
        return getInteger(path, 0);
    }
 
    
    /**
     * Sets an integer configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setInteger(String path, int value)
    {
        getEntry(path).setInteger(value);
    }

    
    /**
     * Sets an integer configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setValue(String path, int value)
    {
        setInteger(path, value);
    }


    /**
     * Gets a long configuration value.
     * 
     * @param path Path string.
     * @param defaultValue Default value.
     * @return Value at the specified path.
     */
    public long getLong(String path, long defaultValue)
    {
        return getEntry(path).getLong(defaultValue);
    }

    
    /**
     * Gets a long configuration value.
     * 
     * @param path Path string.
     * @return Value at the specified path.
     */
    public long getLong(String path)
    {
        return getLong(path, 0L);
    }
 
    
    /**
     * Sets a long configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setLong(String path, long value)
    {
        getEntry(path).setLong(value);
    }

    
    /**
     * Sets a long configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setValue(String path, long value)
    {
        setLong(path, value);
    }


    /**
     * Sets a datetime configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setDateTime(String path, Date value)
    {
        getEntry(path).setDateTime(value);
    }

    
    /**
     * Sets a datetime configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setValue(String path, Date value)
    {
        setDateTime(path, value);
    }


    /**
     * Gets a datetime configuration value.
     * 
     * @param path Path string.
     * @param defaultValue Default value.
     * @return Value at the specified path.
     */
    public Calendar getDateTime(String path, Calendar defaultValue)
    {
        return getEntry(path).getDateTime(defaultValue);
    }

    
    /**
     * Gets a datetime configuration value.
     * 
     * @param path Path string.
     * @return Value at the specified path.
     */
    public Calendar getDateTime(String path)
    {
        // When no default is given, the fallback date is the first of January 1970.
        return getDateTime(path, CalendarOp.createCalendar(1970, 1, 1));
    }
 
    
    /**
     * Sets a datetime configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setDateTime(String path, Calendar value)
    {
        getEntry(path).setDateTime(value);
    }

    
    /**
     * Sets a datetime configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setValue(String path, Calendar value)
    {
        setDateTime(path, value);
    }


    /**
     * Gets a string array configuration value.
     * 
     * @param path Path string.
     * @param defaultValue Default value.
     * @return Value at the specified path.
     */
    public String[] getStringArray(String path, String... defaultValue)
    {
        return getEntry(path).getStringArray(defaultValue);
    }

    
    /**
     * Gets a string array configuration value.
     * 
     * @param path Path string.
     * @return Value at the specified path.
     */
    public String[] getStringArray(String path)
    {
        return getStringArray(path, new String[0]);
    }
 
    
    /**
     * Sets a string array configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setStringArray(String path, String ... value)
    {
        getEntry(path).setStringArray(value);
    }

    
    /**
     * Sets a string array configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setValue(String path, String[] value)
    {
        setStringArray(path, value);
    }


    /**
     * Gets a boolean array configuration value.
     * 
     * @param path Path string.
     * @param defaultValue Default value.
     * @return Value at the specified path.
     */
    public boolean[] getBooleanArray(String path, boolean... defaultValue)
    {
        return getEntry(path).getBooleanArray(defaultValue);
    }

    
    /**
     * Gets a boolean array configuration value.
     * 
     * @param path Path string.
     * @return Value at the specified path.
     */
    public boolean[] getBooleanArray(String path)
    {
        return getBooleanArray(path, new boolean[0]);
    }
 
    
    /**
     * Sets a boolean array configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setBooleanArray(String path, boolean ... value)
    {
        getEntry(path).setBooleanArray(value);
    }

    
    /**
     * Sets a boolean array configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setValue(String path, boolean[] value)
    {
        setBooleanArray(path, value);
    }


    /**
     * Gets an integer array configuration value.
     * 
     * @param path Path string.
     * @param defaultValue Default value.
     * @return Value at the specified path.
     */
    public int[] getIntegerArray(String path, int... defaultValue)
    {
        return getEntry(path).getIntegerArray(defaultValue);
    }

    
    /**
     * Gets an integer array configuration value.
     * 
     * @param path Path string.
     * @return Value at the specified path.
     */
    public int[] getIntegerArray(String path)
    {
        return getIntegerArray(path, new int[0]);
    }
 
    
    /**
     * Sets an integer array configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setIntegerArray(String path, int ... value)
    {
        getEntry(path).setIntegerArray(value);
    }

    
    /**
     * Sets an integer array configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setValue(String path, int[] value)
    {
        setIntegerArray(path, value);
    }


    /**
     * Gets a long array configuration value.
     * 
     * @param path Path string.
     * @param defaultValue Default value.
     * @return Value at the specified path.
     */
    public long[] getLongArray(String path, long ... defaultValue)
    {
        return getEntry(path).getLongArray(defaultValue);
    }

    
    /**
     * Gets a long array configuration value.
     * 
     * @param path Path string.
     * @return Value at the specified path.
     */
    public long[] getLongArray(String path)
    {
        return getLongArray(path, new long[0]);
    }
 
    
    /**
     * Sets a long array configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setLongArray(String path, long ... value)
    {
        getEntry(path).setLongArray(value);
    }

    
    /**
     * Sets a long array configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setValue(String path, long[] value)
    {
        setLongArray(path, value);
    }


    /**
     * Sets a datetime array configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setDateTimeArray(String path, Date... value)
    {
        getEntry(path).setDateTimeArray(value);
    }

    
    /**
     * Sets a datetime array configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setValue(String path, Date[] value)
    {
        setDateTimeArray(path, value);
    }


    /**
     * Gets a datetime array configuration value.
     * 
     * @param path Path string.
     * @param defaultValue Default value.
     * @return Value at the specified path.
     */
    public Calendar[] getDateTimeArray(String path, Calendar... defaultValue)
    {
        return getEntry(path).getDateTimeArray(defaultValue);
    }

    
    /**
     * Gets a datetime array configuration value.
     * 
     * @param path Path string.
     * @return Value at the specified path.
     */
    public Calendar[] getDateTimeArray(String path)
    {
        return getDateTimeArray(path, new Calendar[0]);
    }
 
    
    /**
     * Sets a datetime array configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setDateTimeArray(String path, Calendar ... value)
    {
        getEntry(path).setDateTimeArray(value);
    }

    
    /**
     * Sets a datetime array configuration value.
     * 
     * @param path Path string.
     * @param value Value to set.
     */
    public void setValue(String path, Calendar[] value)
    {
        setDateTimeArray(path, value);
    }    
    
    
    /**
     * Moves this section to another location.
     * 
     * @param section Target section.
     * @throws InvalidOperationException if 'this' is moved into itself or its own subtree.
     */
    public void moveTo(ConfigSection section) throws InvalidOperationException
    {
        // Moving a section to its current parent does nothing.
        if(section == __parent) return;
        
        if(section == this) throw new InvalidOperationException("Moving an item in itself would result in circlular references and therefore cannot be done.");
        
        // The loop walks up the target's ancestors. The target itself was checked above, so any
        // ancestor that is this section would create a cycle.
        ConfigSection cur = section.__parent;
        while(cur != null)
        {
            if(cur == this) throw new InvalidOperationException("Moving an item in its own subtree would result in circlular references and therefore cannot be done.");
            
            cur = cur.__parent;
        }
        
        
        // The section is detached from its old parent before it is attached or merged, so it is
        // never listed twice.
        __parent.__internalSections.remove(this);
        
        // If the target already holds a section with this name, the contents are merged into that
        // section, and this section stays detached.
        if(section.getSections().contains(_name))
        {
            ConfigSection tar = section.getSections().get(_name);
            
            // iterate over a copy, moving a sub section removes it from this list
            for(ConfigSection i: new ArrayList<ConfigSection>(__internalSections))
            {
                i.moveTo(tar);
            }

            for(ConfigEntry i: new ArrayList<ConfigEntry>(__internalEntries))
            {
                i.moveTo(tar);
            }
        }
        else
        {
            // The section is added to the target's list before its parent reference is updated.
            // Both must change together so that getPath and _getIndent see the new place.
            section.__internalSections.add(this);
            __parent = section;
        }
    }


    /**
     * Copies this section to another location.
     * 
     * @param section Target section.
     * @throws InvalidOperationException if 'this' is copied into its own subtree.
     */
    public void copyTo(ConfigSection section) throws InvalidOperationException
    {
        // Copying into the current parent does nothing.
        if(section == __parent) return;

        // The walk starts at the target itself, so copying into this section is caught too.
        ConfigSection cur = section;
        while(cur != null)
        {
            if(cur == this) throw new InvalidOperationException("Copying an item in its own subtree would result in circlular references and therefore cannot be done.");
            
            cur = cur.__parent;
        }

        // This returns the target's section with the same name, creating it if needed. An existing
        // section receives the copied children merged into it.
        ConfigSection tar = section.getSections().get(_name);
        
        for(ConfigSection i: __internalSections)
        {
            i.copyTo(tar);
        }
        
        for(ConfigEntry i: __internalEntries)
        {
            i.copyTo(tar);
        }
    }


    /**
     * Writes the string representation of this object to a string builder.
     * 
     * @param s String builder to write to.
     */
    protected void __write(StringBuilder s)
    {
        String indent = _getIndent();
        String sep = EnvOp.getLineSeparator();
        
        // The root writes no name or brackets, so its entries and sections appear at the top
        // level.
        if(__parent != null) 
        {
            s.append(indent);
            s.append(ConfigFile.__mask(_name));
            s.append(sep);
            s.append(indent);
            s.append("{");
            s.append(sep);
        }
        
        for(ConfigEntry i: __internalEntries)
        {
            s.append(indent);
            // Entries sit three spaces deeper than their section's name and brackets.
            if(__parent != null) s.append("   ");
            s.append(ConfigFile.__mask(i.getName()));
            // An entry without a value is written as its name alone, which reads back without one.
            if(i.__maskedValue != null) s.append(" = ").append(i.__maskedValue);
            s.append(";");
            s.append(sep);
        }
        
        // A blank line separates a section's entries from its subsections, but only when both
        // exist.
        if(__internalEntries.size() > 0 && __internalSections.size() > 0)
        {
            s.append(sep);
        }
        
        
        for(ConfigSection i: __internalSections)
        {
            i.__write(s);
        }

        // This removes the blank line the last subsection wrote after its closing bracket. It only
        // runs when at least one subsection was written.
        if(__internalSections.size() > 0) { s.replace(s.length() - sep.length(), s.length(), ""); }


        if(__parent != null) 
        { 
            s.append(indent);
            s.append("}");
            s.append(sep);
            // Each section ends with a blank line after its closing bracket.
            s.append(sep);
        }
    }

    
    /**
     * Gets the current line indent.
     * 
     * @return Indent string.
     */
    protected String _getIndent()
    {
        String rval = "";
        ConfigSection cur = __parent;
        
        if(cur != null)
        {
        	// The root and its direct children get no indent, and every further level adds three
        	// spaces. For example, in root/a/b the section b gets three spaces and a gets none.
        	// Entries add three more when their section is not the root.
        	while((cur = cur.__parent) != null)
        	{
        		rval += "   ";
        	}
        }
        
        return rval;
    }
    
    
    /**
     * Reads Data from a string reader.
     * 
     * @param preface Section name.
     * @param re String reader.
     */
    protected void _read(String preface, StringRdr re)
    {
        // The text is trimmed before it is unmasked, so a leading or trailing space written as
        // "\_" survives as a real space in the name.
        _name = ConfigFile.__unmask(StringOp.nvl(preface).trim());

        // Lines are read until one ends with neither ';' nor '{', which means a '}' or the end of
        // input. A '{' starts a nested section, and that section consumes input up to its own
        // closing bracket before this loop continues.
        for(;;)
        {
            ConfigFile.__Line line = ConfigFile.__readLine(re);

            if(line.Termination == ConfigFile.__Line.BRACKET_OPEN)
            {
                // The text before '{' becomes the subsection's name.
                __internalSections.add(new ConfigSection(__file, this, line.Text, re));
                continue;
            }

            if(line.Termination == ConfigFile.__Line.SEMICOLON)
            {
                // The text before ';' is handed to the entry, which parses it.
                __internalEntries.add(new ConfigEntry(__file, this, line.Text));
                continue;
            }

            break;
        }
    }
}
