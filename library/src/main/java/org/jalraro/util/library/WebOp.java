package org.jalraro.util.library;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.jalraro.util.library.configuration.DdpString;
import org.jalraro.util.library.web.MultipartRequest;

/** 
 * <h4>Internet helper class</h4>
 * This class contains methods to handle typical web operations.
 */


public final class WebOp
{
    /**
     * Reads the contents from an internet URL address.
     * 
     * @param url      URL address.
     * @param headers  Web request headers.
     * @return         String.
     * @throws MalformedURLException  when the specified address is invalid.
     * @throws IOException            when an IO error occurs during the operation.
     */
    public static final String getContents(String url, StrParam... headers) throws MalformedURLException, IOException
    {
        Exception fault = null;
        BufferedReader re = null;
        StringBuilder rval = new StringBuilder();
        HttpURLConnection cn = null;
        // The URL is built outside the try, so MalformedURLException reaches the caller directly
        // instead of being wrapped.
        URL tar = new URL(url);
        
        try
        {
            cn = (HttpURLConnection)tar.openConnection();
            cn.setRequestMethod("GET");
            
            // Headers must be set before getInputStream connects. After connecting,
            // setRequestProperty throws IllegalStateException.
            for(StrParam i: headers)
            {
                cn.setRequestProperty(i.key, i.value);
            }

            // InputStreamReader without a charset decodes with the platform default.
            re = new BufferedReader(new InputStreamReader(cn.getInputStream()));
            
            char[] buf = new char[1024];
            int l = 0;
            
            // read returns -1 at the end, and only the first l characters of buf are valid on each
            // pass.
            while((l = re.read(buf)) >= 0)
            {
                rval.append(buf, 0, l);
            }
        }
        catch(Exception ex)
        {
            // Any failure is kept and rethrown only after the reader is closed. Partial content is
            // discarded.
            fault = ex;
        }
        finally
        {
            if(re != null) re.close();
        }
        
        if(fault != null)
        {
            // IOExceptions pass through unchanged; any other exception is wrapped in an
            // IOException.
            if(fault instanceof IOException) throw (IOException)fault;
            throw new IOException(fault);
        }
        
        return rval.toString();        
    }


    /**
     * Reads the contents from an internet URL address.
     * 
     * @param url      URL address.
     * @return         String.
     * @throws MalformedURLException  when the specified address is invalid.
     * @throws IOException            when an IO error occurs during the operation.
     */
    public static final String getContents(String url) throws MalformedURLException, IOException
    {
        // Only this overload adds a User-Agent. The header overloads send exactly the headers
        // given.
        return getContents(url, new StrParam("User-Agent", "utilsoft.example Web API"));
    }
    
    
    /**
     * Reads the contents from an internet URL address.
     * 
     * @param url           URL address.
     * @param defaultValue  default value.
     * @param headers       Web request headers.
     * @return              String.
     */
    public static final String getString(String url, String defaultValue, StrParam... headers)
    {
        try
        {
            // Every failure, a malformed URL included, returns defaultValue.
            return getContents(url, headers);
        }
        catch(Exception e)
        {}
        
        return defaultValue;
    }


    /**
     * Reads the contents from an internet URL address.
     * 
     * <p>The method returns <b>null</b> if reading the
     * address failed.<p>
     * 
     * @param url      URL address.
     * @param headers  Web request headers.
     * @return         String.
     */
    public static final String getString(String url, StrParam... headers)
    {
        return getString(url, null, headers);
    }


    /**
     * Reads the contents from an internet URL address.
     * 
     * @param url           URL address.
     * @param defaultValue  default value.
     * @return              String.
     */
    public static final String getString(String url, String defaultValue)
    {
        try
        {
            return getContents(url);
        }
        catch(Exception e)
        {}
        
        return defaultValue;
    }


