/*
 * Checks EnvOp against the JDK's own values. When run from the module folder, getSourceFile is
 * expected to give the build output folder a class was loaded from: target/classes for main code
 * and target/test-classes for tests.
 */
package org.jalraro.util.library;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

class EnvOpTest
{
    @Test
    void environment()
    {
        assertEquals(System.lineSeparator(), EnvOp.getLineSeparator());
        assertEquals(new File("target/classes").getAbsoluteFile(), new File(EnvOp.getSourceFile(ClassOp.class)));
        assertEquals(new File("target/test-classes").getAbsoluteFile(), new File(EnvOp.getSourceFile(this)));
        assertEquals(File.separatorChar == '\\', EnvOp.isWindows());
    }
}
