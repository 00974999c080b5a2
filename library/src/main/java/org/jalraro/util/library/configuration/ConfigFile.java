package org.jalraro.util.library.configuration;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.jalraro.util.library.FileOp;
import org.jalraro.util.library.StringOp;
import org.jalraro.util.library.StringRdr;
import org.jalraro.util.library.WebOp;
import org.jalraro.util.library.coding.Base64;
import org.jalraro.util.library.coding.ExtendedOutputFormat;
import org.jalraro.util.library.coding.Hex;

/**
 * Configuration file
 * 
 * <br><br>Path syntax:<br>
 * A path starts with the root directory "/". Sections are separated using "/" and the entry name is the last segment in the path string.
 * Segments can be empty, in which case it is ignored. "\" and "/" can be masked using "\\" and "\/" respectively.
 * Paths can be precompiled using the ToPath() method
 */
public class ConfigFile extends ConfigSection
{
    /* --- Public static methods --- */
    /** 
     * Loads configuration file.
     * 
     * @param fileName File name.
     * @param format Extended output format of the file.
     * @param charset Character set.
     * @param secret Secret for encrypted files.
     */
    public static ConfigFile load(String fileName, ExtendedOutputFormat format, Charset charset, String secret)
    {
        return new ConfigFile(fileName, OpenMode.FILE, format, charset, secret);
    }

    
    /** 
     * Loads configuration file.
     * 
     * @param fileName File name.
     * @param format Extended output format of the file.
     * @param charset Character set.
     */
    public static ConfigFile load(String fileName, ExtendedOutputFormat format, Charset charset)
    {
        return load(fileName, format, charset, null);
    }

    
    /** 
     * Loads configuration file.
     * 
     * @param fileName File name.
     * @param format Extended output format of the file.
     */
    public static ConfigFile load(String fileName, ExtendedOutputFormat format)
    {
        return load(fileName, format, null, null);
    }

    
    /** 
     * Loads configuration file.
     * 
     * @param fileName File name.
     */
    public static ConfigFile load(String fileName)
    {
        return load(fileName, ExtendedOutputFormat.PLAIN, null, null);
    }

    
    /**
     * Parses data to configuration file.
     * 
     * @param data Data string.
     * @return Configuration file.
     */
    public static ConfigFile parse(String data)
    {
        return new ConfigFile(data, OpenMode.PARSE);
    }
    
    
    /**
     * Converts segment names to a path.
     * 
     * @param waypoints Path segments.
     * @return Path string.
     */
    public static String ToPath(String ... waypoints)
    {
        String rval = "";
        
        for(String i : waypoints)
        {
            rval += ('/' + __mask(i));
        }
        
        return rval;
    }
    
    
    /* --- Protected methods --- */
    /**
     * Reads a line from a string reader.
     * 
     * @param re String reader.
     * @return Line text and termination.
     */
    protected static final __Line __readLine(StringRdr re)
    {
        boolean mask = false;
        int term = __Line.EOF;
        StringBuilder rval = new StringBuilder();
        
        while(re.Read())
        {
            if(mask)
            {
                rval.append("\\");
                rval.append(re.getCurrent());
                mask = false;
                continue;
            }
            
            if(re.getCurrent() == '\\')
            {
                mask = true;
                continue;
            }
            
            if(re.getCurrent() == ';')                        { term = __Line.SEMICOLON; break; }
            if(re.getCurrent() == '{')                        { term = __Line.BRACKET_OPEN; break; }
            if(re.getCurrent() == '}')                        { term = __Line.BRACKET_CLOSE; break; }
            rval.append(re.getCurrent());
        }
        
        return new __Line(rval.toString(), term);
    }
    
    
    /**
     * Unmasks a string.
     * 
     * @param str Masked string.
     * @return Unmasked string.
     */
    protected static final String __unmask(String str)
    {
        boolean mask = false;
        StringRdr re = new StringRdr(str);
        StringBuilder rval = new StringBuilder();
        
        while(re.Read())
        {
            if(mask)
            {
                switch(re.getCurrent())
                {
                    case '_':
                        rval.append(' ');
                        break;
                    case 'n':
                        rval.append('\n');
                        break;
                    case 'r':
                        rval.append('\r');
                        break;
                    case 't':
                        rval.append('\t');
                        break;
                    default:
                        rval.append(re.getCurrent());
                }
                
                mask = false;
                continue;
            }
            
            if(re.getCurrent() == '\\')
            {
                mask = true;
                continue;
            }
            
            rval.append(re.getCurrent());
        }

        return rval.toString();
    }
    
    
    /**
     * Masks a string.
     * 
     * @param str Unmasked string.
     * @return Masked string.
     */
    protected static final String __mask(String str)
    {
        StringRdr re = new StringRdr(str);
        StringBuilder rval = new StringBuilder();
     
        while(re.Read())
        {
            switch(re.getCurrent())
            {
                case '\n':
                    rval.append("\\n");
                    break;
                case '\r':
                    rval.append("\\r");
                    break;
                case '\t':
                    rval.append("\\t");
                    break;
                case '/':
                    rval.append("\\/");
                    break;
                case '\\':
                    rval.append("\\\\");
                    break;
                case ';':
                    rval.append("\\;");
                    break;
                case '=':
                    rval.append("\\=");
                    break;
                case '{':
                    rval.append("\\{");
                    break;
                case '}':
                    rval.append("\\}");
                    break;
                default:
                    rval.append(re.getCurrent());
            }
        }
        
        return rval.toString();
    }
    
    
    /**
     * Splits a path.
     * 
     * @param path Path.
     * @return Path segments.
     */
    protected static final ArrayList<String> __parsePath(String path)
    {
        String spc_bs = "\u0004";
        
        while(path.contains(spc_bs)) { spc_bs += '\u0005'; }
        String spc_sl = spc_bs + '\u0004';
        spc_bs += '\u0005';
        
        ArrayList<String> rval = new ArrayList<String>();
        
        for(String i : path.replace("\\\\", spc_bs).replace("\\/", spc_sl).split("\\/"))
        {
            if(!StringOp.isNullOrWhitespace(i)) rval.add(__unmask(i.replace(spc_sl, "\\/").replace(spc_bs, "\\\\")));
        }
        
        return rval;
    }
    
    
    /* --- BEGIN INSTANCE --- */

