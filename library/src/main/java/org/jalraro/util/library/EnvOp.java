package org.jalraro.util.library;

/** This class provides operating environment and application operations. **/
public final class EnvOp
{
    /** Gets the new line string.
     * 
     * @return Line separator string. */
    public static final String getLineSeparator() {
        // The platform value, e.g. "\n" or "\r\n".
        return System.getProperty("line.separator");
    }


    /** Returns the full path and file name of a source file.
     * @param cls - class
     * @return String. **/
    public static final String getSourceFile(Class cls)
    {
        // The location of the jar or class directory, not a .java file. It is a URL path, so a
        // space shows as %20.
        return cls.getProtectionDomain().getCodeSource().getLocation().getPath();
    }


    /** Returns the full path and file name of a source file.
     * @param obj - class instance
     * @return String. **/
    public static final String getSourceFile(Object obj)
    {
        return getSourceFile(obj.getClass());
    }


    /** Returns the main class.
     * 
     * @return Class or null. **/
    public static final Class getMainClass()
    {
        try {
        	StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        	// The bottom frame of the current thread, so this is the main class only when called
        	// on the main thread. Any failure gives null.
        	return Class.forName(stack[stack.length - 1].getClassName());
    	}
    	catch(Exception ex) {}
    	
    	return null;
    }
    
    
    /** Returns the main file name (java or class file).
     * 
     * @return String. **/
    public static String getMainFile() {
    	StackTraceElement[] stack = Thread.currentThread().getStackTrace();
    	// The file name can be null when the class has no debug information.
    	return stack[stack.length - 1].getFileName();
    }


    /** Returns if the current operating system platform is windows.
     * @return Boolean. */
    public static boolean isWindows() {
        // Matches the os.name property regardless of case.
        return System.getProperty("os.name").toLowerCase().contains("windows");
    }
}
