/*
 * Command-line demonstration that builds a ConfigManager from the connection.cache.dir system
 * property, prints the auth modes it reports and then prints every RepoAccessInfo it loads through
 * dump. Any failure, including a missing or empty cache path, ends in a printed stack trace.
 */
package com.bo.repo_proxy.client;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class ClientSample
{
    public static void log( String msg_ )
    {
        System.out.println( msg_ );
    }

    public static void dump( RepoAccessInfo ai_ )
    {
        // Prints the name in brackets, then the mode as its constant name and one "- key = value"
        // line per parameter, in HashMap order.
        log( "[" + ai_.configName() + "]" );
        log( "- mode = " + RepoAccessInfo.mode_to_str( ai_.mode() ) );

        Map.Entry  p;
        Iterator   i = ai_.getParams().entrySet().iterator();

        while ( i.hasNext() )
        {
            p = (Map.Entry) i.next();
            log( "- " + p.getKey() + " = " + p.getValue() );
        }
    }

    public static void main( String[] args )
    {
        try
        {
            ConfigManager  cm = new ConfigManager();

            log( "retrieve the installed auth modes" );
            String[] am = cm.getAvailableAuthModes();
            log( "auth modes count = " + am.length );

            for ( int i=0; i<am.length; i++ )
                log( "- " + am[i] );

            log( "retrieve the configurations" );
            Collection  c = cm.getRepoAccessInfoList();
            log( "config count = " + c.size() );

            Iterator  i = c.iterator();
            while ( i.hasNext() )
                dump( (RepoAccessInfo) i.next() );
        }
        catch ( Throwable t  )
        {
            t.printStackTrace();
        }
    }
}
