package org.jalraro.util.library;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** This class provides class and type operations. **/
public final class ClassOp
{
    /** Library paths. **/
    private static final ArrayList<String> _libs = new ArrayList<String>();

    /** Array of libraries. **/
    private static String[] _getLibrariesAsArray() {
        ArrayList<String> libs = _getLibraries();
        String[] rval = new String[libs.size()];
        return libs.toArray(rval);
    }


    /** Returns libraries list. **/
    private static ArrayList<String> _getLibraries() {
        // The application directory is re-added on every call; the contains check in addLibraries
        // keeps it in the list only once.
        addLibraries(PathOp.getApplicationDirectory());
        return _libs;
    }


    /** Loads a type.
     * @param typeName - type name
     * @param location - search location
     * @return Type. **/
    public static final Class<?> loadType(String typeName, String... location)
    {
        try
        {
            // The default class loader is tried first, and the locations are searched only when it
            // fails.
            return Class.forName(typeName);
        }
        catch(Exception ex) 
        {
        }

        ArrayList<String> loc = new ArrayList<String>();

        // A null or empty location list falls back to the registered libraries.
        if(location == null || location.length == 0) {
            location = _getLibrariesAsArray();
        }
        
        for(String path : location)
        {
            // Directories are expanded recursively into their .jar and .class files. Other entries
            // are used as file paths as given.
            if(FileOp.directoryExists(path)) { CollectionOp.addToList(loc, FileOp.getFiles(path, true, "*.jar", "*.class")); }
            else { loc.add(path); }
        }
        
        for(String path : loc)
        {
            try
            {
                if(path.toLowerCase().endsWith(".jar"))
                {
                    // The entries are listed and the jar closed before they are compared.
                    JarFile jar = new JarFile(path);   ArrayList<JarEntry> entries = CollectionOp.toList(jar.entries());   jar.close();
                    for(JarEntry entry : entries)
                    {
                        try
                        {
                            // Jar entry names use '/', so they are dotted to compare with the type
                            // name plus ".class".
                            if(entry.getName().replace('/', '.').equals(typeName + ".class"))
                            {
                                // The first match in list order wins. Each hit gets its own
                                // URLClassLoader.
                                return new URLClassLoader(new URL[] {new File(path).toURI().toURL()}).loadClass(typeName);
                            }
                        }
                        catch(Exception ex) {}
                    }
                }
                else
                {
                    // Both separator kinds are dotted, so the file path must end with the full
                    // dotted type name.
                    if(path.replace("\\", ".").replace("/", ".").endsWith(typeName + ".class"))
                    {
                        // Cutting the type name and ".class" (6 chars) leaves the class path root:
                        // "/x/a/b/C.class" (14) minus "a.b.C" (5) and 6 gives "/x/".
                        String base = path.substring(0, path.length() - typeName.length() - 6);
                        
                        return new URLClassLoader(new URL[] {new File(base).toURI().toURL()}).loadClass(typeName);
                    }
                }
            }
            catch(Exception ex) { ex.printStackTrace(); }
        }
        
        // Null when no location holds the type.
        return null;
    }


    /** Loads a type.
     * @param typeName - type name
     * @return Type. **/
    public static final Class<?> loadType(String typeName)
    {
        return loadType(typeName, _getLibrariesAsArray());
    }
    
    
    /** Loads an instance of a class.
     * @param typeName - type name
     * @param location - search locations (or emtpy array)
     * @param args - constructor arguments (or none)
     * @return Class instance or null. **/
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static final Object load(String typeName, String[] location, Object... args)
    {
        Class cls = loadType(typeName, location);
        if(cls == null) return null;
        
        Class[] types = new Class[args.length];
        // Constructor types come from the runtime classes of the arguments, so getConstructor
        // needs an exact match. An Integer argument does not match an int parameter, and a null
        // argument matches none.
        for(int i = 0; i < args.length; i++) { types[i] = (args[i] == null) ? null : args[i].getClass(); }
        
        try
        {
            // Any failure to construct yields null.
            if(args == null || args.length == 0) return cls.getConstructor().newInstance();
            return cls.getConstructor(types).newInstance(args);
        }
        catch(Exception ex) { return null; }
    }
    
    
    /** Loads an instance of a class.
     * @param typeName - type name
     * @param args - constructor arguments (or none)
     * @return Class instance or null. **/
    public static final Object load(String typeName, Object... args)
    {
        return load(typeName, _getLibrariesAsArray(), args);
    }


    /** Loads an instance of a class.
     * @param typeName - type name
     * @param location - search locations (or emtpy array)
     * @return Class instance or null. **/
    public static final Object load(String typeName, String... location)
    {
        return load(typeName, location, new Object[0]);
    }


    /** Loads an instance of a class.
     * @param typeName - type name
     * @return Class instance or null. **/
    public static final Object load(String typeName)
    {
        return load(typeName, _getLibrariesAsArray(), new Object[0]);
    }


    /** Adds library locations to the default locations.
     * @param dir - directory containing jar files or class file location path **/
    public static final void addLibraries(String... dir) {
        for(String path : dir) {
            // Duplicates are found by string equality, so one directory spelled two ways is kept
            // twice.
            if(!_libs.contains(path)) _libs.add(path);
        }
    }
}
