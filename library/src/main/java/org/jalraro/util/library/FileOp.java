package org.jalraro.util.library;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.jalraro.util.library.collections.IElementCollection;
import org.jalraro.util.library.collections.TCollection;

/** This class provides file and directory operations. **/
public final class FileOp
{
    /** Adds a directory to a zip file list.
     * @param files - file paths list.
     * @param folderLen - root folder length.
     * @param f - current file. **/
    private static void _zipList(ArrayList<String> files, int folderLen, File f)
    {
        if(f.isFile())
        {
            // folderLen + 1 strips the root and its separator: root "/src" (4) and "/src/a/b.txt"
            // give "a/b.txt".
            files.add(f.toString().substring(folderLen + 1, f.toString().length()));
        }
        
        // Directories are only recursed into and get no entry of their own. The order of list() is
        // unspecified.
        if(f.isDirectory()) for(String name:f.list())
        {
            _zipList(files, folderLen, new File(f, name));
        }   
    }


    /** Resolves a zip entry name against the target directory.
     * @param base - canonical target directory
     * @param targetDir - target directory
     * @param name - entry name
     * @return Canonical target file.
     * @throws IOException - if the entry resolves outside the target directory **/
    private static File _zipTarget(File base, String targetDir, String name) throws IOException
    {
        // The canonical form resolves ".." and symbolic links, so "../x" lands outside the base
        // and is rejected.
        File rval = new File(absolutePath(targetDir + "/" + name)).getCanonicalFile();
        // Path.startsWith compares whole name parts, so "/out2/x" does not count as inside "/out".
        if(!rval.toPath().startsWith(base.toPath())) throw new IOException("Invalid zip entry: " + name);
        return rval;
    }


    /** Returns true if the file specified exists.
     * @param fileName - file name
     * @return Boolean. **/
    public static final boolean exists(String fileName)
    {
        File f = new File(fileName);
        // False for directories and for missing paths.
        if(f.exists() && !f.isDirectory()) return true;
        
        return false;
    }
    
    
    /** Returns true if the directory specified exists.
     * @param directoryName - directory name
     * @return Boolean. **/
    public static final boolean directoryExists(String directoryName)
    {
        File f = new File(directoryName);
        if(f.exists() && f.isDirectory()) return true;
        
        return false;
    }

    
    /** Returns the full path of a file name.
     * 
     * @param fileName - file name
     * @return Full file name including path. */
    public static final String fullPath(String fileName) 
    {
        File f = new File(fileName);
        return f.getAbsolutePath();
    }


