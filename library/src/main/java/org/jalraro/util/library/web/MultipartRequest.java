package org.jalraro.util.library.web;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.jalraro.util.library.StrParam;
import org.jalraro.util.library.StringOp;

/** This class implements a multi-part HTTP post request. **/
public class MultipartRequest 
{
    /***************************************************************************
     * private members
     **************************************************************************/

    /** Boundary. */
    private final String _boundary;

    /** HTTP connection. */
    private HttpURLConnection _cn;

    /** Request charset. */
    private String _charset;

    
    /** Output stream. */
    private OutputStream _out;

    /** PrintWriter. */
    private PrintWriter _wr;
    

    /***************************************************************************
     * Constructor.
     **************************************************************************/

    /** Creates a new MultipartRequest instance.
     * @param requestURL Request URL.
     * @param charset Request charset 
     * @param headers Request headers
     * @throws IOException Throws an IOException on communication exception.
     * @throws MalformedURLException Throws an MalformedURLException if URL is invalid. **/
    public MultipartRequest(String requestURL, String charset, StrParam... headers) throws IOException, MalformedURLException
    {
        _charset = charset;

        // The same boundary is declared in Content-Type and opens every part, so it must not occur
        // inside any field value or file.
        _boundary = "---" + StringOp.unique(18) + "---";
        _cn = (HttpURLConnection)(new URL(requestURL)).openConnection();
        
        _cn.setUseCaches(false); _cn.setDoOutput(true); _cn.setDoInput(true);
        _cn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + _boundary);
        
        // setRequestProperty replaces earlier values, so a Content-Type header passed here
        // overrides the multipart type above.
        for(StrParam header: headers) { _cn.setRequestProperty(header.key, header.value); }
        
        // Opening the output stream connects, so every request property has to be set before this
        // line; HttpURLConnection rejects changes to them afterwards.
        _out = _cn.getOutputStream();
        // Autoflush only acts on println, printf and format, never on append, so every method here
        // flushes explicitly.
        _wr = new PrintWriter(new OutputStreamWriter(_out, charset), true); 
    }
    

    /** Creates a new MultipartRequest instance.
     * @param requestURL Request URL.
     * @param charset Request charset 
     * @throws IOException Throws an IOException on communication exception. **/
    public MultipartRequest(String requestURL, String charset) throws IOException
    {
        this(requestURL, charset, new StrParam("User-Agent", "sample-dev.example Web API"));
    }
    

    /** Creates a new MultipartRequest instance.
     * @param requestURL Request URL.
     * @throws IOException Throws an IOException on communication exception. **/
    public MultipartRequest(String requestURL) throws IOException
    {
        // Falls back to UTF-8 and the default User-Agent header.
        this(requestURL, "UTF-8");
    }
    

    /** Creates a new MultipartRequest instance.
     * @param requestURL Request URL.
     * @param headers Request headers.
     * @throws IOException Throws an IOException on communication exception. **/
    public MultipartRequest(String requestURL, StrParam... headers) throws IOException
    {
        this(requestURL, "UTF-8", headers);
    }


    /***************************************************************************
     * Public methods.
     **************************************************************************/

    /** Adds a form field to the request.
     * @param name Field name.
     * @param value Field value. **/
    public void addFormField(String name, String value)
    {
        _wr.append("--" + _boundary).append("\r\n");
        _wr.append("Content-Disposition: form-data; name=\"" + name + "\"").append("\r\n");
        // The declared charset matches the one the writer encodes with.
        _wr.append("Content-Type: text/plain; charset=" + _charset).append("\r\n\r\n");
        _wr.append(value).append("\r\n");
        _wr.flush();
    }


    /** Adds a file resource to the request.
     * @param name Field name.
     * @param file File path.
     * @throws IOException Throws an IOException on communication exception. **/    
    public void addFile(String name, String file) throws IOException
    {
        File f = new File(file);

        _wr.append("--" + _boundary).append("\r\n");
        _wr.append("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + f.getName() + "\"").append("\r\n");
        _wr.append("Content-Type: " + StringOp.nvl(URLConnection.guessContentTypeFromName(f.getName()), "application/octet-stream")).append("\r\n");
        _wr.append("Content-Transfer-Encoding: binary").append("\r\n\r\n");
        // The text headers must reach the stream before the raw file bytes are written to it
        // directly; without this flush they would land after the content.
        _wr.flush();

        try(FileInputStream in = new FileInputStream(f))
        {
            byte[] buf = new byte[4096]; int l = -1;
            while((l = in.read(buf)) >= 0)
            {
                _out.write(buf, 0, l);
            }
            _out.flush();
        }

        // This CRLF ends the file content so the next delimiter starts on its own line.
        _wr.append("\r\n");
        _wr.flush();
    }


    /** Adds a header line to the request.
     * @param name Key.
     * @param value Value. **/
    public void addHeader(String name, String value)
    {
        _wr.append(name + ": " + value).append("\r\n");
        _wr.flush();
    }


    /** Sends the request and give back the response.
     * @return Response string.
     * @throws IOException Throws an IOException on communication exception. **/
    public String send() throws IOException
    {
        StringBuilder rval = new StringBuilder();
        
        // The trailing "--" after the boundary marks the end of the multipart body.
        _wr.append("--" + _boundary + "--").append("\r\n");
        // Closing the writer also closes the output stream and completes the body, which has to
        // happen before the response code is read.
        _wr.close();

        int result = _cn.getResponseCode();

        // Only status 200 yields a result; any other code, 201 included, throws.
        if(result == HttpURLConnection.HTTP_OK)
        {
            BufferedReader re = new BufferedReader(new InputStreamReader(_cn.getInputStream())); char[] buf = new char[1024]; int l;
            try { while((l = re.read(buf)) >= 0) { rval.append(buf, 0, l); } }
            finally { re.close(); _cn.disconnect(); }
            
            return rval.toString();
        }
        _cn.disconnect();
        throw new IOException("Server returned rerror code: " + Integer.toString(result) + ".");
    }
}
