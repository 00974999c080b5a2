/*
 * Checks that ClassOp loads classes by name from class folders and jars that are not on the test
 * classpath. ext.Greeter is compiled once at startup with the JDK's system compiler into a classes
 * folder, then packed into lib/greeter.jar. The tests load it by naming the jar, the class folder,
 * or the folder holding the jar, with and without constructor arguments.
 */
package org.jalraro.util.library;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClassOpTest
{
    @TempDir
    static File dir;
    static String classes;
    static String jar;

    /** Compiles a class that is not on the classpath into a class folder and a jar. */
    @BeforeAll
    static void writeClass() throws Exception
    {
        File src = new File(dir, "Greeter.java");
        Files.write(src.toPath(), ("package ext; public class Greeter { String _n = \"none\"; public Greeter() {} "
                                 + "public Greeter(String n) { _n = n; } public String toString() { return \"hi \" + _n; } }").getBytes());
        classes = new File(dir, "classes").getPath();
        // run returns 0 on success. The system compiler exists only in a JDK; without one,
        // getSystemJavaCompiler returns null.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes, src.getPath()));
        
        jar = new File(dir, "lib/greeter.jar").getPath();
        new File(jar).getParentFile().mkdirs();
        try(JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)))
        {
            out.putNextEntry(new JarEntry("ext/Greeter.class"));
            out.write(Files.readAllBytes(new File(classes, "ext/Greeter.class").toPath()));
        }
    }

    @Test
    void loadFromJarAndClassFolder()
    {
        assertEquals("ext.Greeter", ClassOp.loadType("ext.Greeter", jar).getName());
        assertEquals("hi bob", ClassOp.load("ext.Greeter", new String[] {classes}, "bob").toString());
        // Passing the jar's parent folder also finds the class, so a folder argument is searched
        // for jars it contains.
        assertEquals("hi none", ClassOp.load("ext.Greeter", new File(jar).getParent()).toString());
        assertEquals("hi ann", ClassOp.load("ext.Greeter", new String[] {jar}, "ann").toString());
    }

    @Test
    void unknownTypesAndArguments()
    {
        assertNull(ClassOp.loadType("ext.Missing", classes, jar));
        assertNull(ClassOp.load("ext.Missing"));
        // No Greeter constructor takes an Integer, so load returns null instead of throwing.
        assertNull(ClassOp.load("ext.Greeter", new String[] {jar}, Integer.valueOf(1)));
        // A class already visible to the running class loader is found even though the given path
        // does not exist.
        assertEquals(String.class, ClassOp.loadType("java.lang.String", "nowhere"));
    }

    @Test
    void scannedJarsAreClosed() throws Exception
    {
        File copy = new File(dir, "scan.jar");
        Files.copy(new File(jar).toPath(), copy.toPath());
        assertNull(ClassOp.loadType("ext.Missing", copy.getPath()));
        // On Linux each entry of /proc/self/fd links to a file the process holds open. None may
        // point at the scanned copy, so loadType must close any jar it opened while searching.
        for(File fd: new File("/proc/self/fd").listFiles())
        {
            if(fd.exists()) { assertNotEquals(copy.getCanonicalPath(), fd.getCanonicalPath()); }
        }
    }

    @Test
    void registeredLibraries()
    {
        // Later calls that pass no path still find Greeter, so ClassOp keeps the registered folder
        // between calls.
        ClassOp.addLibraries(classes);
        assertEquals("hi none", ClassOp.load("ext.Greeter").toString());
        assertEquals("hi x", ClassOp.load("ext.Greeter", new Object[] {"x"}).toString());
        assertEquals("ext.Greeter", ClassOp.loadType("ext.Greeter").getName());
    }
}
