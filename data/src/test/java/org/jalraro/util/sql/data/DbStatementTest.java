/*
 * Exercises DbStatement against an H2 in-memory table with one column per supported parameter
 * type. open builds a fresh connection and table before each test, and close ends it afterwards.
 * Under H2's default settings a named in-memory database goes away with its last connection, so
 * every test starts with an empty table t. Statements use named parameters such as :id, bound with
 * addParameter in any order and read back through typed execute helpers.
 */
package org.jalraro.util.sql.data;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DbStatementTest
{
    DbConnection cn;

    @BeforeEach
    void open() throws SQLException
    {
        cn = new DbConnection("jdbc:h2:mem:stmt", "sa", "");
        // The test expects execute to return 0 for a create table, since no rows are counted.
        assertEquals(0, cn.createStatement("create table t (id int, name varchar(20), c char(1), flag boolean, b smallint, d double, big bigint, ts timestamp)").execute());
    }

    @AfterEach
    void close() throws SQLException
    {
        cn.close();
    }

    /**
     * Builds a count query from a raw where clause and reads its single value with executeInt.
     */
    int count(String where) throws SQLException
    {
        return cn.createStatement("select count(*) from t where " + where).executeInt();
    }

    @Test
    void namedParameters() throws SQLException
    {
        DbStatement ins = cn.createStatement("insert into t (id, name) values (:id, :name)");
        ins.addParameter(":name", "Ada");
        ins.addParameter(":id", 1);
        assertEquals(1, ins.execute());
        
        DbStatement sel = cn.createStatement("select name from t where id = :id");
        sel.addParameter(":id", 1);
        ResultSet re = sel.executeQuery();
        assertTrue(re.next());
        assertEquals("Ada", re.getString(1));
        // The statement is fetched before the result set is closed. The test expects closing the
        // result set to close its statement too, so executeQuery callers must close the result set
        // to release the statement.
        Statement st = re.getStatement();
        re.close();
        assertTrue(st.isClosed());
    }

    @Test
    void prefixNamesAndRepeatedExecution() throws SQLException
    {
        // ":b" is a prefix of ":big". Binding both checks that one name does not replace part of
        // the other in the SQL.
        DbStatement ins = cn.createStatement("insert into t (b, big) values (:b, :big)");
        ins.addParameter(":big", 5000000000L);
        ins.addParameter(":b", (byte)7);
        assertEquals(1, ins.execute());
        // Executing again with the same bindings inserts a second equal row. clearParameters then
        // drops the bindings so that new values can be set.
        assertEquals(1, ins.execute());
        
        ins.clearParameters();
        ins.addParameter(":b", (byte)8);
        ins.addParameter(":big", 1L);
        assertEquals(1, ins.execute());
        assertEquals(2, count("b = 7 and big = 5000000000"));
        assertEquals(1, count("b = 8 and big = 1"));
    }

    @Test
    void allParameterTypesAndRepeatedNames() throws SQLException
    {
        Timestamp ts = Timestamp.valueOf("2024-06-17 08:30:00.123");
        DbStatement ins = cn.createStatement("insert into t (ts, big, d, b, flag, c, name, id) values (:ts, :big, :d, :sm, :flag, :c, :name, :id)");
        ins.addParameter(":id", 2);
        ins.addParameter(":c", 'x');
        // DbNull.STRING binds a typed SQL null, which the "name is null" condition below relies
        // on.
        ins.addParameter(":name", DbNull.STRING);
        ins.addParameter(":flag", true);
        ins.addParameter(":sm", (byte)7);
        ins.addParameter(":d", 1.5);
        ins.addParameter(":big", 5000000000L);
        ins.addParameter(":ts", ts);
        assertEquals(1, ins.execute());
        
        // :v appears twice in the SQL but is bound once, and both places receive "x".
        DbStatement sel = cn.createStatement("select c from t where id = :id and (c = :v or :v = 'y') and name is null");
        sel.addParameter(":v", "x");
        sel.addParameter(":id", 2);
        assertEquals("x", sel.executeString());
        
        assertEquals(ts, cn.createStatement("select ts from t").executeTimestamp());
        assertEquals(5000000000L, cn.createStatement("select big from t").executeLong());
        assertEquals(1.5, cn.createStatement("select d from t").executeDouble());
        assertEquals((byte)7, cn.createStatement("select b from t").executeByte());
        assertTrue(cn.createStatement("select flag from t").executeBoolean());
        assertNull(cn.createStatement("select name from t").executeString());
        // Reading a null column through executeInt gives 0, as this assertion expects.
        assertEquals(0, cn.createStatement("select name from t").executeInt());
    }

    @Test
    void executeCountsRows() throws SQLException
    {
        for(int i = 1; i <= 3; i++)
        {
            DbStatement ins = cn.createStatement();
            // The statement is created empty and its SQL is set afterwards. The mixed-case keyword
            // is accepted by H2.
            ins.setSQL("INSERT into t (id, c) values (:id, :c)");
            ins.addParameter(":id", i);
            ins.addParameter(":c", DbNull.CHAR);
            assertEquals(1, ins.execute());
        }
        
        DbStatement upd = cn.createStatement("update t set name = :n where id > :id");
        upd.addParameter(":n", "u");
        upd.addParameter(":id", 1);
        // Only ids 2 and 3 satisfy id > 1, hence 2 updated rows.
        assertEquals(2, upd.execute());
        assertEquals(2, count("name = 'u'"));
        
        // A select run through execute gives 0, not a row count, while the delete gives the 3 rows
        // it removed.
        assertEquals(0, cn.createStatement("select * from t").execute());
        assertEquals(3, cn.createStatement("Delete from t").execute());
    }

    @Test
    void unsupportedParameterTypes()
    {
        DbStatement s = cn.createStatement("select :x");
        // A parameter of unsupported type is accepted by addParameter, and the error only appears
        // as a SQLException when the statement runs.
        s.addParameter(":x", new Object());
        assertThrows(SQLException.class, () -> s.executeString());
        
        DbStatement n = cn.createStatement("select :x");
        // A null cast to Object carries no type to bind and also fails at execution.
        n.addParameter(":x", (Object)null);
        assertThrows(SQLException.class, () -> n.execute());
    }
}
