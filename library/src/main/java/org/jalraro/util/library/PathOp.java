package org.jalraro.util.library;

import java.io.File;

import org.jalraro.util.library.configuration.ConfigFile;

/** 
 * <h4>Paths helper class</h4>
 * This class contains methods to manage the application paths.
 */

@SuppressWarnings("javadoc")
public final class PathOp
{
    /** Local data root path. */
    private static String _systemLocalConfigurationPath = null;
    
    /** User data root path. */
    private static String _systemUserConfigurationPath = null;
    
    /** Local data root path. */
    private static String _localConfigurationPath = null;
    
    /** User data root path. */
    private static String _userConfigurationPath = null;

    /** Application part. */
    private static String _applicationPart = null;

    /** Temporary files root. */
    private static String _tempRoot = null;
    
    
    /**
     * Auto-load function.
     */
    private static void _load()
    {
        // The system local path doubles as the loaded flag. Once it is set, later calls return
        // here, so values stored with setTempRoot are not overwritten by defaults.
        if(_systemLocalConfigurationPath != null) return;
        
        try
        {
            // The override file is looked up in the working directory. Any failure to find, load
            // or read it is swallowed, and the platform defaults below are used.
            File pathoverride = new File(PathOp.getApplicationDirectory() + File.separator + "paths.override");
            if(pathoverride.exists())
            {
                ConfigFile cfg = ConfigFile.load(pathoverride.getCanonicalPath());
                
                // Only the system local path can be overridden. A missing key returns null, which
                // lets the fallback chain below run.
                _systemLocalConfigurationPath = cfg.getString("/paths/SystemLocalConfigurationPath", null);    
            }
        }
        catch(Exception e) {}
        
        
        if(_systemLocalConfigurationPath == null)
        {
            if(EnvOp.isWindows())
            {
                // On Windows the order is PROGRAMDATA, then APPDATA, then the system drive plus
                // "ProgramData".
                _systemLocalConfigurationPath = System.getenv("PROGRAMDATA");
                
                if(_systemLocalConfigurationPath == null)
                {
                    _systemLocalConfigurationPath = System.getenv("APPDATA");
                }
                if(_systemLocalConfigurationPath == null)
                {
                    _systemLocalConfigurationPath = System.getenv("SystemDrive") + File.separator + "ProgramData";
                }
            }
            else
            {
                // Outside Windows, the system local and system user paths both resolve to the same
                // "~/.config" directory.
                _systemLocalConfigurationPath = System.getProperty("user.home") + File.separator + ".config";
            }
        }


        if(_systemUserConfigurationPath == null)
        {
            if(EnvOp.isWindows())
            {
                _systemUserConfigurationPath = System.getenv("LOCALAPPDATA");
                
                if(_systemUserConfigurationPath == null)
                {
                    _systemUserConfigurationPath = System.getenv("APPDATA");
                }
                if(_systemUserConfigurationPath == null)
                {
                    _systemUserConfigurationPath = System.getProperty("user.home") + File.separator + "AppData" + File.separator + "Local";
                }
            }
            else
            {
                _systemUserConfigurationPath = System.getProperty("user.home") + File.separator + ".config";
            }
        }


        if(_tempRoot == null)
        {
            if(EnvOp.isWindows())
            {
                // This call re-enters _load, but it returns at once because the system local path
                // is already set by this point.
                _tempRoot = getSystemLocalConfigurationPath() + File.separator + "utilsoft.example" + File.separator + "temp";
            }
            else
            {
                _tempRoot = System.getProperty("java.io.tmpdir");
            }
        }
    }
    
    
    
    /**
     * Returns the system local data path.
     * 
     * @return  System local data path.
     */
    public static String getSystemLocalConfigurationPath()
    {
        _load();
        return _systemLocalConfigurationPath;
    }


    /**
     * Returns the user local data path.
     * 
     * @return  User local data path.
     */
    public static String getSystemUserConfigurationPath()
    {
        _load();
        return _systemUserConfigurationPath;
    }


    /**
     * Returns the local data path.
     * 
     * @return   Local data path.
     */
    public static String getLocalConfigurationPath()
    {
        // Until setApplicationPart is called, the local path is the system local path itself.
        if(_localConfigurationPath == null) _localConfigurationPath = PathOp.getSystemLocalConfigurationPath();
        return _localConfigurationPath;
    }
    
    
    /**
     * Returns the user data path.
     * 
     * @return  User local data path.
     */
    public static String getUserConfigurationPath()
    {
        // Until setApplicationPart is called, the user path is the system user path itself.
        if(_userConfigurationPath == null) _userConfigurationPath = PathOp.getSystemUserConfigurationPath();
        return _userConfigurationPath;
    }


    /**
     * Returns the application part.
     * 
     * @return  Application part.
     */
    public static String getApplicationPart()
    {
        return _applicationPart;
    }


    /**
     * Sets the application part.
     * 
     * @param value  Application part.
     */
    public static void setApplicationPart(String value)
    {
        // The getter returns the value exactly as passed, null included. Only the derived paths
        // see the normalised form.
        _applicationPart = value;
        if(value == null) value = "";
        
        // Both slash kinds become the platform separator. For example, "a\b/c" turns into "a/b/c"
        // on Unix.
        value = value.replace("\\", "/").replace("/", File.separator);
        
        // Trailing separators are trimmed, so a null or empty part yields the bare system path.
        // For example, "/home/u/.config" + "/" + "" becomes "/home/u/.config".
        _localConfigurationPath = StringOp.trimEnd(PathOp.getSystemLocalConfigurationPath() + File.separator + value, File.separator.toCharArray());
        _userConfigurationPath = StringOp.trimEnd(PathOp.getSystemUserConfigurationPath() + File.separator + value, File.separator.toCharArray());
    }
    
    
	/**
	 * Retrieves the application directory.
	 * 
	 * @return  Application directory.
	 */
	public static String getApplicationDirectory()
	{
        return System.getProperty("user.dir");
	}
	
	
	/**
	 * Retrieves the user settings file.
	 * 
	 * @return  User settings file.
	 */
	public static String getUserSettingsFile()
	{
	    return getUserConfigurationPath() + File.separator + "application.settings";
	}
    
	
	/**
	 * Returns the temporary files root path, creating the directory if needed.
	 * 
	 * @return  Temporary files root.
	 */
	public static String getTempRoot()
	{
        _load();
        
        File f = new File(_tempRoot);
        // The result of mkdirs is not checked, so the path is returned even if it could not be
        // created.
        if(!f.isDirectory()) f.mkdirs();
        
	    return _tempRoot;
	}
	

	/**
	 * Sets the temporary file root path.
	 * 
	 * @param value  Temporary files root.
	 */
	public static void setTempRoot(String value)
	{
	    _tempRoot = value;
	}
}
