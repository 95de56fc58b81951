/*
 * Checks how RepoAccessInfo builds a file name from its mode, config name and http URL. Also
 * checks how addParam, getParam, extractParams and str_to_mode behave.
 */
package com.bo.repo_proxy.client;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

public class RepoAccessInfoTest
{
    private String fileName( int mode_, String name_, String url_ )
    {
        RepoAccessInfo  ai = new RepoAccessInfo( mode_ ).configName( name_ );
        ai.addParam( "connection.http.url", url_ );

        return ai.fileName();
    }

    @Test
    public void fileNameFollowsTheMode()
    {
        // In the name, ':' becomes '@', '/' becomes '#' and '.' becomes '_', so "a:1/b.c" gives
        // "a@1#b_c". App-server mode uses ".intranet".
        assertEquals( "a@1#b_c.intranet", fileName( RepoAccessInfo.INPROC_APPSERVER_MODE, "a:1/b.c", "" ) );
        // In HTTP mode a .jsp URL adds "_j2ee" and a .asp URL adds "_dotnet" before ".extranet";
        // other URLs add nothing.
        assertEquals( "srv@6400#app_j2ee.extranet", fileName( RepoAccessInfo.HTTP_MODE, "srv:6400/app", "http://s/a.jsp" ) );
        assertEquals( "n_dotnet.extranet", fileName( RepoAccessInfo.HTTP_MODE, "n", "http://s/a.asp" ) );
        assertEquals( "n.extranet", fileName( RepoAccessInfo.HTTP_MODE, "n", "http://s/a.html" ) );
        assertEquals( "n.extranet", fileName( RepoAccessInfo.HTTP_MODE, "n", "none" ) );
        assertEquals( "n.workgroup", fileName( RepoAccessInfo.WORKGROUP_MODE, "n", "" ) );
        // Unspecified mode gets no extension at all.
        assertEquals( "n", fileName( RepoAccessInfo.UNSPECIFIED_MODE, "n", "" ) );
        // Here the '/' before "(a)" becomes '#', but in the last bracket ':' and '/' become '-'.
        assertEquals( "r#x(a) (usr-rep-offline).offline",
            fileName( RepoAccessInfo.OFFLINE_MODE, "r/x(a) (usr:rep/offline)", "" ) );
    }

    @Test
    public void paramsAndModes()
    {
        RepoAccessInfo  ai = new RepoAccessInfo();
        ai.addParam( "connection.common.mode", "HTTP_MODE" );
        // With false, addParam keeps the existing mode value, but it still adds config_name
        // because that key is new.
        ai.addParam( "connection.common.mode", "OFFLINE_MODE", false );
        ai.addParam( "connection.common.config_name", "n", false );
        ai.addParam( "connection.httpproxy", "p" );
        ai.addParam( "connection.cms.name", "c" );
        ai.addParam( "other.http", "o" );

        assertEquals( "HTTP_MODE", ai.getParam( "connection.common.mode" ) );
        assertEquals( "n", ai.getParam( "connection.common.config_name" ) );

        // Only connection.httpproxy matches. other.http contains "http" but does not start with
        // "connection.http".
        HashMap  http = ai.extractParams( "http" );
        assertEquals( 1, http.size() );
        assertEquals( "p", http.get( "connection.httpproxy" ) );

        assertEquals( RepoAccessInfo.HTTP_MODE, RepoAccessInfo.str_to_mode( "HTTP_MODE" ) );
        // The lookup is case-sensitive; a string it does not recognise gives UNSPECIFIED_MODE.
        assertEquals( RepoAccessInfo.UNSPECIFIED_MODE, RepoAccessInfo.str_to_mode( "http_mode" ) );
    }
}