    /**
     * Reads the contents from an internet URL address.
     * 
     * <p>The method returns <b>null</b> if reading the
     * address failed.<p>
     * 
     * @param url           URL address.
     * @return              String.
     */
    public static final String getString(String url)
    {
        // The cast is needed because a bare null fits both String and StrParam[], which would make
        // the call ambiguous.
        return getString(url, (String)null);
    }
    
    
    /**
     * Uploads a file to a web URL.
     * 
     * @param url      URL.
     * @param name     POST parameter name.
     * @param file     File name.
     * @param headers  Web request headers.
     * @return         String.
     * @throws MalformedURLException  when the specified address is invalid.
     * @throws IOException            when an IO error occurs during the operation.
     */
    public static final String uploadContents(String url, String name, String file, StrParam... headers) throws MalformedURLException, IOException
    {
        MultipartRequest mp = new MultipartRequest(url, headers);
        mp.addFile(name, file);
        
        return mp.send();
    }


    /**
     * Uploads a file to a web URL.
     * 
     * @param url      URL.
     * @param file     File name.
     * @param headers  Web request headers.
     * @return         String.
     * @throws MalformedURLException  when the specified address is invalid.
     * @throws IOException            when an IO error occurs during the operation.
     */
    public static final String uploadContents(String url, String file, StrParam... headers) throws MalformedURLException, IOException
    {
        return uploadContents(url, "file", file, headers);
    }


