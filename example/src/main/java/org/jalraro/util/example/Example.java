/*
 * Runs a short tour of the library. It parses a braced configuration text and reads values by
 * slash-separated paths, then round-trips a DdpString whose value holds a semicolon. It then
 * hashes a string with SHA256 in hex, and stores and reads a row in an H2 in-memory database
 * through named parameters. Results go to standard output. The database steps depend on their
 * order: the table must exist before the insert, and the insert must happen before the select.
 */
package org.jalraro.util.example;

import java.sql.ResultSet;

import org.jalraro.util.library.coding.OutputFormat;
import org.jalraro.util.library.coding.SHA256;
import org.jalraro.util.library.configuration.ConfigFile;
import org.jalraro.util.library.configuration.DdpString;
import org.jalraro.util.sql.data.DbConnection;
import org.jalraro.util.sql.data.DbStatement;

/** 
 * <h4>Example</h4>
 * This class shows a few calls of the library, as a caller would write them.
 */


public class Example
{
    /**
     * Runs the example.
     * 
     * @param args  Not used.
     * @throws Exception  when a database call fails.
     */
    public static void main(String[] args) throws Exception
    {
        ConfigFile cfg = ConfigFile.parse("server\n{\n   host = example.org;\n   port = 8080;\n   secure = yes;\n}\n");
        System.out.println("host:   " + cfg.getString("/server/host"));
        System.out.println("port:   " + cfg.getInteger("/server/port"));
        System.out.println("secure: " + cfg.getBoolean("/server/secure"));
        
        DdpString ddp = new DdpString();
        ddp.setString("name", "Ada; Lovelace");
        ddp.setInteger("year", 1815);
        // The DdpString is turned into text and parsed into a new instance, so the printed name
        // shows whether the semicolon survives the encoding.
        System.out.println("ddp:    " + ddp + " -> name " + new DdpString(ddp.toString()).getString("name"));
        
        System.out.println("sha256: " + SHA256.getHash("abc", OutputFormat.HEX));
        
        DbConnection cn = new DbConnection("jdbc:h2:mem:example", "sa", "");
        cn.createStatement("create table person (id int, name varchar(50))").execute();
        
        DbStatement ins = cn.createStatement("insert into person (id, name) values (:id, :name)");
        ins.addParameter(":name", "Ada");
        ins.addParameter(":id", 1);
        System.out.println("insert: " + ins.execute() + " row");
        
        DbStatement sel = cn.createStatement("select id, name from person where id = :id");
        sel.addParameter(":id", 1);
        ResultSet re = sel.executeQuery();
        while(re.next()) System.out.println("select: " + re.getInt(1) + " " + re.getString(2));
        // The result set is closed before the connection that owns it.
        re.close();
        cn.close();
    }
}