    /** Open mode. */
    private OpenMode _mode;
    
    /** Output format. */
    private ExtendedOutputFormat _format;
    
    /** Charset. */
    private Charset _charset;

    /** Secret for encrypted files. */
    private String _secret;
    
    
    /** File name. */
    private String _fileName = null;
    
    
    /**
     * Creates a new configuration file.
     */
    public ConfigFile()
    {
        this("", OpenMode.PARSE);
    }
    
    
    /**
     * Creates a new configuration file.
     * 
     * @param source File name or data string.
     * @param mode Open mode.
     * @param format Output format.
     * @param charset Character set.
     * @param secret Secret for encrypted files.
     */
    public ConfigFile(String source, OpenMode mode, ExtendedOutputFormat format, Charset charset, String secret)
    {
        if(charset == null) charset = StandardCharsets.UTF_8;
        if(secret == null) secret = "DEFAULT_SECRET_PLACEHOLDER";

        __file = this;

        _mode = mode;
        _format = format;
        _charset = charset;
        _secret = secret;
        
        if(mode == OpenMode.HTTP)
        {
            // The text at the URL is decoded below as a file's text is. An unreachable URL gives an
            // empty configuration, as a missing file does.
            source = WebOp.getString(source);
            if(source == null) return;
        }
        else if(mode == OpenMode.FILE)
        {
            _fileName = source;
            
            try
            {
                if(!FileOp.exists(_fileName)) return;
            }
            catch(Exception e)
            {
                return;
            }
             
            source = FileOp.read(_fileName, charset);
        }
        
        if(mode != OpenMode.PARSE)
        {
            switch(format)
            {
                case PLAIN:
                {
                    break;
                }
                case BASE64:
                {
                    source = Base64.toString(source);
                    break;
                }
                case HEX:
                {
                    source = Hex.toString(source);
                    break;
                }
            }
        }
        
        StringRdr re = new StringRdr(source);
        _read("", re);
    }
    
    
    /**
     * Creates a new configuration file.
     * 
     * @param source File name or data string.
     * @param mode Open mode.
     * @param format Output format.
     * @param charset Character set.
     */
    public ConfigFile(String source, OpenMode mode, ExtendedOutputFormat format, Charset charset)
    {
        this(source, mode, format, charset, null);
    }
    
    
    /**
     * Creates a new configuration file.
     * 
     * @param source File name or data string.
     * @param mode Open mode.
     * @param format Output format.
     */
    public ConfigFile(String source, OpenMode mode, ExtendedOutputFormat format)
    {
        this(source, mode, format, StandardCharsets.UTF_8, null);
    }
    
    
    /**
     * Creates a new configuration file.
     * 
     * @param source File name or data string.
     * @param mode Open mode.
     */
    public ConfigFile(String source, OpenMode mode)
    {
        this(source, mode, ExtendedOutputFormat.PLAIN, StandardCharsets.UTF_8, null);
    }

    
    /**
     * Creates a new configuration file.
     * 
     * @param fileName File name.
     */
    public ConfigFile(String fileName)
    {
        this(fileName, OpenMode.FILE, ExtendedOutputFormat.PLAIN, StandardCharsets.UTF_8, null);
    }

    
    /**
     * Returns the file name.
     * 
     * @return File name.
     */
    public String getFileName()
    {
        return _fileName;
    }
    
    
    /**
     * Sets the file name.
     * 
     * @param value File name.
     */
    public void setFileName(String value)
    {
        _fileName = value;
    }
    
    
    /**
     * Returns the open mode.
     * 
     * @return Open mode.
     */
    public OpenMode getMode()
    {
        return _mode;
    }
    
    
    /**
     * Sets the open mode.
     * 
     * @param value Open mode.
     */
    public void setMode(OpenMode value)
    {
        _mode = value;
    }
    
    
    
