/*
 * Checks how PathOp builds configuration and temp-folder paths. PathOp keeps these in static
 * fields, so reset clears them by reflection after each test. Tests that need a fresh state also
 * call reset at their start. An optional application part, written with either slash kind, is
 * appended below the system and user configuration folders.
 */
package org.jalraro.util.library;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PathOpTest
{
    @TempDir
    File dir;

    /** PathOp keeps its values in statics: each test starts and ends with none loaded. */
    @AfterEach
    void reset() throws Exception
    {
        // These names must match PathOp's private static fields exactly; otherwise
        // getDeclaredField throws and every test fails in reset.
        for(String i: new String[] {"_systemLocalConfigurationPath", "_systemUserConfigurationPath", "_localConfigurationPath",
                                    "_userConfigurationPath", "_applicationPart", "_tempRoot"})
        {
            Field f = PathOp.class.getDeclaredField(i);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    void applicationPaths() throws Exception
    {
        reset();
        String sys = PathOp.getSystemLocalConfigurationPath();
        assertEquals(sys, PathOp.getLocalConfigurationPath());
        
        PathOp.setApplicationPart("vendor\\app/");
        assertEquals("vendor\\app/", PathOp.getApplicationPart());
        // The trailing slash is dropped, and both slash kinds become the platform separator.
        assertEquals(sys + File.separator + "vendor" + File.separator + "app", PathOp.getLocalConfigurationPath());
        assertEquals(PathOp.getSystemUserConfigurationPath() + File.separator + "vendor" + File.separator + "app", PathOp.getUserConfigurationPath());
        assertEquals(PathOp.getUserConfigurationPath() + File.separator + "application.settings", PathOp.getUserSettingsFile());
        
        // Setting the part to null brings the local path back to the system folder.
        PathOp.setApplicationPart(null);
        assertEquals(sys, PathOp.getLocalConfigurationPath());
    }

    @Test
    void tempRoot()
    {
        String root = new File(dir, "t/r").getPath();
        // setTempRoot creates the folder, including missing parents, as the isDirectory check
        // shows.
        PathOp.setTempRoot(root);
        assertEquals(root, PathOp.getTempRoot());
        assertTrue(new File(root).isDirectory());
        
        // createTempPath makes a new folder directly under the temp root.
        String tmp = FileOp.createTempPath();
        assertTrue(new File(tmp).isDirectory());
        assertEquals(new File(root).getAbsolutePath(), new File(tmp).getParent());
    }

    @Test
    void overrideFileInWorkingDirectory() throws Exception
    {
        reset();
        String wd = System.getProperty("user.dir");
        String target = new File(dir, "sys").getPath();
        // A paths.override file in the working folder sets SystemLocalConfigurationPath in the
        // braced configuration format. user.dir is pointed at the temp folder so that PathOp reads
        // this file, and it is restored in finally so other tests see the real working folder.
        FileOp.putContents(new File(dir, "paths.override").getPath(), "paths\n{\n   SystemLocalConfigurationPath = " + target + ";\n}\n");
        System.setProperty("user.dir", dir.getPath());
        try
        {
            assertEquals(target, PathOp.getSystemLocalConfigurationPath());
            // Only the path named in the file is overridden.
            assertNotEquals(target, PathOp.getSystemUserConfigurationPath());
        }
        finally
        {
            System.setProperty("user.dir", wd);
        }
    }
}
