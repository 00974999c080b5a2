/*
 * Checks FileOp's reading, writing, zip packing, directory listing and path helpers inside a fresh
 * JUnit temp folder. Two families of calls are pinned down: write, read and delete give up quietly
 * with null or a default, while getContents and putContents throw IOException. path builds a
 * location under the temp folder. names turns listing results into temp-relative paths with
 * forward slashes, so the expected sets hold on every platform.
 */
package org.jalraro.util.library;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileOpTest
{
    @TempDir
    File dir;

    String path(String name)
    {
        return new File(dir, name).getPath();
    }

    HashSet<String> names(Iterable<String> files)
    {
        HashSet<String> rval = new HashSet<String>();
        for(String i: files) { rval.add(dir.toPath().relativize(new File(i).toPath()).toString().replace('\\', '/')); }
        return rval;
    }

    @Test
    void writeReadAndZip() throws Exception
    {
        // The src folder does not exist yet, so this write creates no file and throws nothing;
        // write does not create parent folders.
        FileOp.write(path("src/a.txt"), "lost");
        assertFalse(FileOp.exists(path("src/a.txt")));
        
        new File(dir, "src/sub").mkdirs();
        FileOp.write(path("src/a.txt"), "a");
        FileOp.append(path("src/a.txt"), "b");
        // putContents also needs its folder to exist, as relaxedDefaults shows, hence the mkdirs
        // above.
        FileOp.putContents(path("src/sub/c.txt"), "c");
        assertEquals("ab", FileOp.read(path("src/a.txt")));
        // Non-ASCII text checks that putContents and getContents agree on one charset.
        FileOp.putContents(path("u.txt"), "Gr\u00fc\u00dfe");
        assertEquals("Gr\u00fc\u00dfe", FileOp.getContents(path("u.txt")));
        
        // Entries are stored relative to src, so extraction puts a.txt directly under out.
        FileOp.createZip(path("src"), path("x.zip"));
        FileOp.extractZip(path("x.zip"), path("out"));
        assertEquals("ab", FileOp.getContents(path("out/a.txt")));
        assertEquals("c", FileOp.getContents(path("out/sub/c.txt"), StandardCharsets.UTF_8));
    }

    @Test
    void relaxedDefaults() throws Exception
    {
        assertNull(FileOp.read(path("missing")));
        assertEquals("d", FileOp.read(path("missing"), "d"));
        assertEquals("d", FileOp.read(path("missing"), StandardCharsets.UTF_8, "d"));
        assertThrows(IOException.class, () -> FileOp.getContents(path("missing")));
        assertThrows(IOException.class, () -> FileOp.putContents(path("no/dir/f"), "x"));
        
        FileOp.putContents(path("f"), "x");
        // The third argument true appends instead of replacing, giving "xy".
        FileOp.putContents(path("f"), "y", true);
        assertEquals("xy", FileOp.read(path("f"), StandardCharsets.UTF_8));
        FileOp.write(path("f"), "z");
        assertEquals("z", FileOp.read(path("f")));
        
        assertTrue(FileOp.exists(path("f")));
        // exists is true only for files, and directoryExists only for folders.
        assertFalse(FileOp.exists(dir.getPath()));
        assertTrue(FileOp.directoryExists(dir.getPath()));
        assertFalse(FileOp.directoryExists(path("f")));
        FileOp.delete(path("f"));
        // Deleting a file that is already gone raises no error.
        FileOp.delete(path("f"));
        assertFalse(FileOp.exists(path("f")));
    }

    @Test
    void listFilesWithFilters()
    {
        new File(dir, "sub/deep").mkdirs();
        FileOp.write(path("a.txt"), "");
        FileOp.write(path("b.LOG"), "");
        FileOp.write(path("sub/c.txt"), "");
        FileOp.write(path("sub/deep/d.txt"), "");
        
        // A recursive listing with a pattern returns only matching files, down through sub and
        // sub/deep.
        assertEquals(new HashSet<String>(java.util.Arrays.asList("a.txt", "sub/c.txt", "sub/deep/d.txt")), names(FileOp.getFiles(dir.getPath(), true, "*.txt")));
        // Without recursion, the listing holds the top level's files and folders only.
        assertEquals(new HashSet<String>(java.util.Arrays.asList("a.txt", "b.LOG", "sub")), names(FileOp.getFiles(dir.getPath())));
        assertEquals(new HashSet<String>(java.util.Arrays.asList("b.LOG", "a.txt")), names(FileOp.getFiles(dir.getPath(), "*.LOG", "a*")));
        // Patterns match case-sensitively here: "*.log" misses b.LOG.
        assertEquals(0, FileOp.getFiles(dir.getPath(), "*.log").count());
        // A recursive listing without a pattern includes folders: a.txt, b.LOG, sub, sub/c.txt,
        // sub/deep and sub/deep/d.txt make 6.
        assertEquals(6, FileOp.getFiles(dir.getPath(), true).count());
        assertEquals(0, FileOp.getFiles(path("missing"), true).count());
    }

    @Test
    void extractRejectsEntriesOutsideTheTarget() throws Exception
    {
        // Builds a zip whose second entry, "../x", points one level above the out folder.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path("bad.zip")));
        zip.putNextEntry(new ZipEntry("ok.txt"));
        zip.write('o');
        zip.putNextEntry(new ZipEntry("../x"));
        zip.write('x');
        zip.close();
        
        // Extraction is expected to stop with an IOException naming the entry. ok.txt is already
        // written by then, and x is never created outside out.
        IOException ex = assertThrows(IOException.class, () -> FileOp.extractZip(path("bad.zip"), path("out")));
        assertTrue(ex.getMessage().contains("../x"));
        assertFalse(FileOp.exists(path("x")));
        assertTrue(FileOp.exists(path("out/ok.txt")));
    }

    @Test
    void pathNames()
    {
        assertEquals("c.txt", FileOp.fileName("a\\b/c.txt"));
        assertEquals("c.txt", FileOp.fileName("c.txt"));
        // Both slash kinds are accepted in the input, and the result uses the platform separator.
        assertEquals("a" + File.separator + "b", FileOp.directoryName("a\\b/c.txt"));
        // A name without any separator is returned as it stands.
        assertEquals("c.txt", FileOp.directoryName("c.txt"));
        // absolutePath also turns backslashes into proper path separators.
        assertEquals(new File(dir, "x/y").getAbsolutePath(), FileOp.absolutePath(dir.getPath() + "\\x/y"));
        assertEquals(new File("rel").getAbsolutePath(), FileOp.fullPath("rel"));
    }

    @Test
    void deleteDirectories()
    {
        new File(dir, "d/e").mkdirs();
        FileOp.write(path("d/e/f"), "x");
        // With false, d itself is expected to remain; the one-argument form removes d along with
        // everything in it.
        FileOp.deleteDirectory(path("d"), false);
        assertTrue(FileOp.directoryExists(path("d")));
        FileOp.deleteDirectory(path("d"));
        assertFalse(new File(dir, "d").exists());
    }
}