    /**
     * Returns the file format.
     * 
     * @return Output format.
     */
    public ExtendedOutputFormat getFormat()
    {
        return _format;
    }
    
    
    /**
     * Sets the file format.
     * 
     * @param value File format.
     */
    public void setFormat(ExtendedOutputFormat value)
    {
        _format = value;
    }
  
    
    /**
     * Returns the character set.
     * 
     * @return Character set.
     */
    public Charset getCharset()
    {
        return _charset;
    }
    
    
    /**
     * Sets the character set.
     * 
     * @param value Charset.
     */
    public void setCharset(Charset value)
    {
        _charset = value;
    }
    
    
    /**
     * Returns the secret for encrypted files.
     * 
     * @return Secret.
     */
    public String getSecret()
    {
        return _secret;
    }
    
    
    /**
     * Sets the secret for encrypted files.
     * 
     * @param value Secret.
     */
    public void setSecret(String value)
    {
        _secret = value;
    }
    
    
    /**
     * Saves the configuration file.
     * 
     * @param fileName File to save to.
     * @param format Output format.
     * @param charset Character set.
     * @param secret Secret for encrypted files.
     * @throws IOException in case of an I/O error. 
     */
    public void save(String fileName, ExtendedOutputFormat format, Charset charset, String secret) throws IOException
    {
        if(fileName != null) _fileName = fileName;
        
        _format = format;
        
        if(charset != null) _charset = charset;
        if(secret != null) _secret = secret;
        
        FileOp.delete(_fileName);
        
        switch(format)
        {
            case PLAIN:
            {
                Files.write(Paths.get(_fileName), toString().getBytes(_charset));
                break;
            }
            case BASE64:
            {
                FileOp.putContents(_fileName, Base64.toBase64(toString()));
                break;
            }
            case HEX:
            {
                FileOp.putContents(_fileName, Hex.toHex(toString()));
                break;
            }
        }
    }
    
    
    /**
     * Saves the configuration file.
     * 
     * @param fileName File to save to.
     * @param format Output format.
     * @param charset Character set.
     * @throws IOException in case of an I/O error. 
     */
    public void save(String fileName, ExtendedOutputFormat format, Charset charset) throws IOException
    {
        save(fileName, format, charset, null);
    }
    

