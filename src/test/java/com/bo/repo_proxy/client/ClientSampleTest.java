/*
 * Runs ClientSample.main with System.out or System.err sent into a buffer and checks the printed
 * text. One test points the "connection.cache.dir" system property at a temporary folder holding
 * an intranet file, an extranet file and an archived .lsi file, then expects each configuration's
 * display name, mode and parameters. The other leaves the property unset and expects an error
 * about the cache path. After each test, restore puts the real streams back and clears the
 * property.
 */
package com.bo.repo_proxy.client;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClientSampleTest
{
    @Rule
    public TemporaryFolder _dir = new TemporaryFolder();

    /**
     * Captured when the test instance is built, before any test swaps the streams, so restore can
     * put the real ones back.
     */
    private PrintStream _out = System.out;
    private PrintStream _err = System.err;

    @After
    public void restore()
    {
        System.setOut( _out );
        System.setErr( _err );
        // reportsAMissingCachePath needs the property unset, so it must not carry over from the
        // other test.
        System.clearProperty( "connection.cache.dir" );
    }

    private String runMain( boolean toErr_ ) throws Exception
    {
        ByteArrayOutputStream  buff = new ByteArrayOutputStream();
        // Autoflush is on, and the same UTF-8 charset is used to decode the buffer, so the
        // returned text matches what main printed.
        PrintStream  ps = new PrintStream( buff, true, "UTF-8" );

        if ( toErr_ )
            System.setErr( ps );
        else
            System.setOut( ps );

        ClientSample.main( new String[0] );

        return buff.toString( "UTF-8" );
    }

    @Test
    public void listsTheCacheFolder() throws Exception
    {
        File  d = _dir.getRoot();
        Files.writeString( new File( d, "a.intranet" ).toPath(),
            "connection.common.mode=INPROC_CLIENT_MODE\nconnection.common.config_name=Local\n" );
        Files.writeString( new File( d, "b.extranet" ).toPath(),
            "connection.common.mode=HTTP_MODE\nconnection.common.config_name=Web\n"
            + "connection.http.url=http://srv/app.jsp\n" );
        // The name holds a date and time split by dashes; the expected display name shows them as
        // 01/02/2003 10:20:30.
        new File( d, "Sales(01-02-2003-10-20-30).lsi" ).createNewFile();
        System.setProperty( "connection.cache.dir", d.getPath() );

        String  out = runMain( false );

        assertTrue( out, out.contains( "auth modes count = 0\n" ) );
        // Three entries: the two config files plus the archived .lsi file.
        assertTrue( out, out.contains( "config count = 3\n" ) );
        assertTrue( out, out.contains( "[Local]\n- mode = INPROC_CLIENT_MODE\n" ) );
        assertTrue( out, out.contains( "- connection.common.config_name = Local\n" ) );
        // An extranet entry whose URL ends in .jsp is expected to show with the "J2EE Portal"
        // suffix.
        assertTrue( out, out.contains( "[Web (J2EE Portal)]\n- mode = HTTP_MODE\n" ) );
        assertTrue( out, out.contains( "- connection.http.url = http://srv/app.jsp\n" ) );
        assertTrue( out, out.contains( "[Sales (Offline - 01/02/2003 10:20:30)]\n- mode = OFFLINE_MODE\n" ) );
    }

    @Test
    public void reportsAMissingCachePath() throws Exception
    {
        String  err = runMain( true );

        assertTrue( err, err.contains( "invalid connection cache path" ) );
    }
}