    /**
     * Uploads a file to a web URL.
     * 
     * @param url      URL.
     * @param name     POST parameter name.
     * @param file     File name.
     * @return         String.
     * @throws MalformedURLException  when the specified address is invalid.
     * @throws IOException            when an IO error occurs during the operation.
     */
    public static final String uploadContents(String url, String name, String file) throws MalformedURLException, IOException
    {
        String ref = url;
        if(ref.contains("?")) ref = ref.substring(0, ref.indexOf("?"));
        ref += "?op=upload";
        
        // The upload itself still goes to the full url, query included.
        return uploadContents(url, name, file, new StrParam("User-Agent", "utilsoft.example Web API"), new StrParam("Referer", ref));
    }

    
    /**
     * Uploads a file to a web URL.
     * 
     * @param url      web application URL.
     * @param file     POST parameter value.
     * @return         String.
     * @throws MalformedURLException  when the specified address is invalid.
     * @throws IOException            when an IO error occurs during the operation.
     */
    public static final String uploadContents(String url, String file) throws MalformedURLException, IOException
    {
        // The POST field name defaults to "file".
        return uploadContents(url, "file", file);
    }

    
    /**
     * Executes a web application.
     * 
     * <p>This method returns an empty DdpString object if executing the
     * application failed.</p>
     * 
     * @param url      URL.
     * @param headers  Web request headers.
     * @return         DdpString.
     */
    public static final DdpString execute(String url, StrParam... headers)
    {
        // With "" as the default, a failed request yields a DdpString of "" rather than one built
        // from null.
        return new DdpString(getString(url, "", headers));
    }
    
    
    /**
     * Executes a web application.
     * 
     * <p>This method returns an empty DdpString object if executing the
     * application failed.</p>
     * 
     * @param url      URL.
     * @return         DdpString.
     */
    public static final DdpString execute(String url)
    {
        return new DdpString(getString(url, ""));
    }
    
    
    /**
     * Executes a web application.
     * 
     * <p>This method returns an empty DdpString object if executing the
     * application failed.</p>
     * 
     * @param url      URL.
     * @param name     POST parameter name.
     * @param file     File name.
     * @param headers  Web request headers.
     * @return         DdpString.
     */
    public static final DdpString execute(String url, String name, String file, StrParam... headers)
    {
        try
        {
            return new DdpString(uploadContents(url, name, file, headers));
        }
        catch(Exception e)
        {}
        
        // An upload failure of any kind returns an empty DdpString instead of throwing.
        return new DdpString();
    }
    
    
    /**
     * Executes a web application.
     * 
     * <p>This method returns an empty DdpString object if executing the
     * application failed.</p>
     * 
     * @param url      URL.
     * @param name     POST parameter name.
     * @param file     File name.
     * @return         DdpString.
     */
    public static final DdpString execute(String url, String name, String file)
    {
        try
        {
            return new DdpString(uploadContents(url, name, file));
        }
        catch(Exception e)
        {}
        
        return new DdpString();
    }
    
    
    /**
     * Executes a web application.
     * 
     * <p>This method returns an empty DdpString object if executing the
     * application failed.</p>
     * 
     * @param url      web application URL.
     * @param file     POST parameter value.
     * @param headers  Web request headers.
     * @return         DdpString.
     */
    public static final DdpString execute(String url, String file, StrParam... headers)
    {
        try
        {
            return new DdpString(uploadContents(url, file, headers));
        }
        catch(Exception e)
        {}
        
        return new DdpString();
    }
    
    
    /**
     * Executes a web application.
     * 
     * <p>This method returns an empty DdpString object if executing the
     * application failed.</p>
     * 
     * @param url      web application URL.
     * @param file     POST parameter value.
     * @return         DdpString.
     */
    public static final DdpString execute(String url, String file)
    {
        try
        {
            return new DdpString(uploadContents(url, file));
        }
        catch(Exception e)
        {}
        
        return new DdpString();
    }
    
    
    /**
     * Parses an URL address with parameters.
     * 
     * @param url     Base URL.
     * @param params  Parameters.
     * @return        String.
     */
    public static final String parseParams(String url, StrParam... params)
    {
        StringBuilder rval = new StringBuilder(url);
        
        for(int i = 0; i < params.length; i++)
        {
            try
            {
                // '?' goes before the first pair and '&' between the rest. URLEncoder form-encodes
                // in UTF-8, so ("q", "a b") appends "?q=a+b".
                rval.append((i == 0) ? "?" : "&");
                rval.append(URLEncoder.encode(params[i].key, "UTF-8"));
                rval.append("=");
                rval.append(URLEncoder.encode(params[i].value, "UTF-8"));
            }
            catch(Exception e)
            {}
        }
        
        return rval.toString();
    }
    
    
    /**
     * Invokes a web application.
     * 
     * <p>This method returns an empty DdpString object if executing the
     * application failed.</p>
     * 
     * @param url      URL.
     * @param headers  Web request headers.
     * @param params   Parameters.
     * @return         DdpString.
     */
    public static final DdpString invoke(String url, StrParam[] headers, StrParam... params)
    {
        // Parameters end up in the query string; headers are passed on unchanged.
        return execute(parseParams(url, params), headers);
    }
    
    
    /**
     * Invokes a web application.
     * 
     * <p>This method returns an empty DdpString object if executing the
     * application failed.</p>
     * 
     * @param url      URL.
     * @param params   Parameters.
     * @return         DdpString.
     */
    public static final DdpString invoke(String url, StrParam... params)
    {
        return execute(parseParams(url, params));
    }
    
    
    /**
     * Invokes a web application.
     * 
     * <p>This method returns an empty DdpString object if executing the
     * application failed.</p>
     * 
     * @param url      URL.
     * @param name     POST parameter name.
     * @param file     File name.
     * @param headers  Web request headers.
     * @param params   Parameters.
     * @return         DdpString.
     */
    public static final DdpString invoke(String url, String name, String file, StrParam[] headers, StrParam... params)
    {
        // Parameters go into the URL query, while the file is sent in the multipart body.
        return execute(parseParams(url, params), name, file, headers);
    }
    
    
    /**
     * Invokes a web application.
     * 
     * <p>This method returns an empty DdpString object if executing the
     * application failed.</p>
     * 
     * @param url      URL.
     * @param name     POST parameter name.
     * @param file     File name.
     * @param params   Parameters.
     * @return         DdpString.
     */
    public static final DdpString invoke(String url, String name, String file, StrParam... params)
    {
        return execute(parseParams(url, params), name, file);
    }
    
    
    /**
     * Invokes a web application.
     * 
     * @param url      web application URL.
     * @param file     POST parameter value.
     * @param headers  Web request headers.
     * @param params   Parameters.
     * @return         DdpString.
     */
    public static final DdpString invoke(String url, String file, StrParam[] headers, StrParam... params)
    {
        // A failed upload gives an empty DdpString, because the execute overload it calls catches
        // every exception.
        return execute(parseParams(url, params), file, headers);
    }
    
    
    /**
     * Invokes a web application.
     * 
     * <p>This method returns an empty DdpString object if executing the
     * application failed.</p>
     * 
     * @param url      web application URL.
     * @param file     POST parameter value.
     * @param params   Parameters.
     * @return         DdpString.
     */
    public static final DdpString invoke(String url, String file, StrParam... params)
    {
        return execute(parseParams(url, params), file);
    }

}
