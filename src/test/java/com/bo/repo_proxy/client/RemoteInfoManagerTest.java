/*
 * Checks how RemoteInfoManager reads "[Section]" and "key=value" text, both as plain text and as
 * "[v2.0]" followed by the same text in MIME Base64. The path may be given wrapped in double
 * quotes. check holds the expected lookups, and they are the same for both file forms.
 */
package com.bo.repo_proxy.client;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RemoteInfoManagerTest
{
    @Rule
    public TemporaryFolder _dir = new TemporaryFolder();

    /**
     * Traced: "# Name=hidden" is expected to be read as a key "# Name", not skipped as a comment.
     * "no value here" becomes a key with an empty value. "  Name = cms:6400 " has its outer spaces
     * removed and is split at '=', giving key "Name " and value " cms:6400".
     */
    private static final String TEXT =
        "[Document]\r\nDocumentId=42\r\n# Name=hidden\r\nno value here\r\n"
        + "[Server]\r\n  Name = cms:6400 \r\nEmpty=\r\n";

    private void check( RemoteInfoManager rim_ ) throws Exception
    {
        assertEquals( 42, rim_.getDocumentId() );
        assertEquals( "", rim_.property( "Document", "# Name" ) );
        assertEquals( "", rim_.property( "Document", "no value here" ) );
        assertEquals( " cms:6400", rim_.property( "Server", "Name " ) );
        // An empty value is returned as is rather than the default "x"; the default applies only
        // when the section or key is absent.
        assertEquals( "", rim_.property( "Server", "Empty", "x" ) );
        assertEquals( "d", rim_.property( "None", "Name", "d" ) );
    }

    @Test
    public void readsPlainAndV2Files() throws Exception
    {
        File  plain = _dir.newFile( "plain.txt" );
        Files.writeString( plain.toPath(), TEXT );
        // The surrounding double quotes are expected to be removed before the file is opened.
        check( new RemoteInfoManager( "\"" + plain.getPath() + "\"" ) );

        File  v2 = _dir.newFile( "v2.txt" );
        Files.writeString( v2.toPath(), "[v2.0]" + Base64.getMimeEncoder().encodeToString(
            TEXT.getBytes( StandardCharsets.UTF_8 ) ) + "\n" );
        check( new RemoteInfoManager( v2.getPath() ) );
    }

    @Test
    public void documentIdIsMinusOneWhenAbsent() throws Exception
    {
        File  f = _dir.newFile( "r.txt" );
        Files.writeString( f.toPath(), "[Document]\nName=x\n" );

        // A missing DocumentId is expected to give -1.
        assertEquals( -1, new RemoteInfoManager( f.getPath() ).getDocumentId() );
    }
}
