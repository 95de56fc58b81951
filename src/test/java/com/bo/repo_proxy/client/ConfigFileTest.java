/*
 * Checks that ConfigFile reads CRLF lines, splits each at its first '=' only, and gives a line
 * with no '=' an empty value.
 */
package com.bo.repo_proxy.client;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigFileTest
{
    @Rule
    public TemporaryFolder _dir = new TemporaryFolder();

    @Test
    public void readsCRLFLinesSplitAtTheFirstEquals() throws Exception
    {
        File  f = _dir.newFile( "a.intranet" );
        // Traced: "k=a=b" gives k -> "a=b", "flag" gives flag -> "" (still a key), and "k2=é"
        // keeps the non-ASCII character, so three keys in all.
        Files.writeString( f.toPath(), "k=a=b\r\nflag\r\nk2=\u00e9\r\n" );

        ConfigFile  cf = new ConfigFile( f );

        assertEquals( 3, cf.params().size() );
        assertEquals( "a=b", cf.value( "k" ) );
        assertEquals( "", cf.value( "flag" ) );
        assertEquals( true, cf.params().containsKey( "flag" ) );
        assertEquals( "\u00e9", cf.value( "k2" ) );
    }
}
