/*
 * Loads a file of key=value lines into a map at construction, so a ConfigFile can be queried as
 * soon as it exists. retrieveFileContent reads the whole file as UTF-8, parse splits it into lines
 * and entries, and value and params read the result.
 */
package com.bo.repo_proxy.client;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class ConfigFile
{
    private File      _file   = null;
    private HashMap   _params = new HashMap();

    public ConfigFile( File f_ ) throws Exception
    {
        _file = f_;

        parse();
    }

    private void parse() throws Exception
    {
        String  buff = retrieveFileContent();

        // StringTokenizer drops empty tokens, so blank lines never reach the map.
        StringTokenizer  st = new StringTokenizer( buff, "\n" );
        Collection c = new Vector();

        while ( st.hasMoreTokens() )
            c.add( st.nextToken() );

        Iterator  i = c.iterator();

        while ( i.hasNext() )
        {
            String  line = (String) i.next();

            // Cuts at the first carriage return so Windows line endings don't end up in the value.
            int  cr = line.indexOf( "\r" );
            if ( cr != -1 )
                line = line.substring( 0, cr );

            int  e = line.indexOf( "=" );
            if ( e == -1 )
            {
                // parameter without value
                _params.put( line, "" );
                continue;
            }

            // Splits at the first '=' only: "a=b=c" gives key "a" and value "b=c"; a repeated key
            // keeps its last value.
            String  key = line.substring( 0, e );
            String  value = line.substring( e+1 );

            _params.put( key, value );
        }
    }

    private String retrieveFileContent() throws Exception
    {
        BufferedInputStream  bis =
            new BufferedInputStream( new FileInputStream( _file ) );

        ByteArrayOutputStream  buff = new ByteArrayOutputStream();

        int  i = 0;

        while ( ( i = bis.read() ) != -1 )
            buff.write( i );

        bis.close();
        
        return new String( buff.toByteArray(), "UTF-8" );
    }

    public String value( String key_ )
    {
        String  v = (String) _params.get( key_ );

        // Missing keys read as "", the same as keys written without '='.
        return v == null ? "" : v;
    }

    public HashMap params()
    {
        return _params;
    }
}