    /** Deletes a file.
     * @param fileName - file name **/
    public static final void delete(String fileName)
    {
        File f = new File(fileName);
        // A missing file is ignored, and the result of delete is not checked.
        if(!f.exists()) return;
        
        f.delete();
    }
    
    
    /** Deletes a directory.
     * @param directoryName - directory name 
     * @param recursive - delete recursive **/
    public static final void deleteDirectory(String directoryName, boolean recursive)
    {
        File f = new File(directoryName);
        
        if(recursive)
        {
            // listFiles returns null when the path is not a readable directory; then only the
            // final delete is tried.
            File[] files = f.listFiles();
            if(files != null) for(File file : files)
            {
                // Subdirectories are emptied first because File.delete removes only empty
                // directories.
                if(file.isDirectory()) deleteDirectory(file.getAbsolutePath(), true);
                else file.delete();
            }
        }

        // Without recursion this succeeds only for an empty directory.
        f.delete();
    }
    
    
    /** Deletes a directory.
     * @param directoryName - directory name **/
    public static final void deleteDirectory(String directoryName)
    {
        deleteDirectory(directoryName, true);
    }
    
    
    /** Returns the contents of a file as a string.
     * @param fileName - file name
     * @param charset - file content charser
     * @return String.
     * @throws IOException - on IO error **/
    public static final String getContents(String fileName, Charset charset) throws IOException
    {
        // Reads the whole file into memory.
        return new String(Files.readAllBytes(new File(fileName).toPath()), charset);
    }
    
    
    /** Returns the contents of a file as a string.
     * @param fileName - file name
     * @return String.
     * @throws IOException - on IO error **/
    public static final String getContents(String fileName) throws IOException
    {
        return getContents(fileName, StandardCharsets.UTF_8);
    }
    
    
    /** Saves a string to a file.
     * @param fileName - file name
     * @param data - data to write
     * @param append - append data to the end of the file
     * @throws IOException - on IO error **/
    public static final void putContents(String fileName, String data, boolean append) throws IOException
    {
        // The error is held so the writer is closed before it is rethrown. PrintWriter itself
        // never throws IOException, so only the error from opening the stream reaches the catch.
        // Text is written in UTF-8, as getContents reads it.
        IOException fault = null;   PrintWriter pw = null;
        
        try
        {
            pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName, append), StandardCharsets.UTF_8));
            pw.print(data);
        }
        catch(IOException ex) { fault = ex; }
        finally
        {
            if(pw != null) { pw.close(); }
        }
        
        if(fault != null) { throw fault; }
    }
    
    
    /** Saves a string to a file.
     * @param fileName - file name
     * @param data - data to write
     * @throws IOException - on IO error **/
    public static final void putContents(String fileName, String data) throws IOException
    {
        putContents(fileName, data, false);
    }



    /** Writes a string to a file (relaxed mode).
     * @param fileName - file name
     * @param data - data to write
     * @param append - append data to the end of the file **/
    public static final void write(String fileName, String data, boolean append)
    {
        // All errors are swallowed.
        try {
            putContents(fileName, data, append);
        }
        catch(Exception ex) { }
    }


    /** Writes a string to a file (relaxed mode).
     * @param fileName - file name
     * @param data - data to write **/
    public static final void write(String fileName, String data)
    {
        write(fileName, data, false);
    }

    
    /** Appends a string to a file (relaxed mode).
     * @param fileName - file name
     * @param data - data to append **/
    public static final void append(String fileName, String data)
    {
        write(fileName, data, true);
    }


    /** Returns the contents of a file as a string (relaxed mode).
     * @param fileName - file name
     * @param charset - file content charset
     * @param defaultValue - default value if error occurs
     * @return String. **/
    public static final String read(String fileName, Charset charset, String defaultValue)
    {
        try
        {
            // Any failure, a missing file included, yields the default.
            return getContents(fileName, charset);
        }
        catch(Exception ex) { return defaultValue; }
    }


    /** Returns the contents of a file as a string (relaxed mode).
     * @param fileName - file name
     * @param charset - file content charset
     * @return String. **/
    public static final String read(String fileName, Charset charset)
    {
        return read(fileName, charset, null);
    }


    /** Returns the contents of a file as a string (relaxed mode).
     * @param fileName - file name
     * @param defaultValue - default value if error occurs
     * @return String. **/
    public static final String read(String fileName, String defaultValue)
    {
        return read(fileName, StandardCharsets.UTF_8, defaultValue);
    }


    /** Returns the contents of a file as a string (relaxed mode).
     * @param fileName - file name
     * @return String. **/
    public static final String read(String fileName)
    {
        return read(fileName, StandardCharsets.UTF_8, null);
    }
    
    
    /** Returns a list of files in a directory (no null).
     * @param dir - directory name
     * @param recursive - search recursive
     * @param filter - file name filter, e.g. *.txt (or none)
     * @return IElementCollection of strings. **/
    public static final IElementCollection<String> getFiles(String dir, boolean recursive, String... filter)
    {
        ArrayList<String> rval = new ArrayList<String>();
        File d = new File(dir);
        // A non-directory path gives an empty collection, never null.
        if(!d.isDirectory()) return new TCollection<String>(rval);
        
        for(File file : d.listFiles())
        {
            // Matches from subdirectories are added before the directory itself. The directory is
            // also listed when it passes the filter, or when there is no filter.
            if(recursive && file.isDirectory()) { CollectionOp.addToList(rval, getFiles(file.getAbsolutePath(), true, filter)); }
            
            // The filter is matched against the bare name only, not the path.
            if((filter == null) || (filter.length == 0) || StringOp.matches(file.getName(), filter))
            {
                rval.add(file.getAbsolutePath());
            }
        }
        
        return new TCollection<String>(rval);
    }
    
    
    /** Returns a list of files in a directory (no null, no recursive).
     * @param dir - directory name
     * @param filter - file name filter, e.g. *.txt (or none)
     * @return IElementCollection of strings. **/
    public static final IElementCollection<String> getFiles(String dir, String... filter)
    {
        return getFiles(dir, false, filter);
    }
    
    
    /** Returns a list of files in a directory (no null).
     * @param dir - directory name
     * @param recursive - search recursive
     * @return IElementCollection of strings. **/
    public static final IElementCollection<String> getFiles(String dir, boolean recursive) 
    {
        return getFiles(dir, recursive, new String[0]);
    }
    
    
    /** Returns a list of files in a directory (no null, no recursive).
     * @param dir - directory name
     * @return IElementCollection of strings. **/
    public static final IElementCollection<String> getFiles(String dir)
    {
        return getFiles(dir, false, new String[0]);
    }
    
    
    /** Returns an absolute path name.
     * 
     * @param path - path name
     * @return String. */
    public static final String absolutePath(String path)
    {
        // Both slash kinds become the platform separator. A relative path is resolved against the
        // working directory.
        File rval = new File(path.replace("\\", "/").replace("/", File.separator));
        return rval.getAbsolutePath();
    }
    
    
    /** Creates a random temporary directory and returns the directory path.
     * @return Path string. **/
    public static final String createTempPath()
    {
        File rval;
        
        do
        {
            // New names are tried until one does not exist yet.
            rval = new File(PathOp.getTempRoot() + File.separator + StringOp.random(32));
        }
        while(rval.exists());
        
        rval.mkdirs();
        return rval.getAbsolutePath();
    }
    
    
    /** Extracts a zip file to a directory.
     * @param zipFile - zip file name 
     * @param targetDir - target directory 
     * @throws IOException - on IO error */
    public static final void extractZip(String zipFile, String targetDir) throws IOException
    {
        File tar = new File(targetDir);
        if(!tar.isDirectory()) tar.mkdirs();
        // The canonical form of the target is the base that every entry must stay inside.
        File base = new File(absolutePath(targetDir)).getCanonicalFile();
        
        ZipFile zip = new ZipFile(zipFile);
        Enumeration<?> entries = zip.entries();
        
        while(entries.hasMoreElements())
        {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            File dest;
            try
            {
                // Each entry is checked before it is written. On rejection the archive is closed
                // and the error rethrown; files already extracted remain.
                dest = _zipTarget(base, targetDir, entry.getName());
            }
            catch(IOException ex)
            {
                zip.close();
                throw ex;
            }
            // Entry names ending in "/" are directories.
            if(entry.getName().endsWith("/")) dest.mkdirs();
            else
            {
                // Parent directories are created because an archive may list files without their
                // directory entries.
                if(entry.getName().contains("/")) new File(absolutePath(targetDir + "/" + entry.getName().substring(0, entry.getName().lastIndexOf("/")))).mkdirs();
                
                InputStream in = zip.getInputStream(entry);
                FileOutputStream out = new FileOutputStream(dest);
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at the end of the stream; a read of 0 writes nothing.
                while((len = in.read(buf)) >= 0)
                {
                    out.write(buf, 0,  len);
                }
                in.close();
                out.close();
            }
        }
        
        zip.close();
    }


    /** Creates a zip file from a directory.
     * @param sourceDir - source directory
     * @param zipFile - zip target file name 
     * @throws IOException - on IO error */
    public static final void createZip(String sourceDir, String zipFile) throws IOException 
    {
        byte[] buf = new byte[1024];
        ArrayList<String> files = new ArrayList<String>();
        // The trailing separator is trimmed so the folderLen + 1 offset in _zipList lands just
        // after the separator.
        String src = StringOp.trimEnd(absolutePath(sourceDir), File.separatorChar);
        
        _zipList(files, src.length(), new File(src));

        
        FileOutputStream out = new FileOutputStream(zipFile);
        ZipOutputStream zip = new ZipOutputStream(out);
        FileInputStream in = null;

        for(String path : files)
        {
            ZipEntry entry = new ZipEntry(path);
            // putNextEntry closes the previous entry, so only the last one needs closeEntry below.
            zip.putNextEntry(entry);
            
            try 
            {
                in = new FileInputStream(absolutePath(sourceDir + "/" + path));
                
                int len;
                while((len = in.read(buf)) > 0)
                {
                    zip.write(buf, 0, len);
                }
            }
            finally
            {
                if(in != null) in.close();
            }
        }

        zip.closeEntry();
        // Closing the zip stream also closes the file stream under it.
        zip.close();
    }


    /** Returns a file name.
     * 
     * @param path - file name including path.
     * @return File name. */
    public static final String fileName(String path) 
    {
        // Both separator kinds are accepted; a path with no separator comes back unchanged.
        String rval = path.replace("\\", "/");
        if(rval.contains("/")) rval = rval.substring(rval.lastIndexOf("/") + 1);
        return rval;
    }


    /** Returns a directory name.
     * 
     * @param path - file name including path.
     * @return Directory name. */
    public static final String directoryName(String path) 
    {
        String rval = path.replace("\\", "/");
        // "a/b/c.txt" gives "a/b" with the platform separator; without a separator the whole
        // string comes back.
        if(rval.contains("/")) rval = rval.substring(0, rval.lastIndexOf("/"));
        return rval.replace("/", File.separator);
    }
}
