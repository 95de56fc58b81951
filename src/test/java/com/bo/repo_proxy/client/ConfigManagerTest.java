/*
 * Fills a temporary cache folder with config files and checks what ConfigManager makes of it.
 * getRepoAccessInfoList is expected to list intranet entries, then extranet ones, then archived
 * .lsi files, and to give each display name a suffix chosen by mode and URL. Archived .lsi files
 * are also expected to be written back as .offline config files. saveConfig is expected to write
 * into the configuration's own connectionCache folder, replacing what was there. A folder that
 * does not exist gives an empty list.
 */
package com.bo.repo_proxy.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigManagerTest
{
    @Rule
    public TemporaryFolder _dir = new TemporaryFolder();

    private void write( String name_, String content_ ) throws Exception
    {
        Files.writeString( new File( _dir.getRoot(), name_ ).toPath(), content_ );
    }

    private void writeConfig( String name_, String mode_, String configName_, String url_ )
        throws Exception
    {
        // Always writes all three keys, even when the URL is an empty string.
        write( name_, "connection.common.mode=" + mode_ + "\nconnection.common.config_name="
            + configName_ + "\nconnection.http.url=" + url_ + "\n" );
    }

    private List list() throws Exception
    {
        // Copied into an ArrayList so the tests can read entries by position.
        return new ArrayList( new ConfigManager( _dir.getRoot().getPath() ).getRepoAccessInfoList() );
    }

    @Test
    public void listsIntranetThenExtranetThenArchivedLSIs() throws Exception
    {
        // The files are created in an order different from the expected result, so the order check
        // does not just follow creation order.
        new File( _dir.getRoot(), "Sales(01-02-2003-10-20-30).lsi" ).createNewFile();
        writeConfig( "w.extranet", "HTTP_MODE", "Web", "http://srv/app.asp" );
        writeConfig( "l.intranet", "INPROC_SERVER_MODE", "Local", "" );

        List  l = list();

        assertEquals( 3, l.size() );
        RepoAccessInfo  local = (RepoAccessInfo) l.get( 0 );
        assertEquals( "Local", local.configName() );
        assertEquals( RepoAccessInfo.INPROC_SERVER_MODE, local.mode() );
        // Each entry records the folder it was read from as its connectionCache.
        assertEquals( _dir.getRoot().getPath(), local.connectionCache() );
        // An extranet URL ending in .asp is expected to give the ".NET Portal" suffix.
        assertEquals( "Web (.NET Portal)", l.get( 1 ).toString() );
        assertEquals( "http://srv/app.asp", ( (RepoAccessInfo) l.get( 1 ) ).getParam( "connection.http.url" ) );
        assertEquals( "Sales (Offline - 01/02/2003 10:20:30)", l.get( 2 ).toString() );
    }

    @Test
    public void showsTheNameByMode() throws Exception
    {
        // The uppercase .JSP still gives "J2EE Portal", so the extension test ignores case. An
        // .html URL or a URL with no extension gives "Http", and workgroup mode gives "Workgroup".
        // In-process client mode gets no suffix even with a .jsp URL.
        writeConfig( "a.extranet", "HTTP_MODE", "A", "http://srv/app.JSP" );
        writeConfig( "b.extranet", "HTTP_MODE", "B", "http://srv/app.html" );
        writeConfig( "c.extranet", "HTTP_MODE", "C", "none" );
        writeConfig( "d.intranet", "WORKGROUP_MODE", "D", "" );
        writeConfig( "e.intranet", "INPROC_CLIENT_MODE", "E", "http://srv/app.jsp" );
        // The .bak file is not listed, which is why only five names are expected.
        write( "f.intranet.bak", "connection.common.config_name=F\n" );

        List  names = new ArrayList();
        for ( Object o : list() )
            names.add( o.toString() );

        assertEquals( 5, names.size() );
        assertTrue( names.toString(), names.contains( "A (J2EE Portal)" ) );
        assertTrue( names.toString(), names.contains( "B (Http)" ) );
        assertTrue( names.toString(), names.contains( "C (Http)" ) );
        assertTrue( names.toString(), names.contains( "D (Workgroup)" ) );
        assertTrue( names.toString(), names.contains( "E" ) );
    }

    @Test
    public void savesArchivedLSIsAsOfflineAndSkipsShortDates() throws Exception
    {
        new File( _dir.getRoot(), "Sales(01-02-2003-10-20-30).lsi" ).createNewFile();
        // This name has only five date and time parts (no seconds), so it is expected to be
        // skipped, leaving one entry.
        new File( _dir.getRoot(), "Short(01-02-2003-10-20).lsi" ).createNewFile();

        List  l = list();

        assertEquals( 1, l.size() );
        RepoAccessInfo  info = (RepoAccessInfo) l.get( 0 );
        assertEquals( RepoAccessInfo.OFFLINE_MODE, info.mode() );

        // The file name is the display name with slashes and colons turned into dashes: "Sales
        // (Offline - 01/02/2003 10:20:30)" becomes "Sales (Offline - 01-02-2003 10-20-30)".
        File  saved = new File( _dir.getRoot(), "Sales (Offline - 01-02-2003 10-20-30).offline" );
        HashMap  params = new ConfigFile( saved ).params();
        assertEquals( 3, params.size() );
        assertEquals( "Sales(01-02-2003-10-20-30).lsi", params.get( "connection.offline.lsi.archive_name" ) );
        assertEquals( "Sales", params.get( "connection.common.config_name" ) );
        assertEquals( "OFFLINE_MODE", params.get( "connection.common.mode" ) );
    }

    @Test
    public void savesIntoTheConfigurationsOwnFolder() throws Exception
    {
        File  own = _dir.newFolder( "own" );
        RepoAccessInfo  ai = new RepoAccessInfo( RepoAccessInfo.HTTP_MODE );
        ai.configName( "srv:6400" ).connectionCache( own.getPath() );
        ai.addParam( "connection.common.mode", "HTTP_MODE" );
        ai.addParam( "connection.http.url", "http://srv/a=b" );
        ai.addParam( "connection.cms.name", "secret" );

        File  target = new File( own, "srv@6400.extranet" );
        // Old content in the target file is expected to be replaced, not merged.
        Files.writeString( target.toPath(), "old=1\n" );

        new ConfigManager( _dir.getRoot().getPath() ).saveConfig( ai );

        ConfigFile  cf = new ConfigFile( target );
        // Two keys, not three: connection.cms.name is left out of the saved file. The URL holding
        // '=' comes back whole because reading splits at the first '='.
        assertEquals( 2, cf.params().size() );
        assertEquals( "HTTP_MODE", cf.value( "connection.common.mode" ) );
        assertEquals( "http://srv/a=b", cf.value( "connection.http.url" ) );
        // Nothing is expected to be written into the manager's own folder.
        assertFalse( new File( _dir.getRoot(), target.getName() ).exists() );
    }

    @Test
    public void aMissingCacheFolderGivesAnEmptyList() throws Exception
    {
        assertTrue( new ConfigManager( new File( _dir.getRoot(), "none" ).getPath() )
            .getRepoAccessInfoList().isEmpty() );
    }
}