    /**
     * Saves the configuration file.
     * 
     * @param fileName File to save to.
     * @param format Output format.
     * @throws IOException in case of an I/O error. 
     */
    public void save(String fileName, ExtendedOutputFormat format) throws IOException
    {
        save(fileName, format, null, null);
    }
    

    /**
     * Saves the configuration file.
     * 
     * @param fileName File to save to.
     * @throws IOException in case of an I/O error. 
     */
    public void save(String fileName) throws IOException
    {
        save(fileName, _format, null, null);
    }
    

    /**
     * Saves the configuration file.
     * 
     * @throws IOException in case of an I/O error. 
     */
    public void save() throws IOException
    {
        save(null, _format, null, null);
    }
    

    /**
     * Saves the configuration file.
     * 
     * @param fileName File to save to.
     * @param charset Character set.
     * @param secret Secret for encrypted files.
     * @throws IOException in case of an I/O error. 
     */
    public void save(String fileName, Charset charset, String secret) throws IOException
    {
        save(fileName, _format, charset, secret);
    }
    

    /**
     * Saves the configuration file.
     * 
     * @param fileName File to save to.
     * @param charset Character set.
     * @throws IOException in case of an I/O error. 
     */
    public void save(String fileName, Charset charset) throws IOException
    {
        save(fileName, _format, charset, null);
    }
    

    /**
     * Saves the configuration file.
     * 
     * @param format Output format.
     * @param charset Character set.
     * @param secret Secret for encrypted files.
     * @throws IOException in case of an I/O error. 
     */
    public void save(ExtendedOutputFormat format, Charset charset, String secret) throws IOException
    {
        save(null, format, charset, secret);
    }
    

    /**
     * Saves the configuration file.
     * 
     * @param format Output format.
     * @param charset Character set.
     * @throws IOException in case of an I/O error. 
     */
    public void save(ExtendedOutputFormat format, Charset charset) throws IOException
    {
        save(null, format, charset, null);
    }
    

    /**
     * Saves the configuration file.
     * 
     * @param format Output format.
     * @throws IOException in case of an I/O error. 
     */
    public void save(ExtendedOutputFormat format) throws IOException
    {
        save(null, format, null, null);
    }
    
    
    /**
     * Deletes the file
     */
    @Override
    public void delete()
    {
        if(_mode == OpenMode.FILE)
        {
            try
            {
                if(FileOp.exists(_fileName)) FileOp.delete(_fileName);    
            }
            catch(Exception e) {}
        }
    }
    
    
    /**
     * Returns the string representation of this object.
     * 
     * @return String representation.
     */
    @Override
    public String toString()
    {
        StringBuilder s = new StringBuilder();
        
        __write(s);
        return s.toString();
    }
    
        
    
    /** Line properties. */
    protected static final class __Line
    {
        /** Termination */
        public static final int EOF = 0;
        /** Termination */
        public static final int SEMICOLON = 1;
        /** Termination */
        public static final int BRACKET_OPEN = 2;
        /** Termination */
        public static final int BRACKET_CLOSE = 4;
        
        /** Line text. */
        public String Text;
        /** Termination. */
        public int Termination;
        
        /**
         * Creates new properties object.
         * 
         * @param text Text.
         * @param termination Termination.
         */
        protected __Line(String text, int termination)
        {
            Text = text;
            Termination = termination;
        }
    }
}
