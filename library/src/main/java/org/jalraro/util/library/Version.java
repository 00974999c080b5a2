package org.jalraro.util.library;

import org.jalraro.util.library.exceptions.FormatException;

/** 
 * <h4>Version value class</h4>
 * This class represents a version value that is compliant to the 
 * .NET Version class specification.
 */


public class Version
{
    /** Major version. */
    protected int _major = 0;
    /** Minor version. */
    protected int _minor = 0;
    /** Revision. */
    protected int _revision = 0;
    /** Build. */
    protected int _build = 0;
    
    
    
    /**
     * Creates a new instance of the Version class.
     * 
     * @param major     Major version.
     * @param minor     Minor version.
     * @param revision  Revision.
     * @param build     Build.
     */
    public Version(int major, int minor, int revision, int build)
    {
        _major = major;
        _minor = minor;
        _revision = revision;
        _build = build;
    }
    
    
    /**
     * Creates a new instance of the Version class.
     * 
     * @param major     Major version.
     * @param minor     Minor version.
     * @param revision  Revision.
     */
    public Version(int major, int minor, int revision)
    {
        this(major, minor, revision, 0);
    }
    
    
    /**
     * Creates a new instance of the Version class.
     * 
     * @param major     Major version.
     * @param minor     Minor version.
     */
    public Version(int major, int minor)
    {
        this(major, minor, 0, 0);
    }

    
    /**
     * Creates a new instance of the Version class.
     */
    public Version()
    {
        this(0, 0, 0, 0);
    }
    
    
    /**
     * Creates a new instance of the Version class.
     * 
     * @param version  version String
     * @throws FormatException  when the String is not a valid version number.
     */
    public Version(String version) throws FormatException
    {
        try
        {
            // The dot is escaped because split takes a regex. An empty input splits into one empty
            // part, which parseInt rejects.
            String[] parts = version.split("\\.");
            
            if(parts.length > 0)
            {
                _major = Integer.parseInt(parts[0]);
            }
            if(parts.length > 1)
            {
                _minor = Integer.parseInt(parts[1]);
            }
            if(parts.length > 2)
            {
                _revision = Integer.parseInt(parts[2]);
            }
            if(parts.length > 3)
            {
                _build = Integer.parseInt(parts[3]);
            }
        }
        catch(Exception e)
        {
            // A null input and non-numeric parts both end up here as FormatException.
            throw new FormatException(e);
        }
    }
    
    
    /**
     * Returns a Version object from a String.
     * 
     * <p>If the String does not contain a valid
     * version number, a zero Version object is returned.<p>
     * 
     * @param version  Version String.
     * @return         Version.
     */
    public static Version toVersion(String version)
    {
        try
        {
            return new Version(version);
        }
        catch(Exception e)
        {}
        
        return new Version();
    }
    
    
    /**
     * Returns the version number of a Version object
     * as a String.
     * 
     * @param version  Version.
     * @return         Version String.
     */
    public static String toVersionString(Version version)
    {
        // A null version throws NullPointerException.
        return version.toString();
    }


    /**
     * Gets the major version.
     * 
     * @return Major version.
     */
    public int getMajor()
    {
        return _major;
    }
    
    
    /**
     * Sets the major version.
     * 
     * @param value  Major version.
     */
    public void setMajor(int value)
    {
        _major = value;
    }
    
    
    /**
     * Gets the minor version.
     * 
     * @return  Minor version.
     */
    public int getMinor()
    {
        return _minor;
    }


    /**
     * Sets the minor version.
     * 
     * @param value  Minor version.
     */
    public void setMinor(int value)
    {
        _minor = value;
    }

    
    /**
     * Gets the revision of this version.
     * 
     * @return Revision.
     */
    public int getRevision()
    {
        return _revision;
    }
    
    
    /**
     * Sets the revision of this version.
     * 
     * @param value  Revision.
     */
    public void setRevision(int value)
    {
        _revision = value;
    }
    

    /**
     * Gets the build of this version.
     * 
     * @return Build.
     */
    public int getBuild()
    {
        return _build;
    }


    /**
     * Sets the build of this version.
     * 
     * @param value  Build.
     */
    public void setBuild(int value)
    {
        _build = value;
    }
    
    
    /**
     * Returns a string representation of this version.
     * 
     * @param includeRevision  Include revision number.
     * @param includeBuild     Include build number.
     * @return                 Version number string.
     */
    public String toString(boolean includeRevision, boolean includeBuild)
    {
        // Revision and build are added independently. With (false, true) the result is
        // major.minor.build, which reads like a revision.
        String rval = Integer.toString(_major) + "." + Integer.toString(_minor);
        
        if(includeRevision)
        {
            rval += "." + Integer.toString(_revision);
        }
        
        if(includeBuild)
        {
            rval += "." + Integer.toString(_build);
        }

        return rval;
    }
    
    
    /**
     * Returns a string representation of this version.
     * 
     * @param includeBuild  Include build number.
     * @return              Version number string.
     */
    public String toString(boolean includeBuild)
    {
        return toString(true, includeBuild);
    }


    /**
     * Returns a string representation of this version.
     * 
     * @return  Version number string.
     */
    @Override
    public String toString()
    {
        return this.toString(true, false);
    }
    
}
