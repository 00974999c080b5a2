/*
 * Exercises WebOp's GET, query-building, upload and DDP-parsing calls, and MultipartRequest,
 * against an in-process HTTP server on a free loopback port. start runs once before all tests and
 * registers four handlers: header echo, query echo, forced failure and upload. The upload handler
 * records the Referer and splits the multipart body into the shared static fields, which tests
 * then inspect. Each upload overwrites parts, preamble and referer, so an assertion on them must
 * follow the upload it checks, and the tests rely on not running concurrently.
 */
package org.jalraro.util.library;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.jalraro.util.library.configuration.DdpString;
import org.jalraro.util.library.web.MultipartRequest;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

class WebOpTest
{
    static HttpServer server;
    static String base;
    /** Parts of the last upload, by field name, as the server parsed them. */
    static Map<String, byte[]> parts = new HashMap<String, byte[]>();
    /** Part headers of the last upload, by field name. */
    static Map<String, String> heads = new HashMap<String, String>();
    /**
     * Everything before the first delimiter of the last upload, including the CRLF that parse
     * prepends; multipartUpload expects headers added through addHeader to show up here.
     */
    static String preamble;
    /**
     * Referer header of the last upload, or null if the request had none.
     */
    static String referer;

    @TempDir
    File dir;

    @BeforeAll
    static void start() throws IOException
    {
        // Port 0 lets the system choose a free port, so base is built from the real port after
        // start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes both headers so tests see which User-Agent and X-Test were sent; a missing header
        // prints as null.
        server.createContext("/headers", ex -> reply(ex, 200, "ua=" + ex.getRequestHeaders().getFirst("User-Agent") + ";x=" + ex.getRequestHeaders().getFirst("X-Test")));
        // The raw query keeps its percent-encoding, so tests can compare the exact encoding the
        // client produced.
        server.createContext("/query", ex -> reply(ex, 200, "query=" + ex.getRequestURI().getRawQuery()));
        // Always answers 500, which drives the failure paths.
        server.createContext("/fail", ex -> reply(ex, 500, "no"));
        server.createContext("/upload", ex -> {
            referer = ex.getRequestHeaders().getFirst("Referer");
            parse(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
            reply(ex, 200, "count=" + parts.size());
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stop()
    {
        server.stop(0);
    }

    static void reply(HttpExchange ex, int code, String body) throws IOException
    {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        // The length is sent before the body, so the response has a fixed length; close ends the
        // exchange.
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    /** Splits a multipart/form-data body at its delimiters, as RFC 7578 reads it. */
    static void parse(String contentType, byte[] body)
    {
        // The delimiter is "--" plus the text after boundary=, which only works if boundary is the
        // last parameter of the header.
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        // ISO-8859-1 maps each byte to one char and back, so binary content survives the split
        // unchanged. Prepending CRLF lets the first delimiter match the same CRLF-plus-boundary
        // pattern as the others, and quote keeps regex characters in the boundary literal.
        String[] seg = ("\r\n" + new String(body, StandardCharsets.ISO_8859_1)).split("\r\n" + Pattern.quote(boundary));
        parts.clear();
        preamble = seg[0];
        // The last segment must start with "--", which marks the closing delimiter.
        assertTrue(seg[seg.length - 1].startsWith("--"));
        // Each segment between the first and the last is one part: headers, a blank line, then
        // content.
        for(int i = 1; i < seg.length - 1; i++)
        {
            int h = seg[i].indexOf("\r\n\r\n");
            // The field name is taken from the first name="..." in the part. heads is never
            // cleared, so entries from earlier uploads remain.
            String name = seg[i].substring(seg[i].indexOf("name=\"") + 6);
            parts.put(name.substring(0, name.indexOf('"')), seg[i].substring(h + 4).getBytes(StandardCharsets.ISO_8859_1));
            heads.put(name.substring(0, name.indexOf('"')), seg[i].substring(0, h));
        }
    }

    File file(byte[] content) throws IOException
    {
        File f = new File(dir, "data.txt");
        Files.write(f.toPath(), content);
        return f;
    }

    int closedPort() throws IOException
    {
        // Binding and then closing a socket gives a port that is most likely unused, so a
        // connection to it is refused.
        try(ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
    }

    @Test
    void getWithHeaders() throws Exception
    {
        // With no extra headers, getContents sends the library's default User-Agent and no X-Test.
        assertEquals("ua=utilsoft.example Web API;x=null", WebOp.getContents(base + "/headers"));
        assertTrue(WebOp.getString(base + "/headers", new StrParam("X-Test", "1")).endsWith(";x=1"));
        // Spaces become +, ä becomes its UTF-8 bytes %C3%A4, and & becomes %26, so the value
        // cannot split the query.
        assertEquals("query=a=1+2&b=%C3%A4%26", WebOp.getString(WebOp.parseParams(base + "/query", new StrParam("a", "1 2"), new StrParam("b", "ä&"))));
    }

    @Test
    void getFailures() throws Exception
    {
        // A refused connection makes getString return the given default; a 500 gives null, while
        // getContents throws IOException.
        assertEquals("def", WebOp.getString("http://127.0.0.1:" + closedPort() + "/", "def"));
        assertNull(WebOp.getString(base + "/fail"));
        assertThrows(IOException.class, () -> WebOp.getContents(base + "/fail"));
        assertThrows(IOException.class, () -> WebOp.getContents("no url"));
        // Without parameters, parseParams returns the URL unchanged.
        assertEquals(base + "/x", WebOp.parseParams(base + "/x"));
    }

    @Test
    void multipartUpload() throws Exception
    {
        // The content holds a NUL, a 0xff byte and a CRLF, to check that the file is sent as raw
        // bytes and that a CRLF inside a part does not end it.
        byte[] content = new byte[] {'h', 'i', 0, (byte)0xff, '\r', '\n', 'x'};
        MultipartRequest mp = new MultipartRequest(base + "/upload");
        mp.addHeader("X-Note", "1");
        mp.addFormField("field", "v 1");
        mp.addFile("file", file(content).getPath());
        // Only the field and the file count as parts; the X-Note header does not.
        assertEquals("count=2", mp.send());
        assertArrayEquals("v 1".getBytes(StandardCharsets.UTF_8), parts.get("field"));
        assertArrayEquals(content, parts.get("file"));
        assertEquals("\r\nX-Note: 1", preamble);
        // A .txt file is sent as text/plain; the unknown extension below falls back to
        // application/octet-stream.
        assertTrue(heads.get("file").contains("Content-Type: text/plain\r\n"));
        
        File bin = new File(dir, "data.unknown");
        Files.write(bin.toPath(), content);
        MultipartRequest other = new MultipartRequest(base + "/upload");
        other.addFile("bin", bin.getPath());
        assertEquals("count=1", other.send());
        assertTrue(heads.get("bin").contains("Content-Type: application/octet-stream\r\n"));
        
        // The file goes out under the field name file, and the Referer is expected to be the
        // upload path with the query op=upload, not the a=1 passed in.
        assertEquals("count=1", WebOp.uploadContents(base + "/upload?a=1", file("hello".getBytes(StandardCharsets.UTF_8)).getPath()));
        assertEquals("hello", new String(parts.get("file"), StandardCharsets.UTF_8));
        assertEquals(base + "/upload?op=upload", referer);
    }

    @Test
    void uploadFailure() throws Exception
    {
        MultipartRequest mp = new MultipartRequest(base + "/fail", "UTF-8");
        mp.addFormField("a", "b");
        assertThrows(IOException.class, () -> mp.send());
        
        String f = file("x".getBytes(StandardCharsets.UTF_8)).getPath();
        // On a server error, execute returns an empty DdpString instead of throwing.
        assertTrue(WebOp.execute(base + "/fail", "file", f).getKeys().isEmpty());
        assertTrue(WebOp.execute(base + "/fail").getKeys().isEmpty());
    }

    @Test
    void executeAndInvoke() throws Exception
    {
        String f = file("abc".getBytes(StandardCharsets.UTF_8)).getPath();
        // The reply count=1 is parsed as DDP text, so count reads back as an integer.
        assertEquals(1, WebOp.execute(base + "/upload", "doc", f).getInteger("count"));
        assertArrayEquals("abc".getBytes(StandardCharsets.UTF_8), parts.get("doc"));
        // The file goes out under the field name file, as the check on parts below shows.
        assertEquals(1, WebOp.invoke(base + "/upload", f, new StrParam[] {new StrParam("User-Agent", "t")}, new StrParam("p", "1")).getInteger("count"));
        assertTrue(parts.containsKey("file"));
        
        DdpString d = WebOp.invoke(base + "/query", new StrParam("a", "1"), new StrParam("b", "x y"));
        assertEquals("a=1&b=x+y", d.getString("query"));
        // StrParams in the array go out as headers and the trailing ones go into the query, so
        // only a=1 is echoed.
        assertEquals("a=1", WebOp.invoke(base + "/query", new StrParam[] {new StrParam("X-Test", "1")}, new StrParam("a", "1")).getString("query"));
        assertEquals("utilsoft.example Web API", WebOp.execute(base + "/headers").getString("ua"));
        // StrParams passed to execute go out as headers, so X-Test 2 comes back as x.
        assertEquals("2", WebOp.execute(base + "/headers", new StrParam("X-Test", "2")).getString("x"));
    }
}
