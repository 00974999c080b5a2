/*
 * Checks how DbConnection opens, shares and closes H2 in-memory databases, and how it runs
 * transactions. Both the constructor and the static create factories are used. The tests expect
 * the factories to return null on failure, while the constructor throws SQLException. A named
 * in-memory database stays alive only while a connection to it is open, so connection a stays open
 * to the end while b reopens the same database.
 */
package org.jalraro.util.sql.data;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class DbConnectionTest
{
    @Test
    void connectThroughDriverManagerAndDriverClass() throws SQLException
    {
        DbConnection a = new DbConnection("jdbc:h2:mem:conn", "sa", "pw");
        a.createStatement("create table t (id int)").execute();
        
        // b can count rows in table t, which was created through a, so both connections reach one
        // database.
        DbConnection b = DbConnection.create("jdbc:h2:mem:conn", "org.h2.Driver", "sa", "pw");
        assertEquals(0, b.createStatement("select count(*) from t").executeInt());
        b.close();
        assertTrue(b.getConnection().isClosed());
        
        // A wrong password makes the factory return null instead of throwing, with and without a
        // driver class name.
        assertNull(DbConnection.create("jdbc:h2:mem:conn", "sa", "wrong"));
        assertNull(DbConnection.create("jdbc:h2:mem:conn", "org.h2.Driver", "sa", "wrong"));
        a.close();
    }

    @Test
    void badConnections()
    {
        assertNull(DbConnection.create("jdbc:nosuch:x"));
        assertNull(DbConnection.create("jdbc:h2:mem:x", "no.such.Driver"));
        // Here the constructor throws where the factory returned null for the same URL.
        assertThrows(SQLException.class, () -> new DbConnection("jdbc:nosuch:x"));
        assertNotNull(DbConnection.create("jdbc:h2:mem:x", "org.h2.Driver"));
    }

    @Test
    void commitAndRollback() throws SQLException
    {
        DbConnection cn = DbConnection.create("jdbc:h2:mem:tx");
        cn.createStatement("create table t (id int)").execute();
        cn.setAutoCommit(false);
        assertFalse(cn.getAutoCommit());
        
        cn.createStatement("insert into t values (1)").execute();
        cn.rollback();
        assertEquals(0, cn.createStatement("select count(*) from t").executeInt());
        
        cn.createStatement("insert into t values (2)").execute();
        cn.commit();
        // A rollback after a commit leaves the committed row, so max(id) is 2 while the
        // rolled-back row 1 stays gone.
        cn.rollback();
        assertEquals(2, cn.createStatement("select max(id) from t").executeInt());
        cn.close();
    }
}
