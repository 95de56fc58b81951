/*
 * Holds one repository connection configuration: an access mode, a name, a connection cache folder
 * and a map of parameters. Static helpers convert modes to and from their constant names, the
 * setters return this so calls can be chained, and parameters are grouped into families by the
 * "connection.<family>" key prefix. fileName derives the configuration's file name from the name
 * and mode, and toBlob turns the common, http and offline parameters into the bytes
 * ConfigManager.saveConfig writes.
 */
package com.bo.repo_proxy.client;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class RepoAccessInfo
{
    /**
     * Mode codes from 0 to 6; mode_to_str and str_to_mode map between each code and its constant
     * name.
     */
    public final static int UNSPECIFIED_MODE = 0;
    public final static int INPROC_CLIENT_MODE = 1;
    public final static int INPROC_SERVER_MODE = 2;
    public final static int INPROC_APPSERVER_MODE = 3;
    public final static int HTTP_MODE = 4;
    public final static int WORKGROUP_MODE = 5;
    public final static int OFFLINE_MODE = 6;

    public static String getWorkgroupModeLabel()
    {
        return getWorkgroupModeLabel( "en_US" );
    }

    public static String getWorkgroupModeLabel( String locale_ )
    {
        // The locale is not consulted; every call returns "Standalone".
        return "Standalone";
    }

    public static int str_to_mode( String str_ )
    {
        // Unknown names fall back to UNSPECIFIED_MODE; a null argument throws NullPointerException
        // at the first equals.
        if ( str_.equals( "UNSPECIFIED_MODE" ) ) return UNSPECIFIED_MODE;
        if ( str_.equals( "INPROC_CLIENT_MODE" ) ) return INPROC_CLIENT_MODE;
        if ( str_.equals( "INPROC_SERVER_MODE" ) ) return INPROC_SERVER_MODE;
        if ( str_.equals( "INPROC_APPSERVER_MODE" ) ) return INPROC_APPSERVER_MODE;
        if ( str_.equals( "HTTP_MODE" ) ) return HTTP_MODE;
        if ( str_.equals( "WORKGROUP_MODE" ) ) return WORKGROUP_MODE;
        if ( str_.equals( "OFFLINE_MODE" ) ) return OFFLINE_MODE;

        return UNSPECIFIED_MODE;
    }

    public static String mode_to_str( int mode_ )
    {
        switch( mode_ )
        {
            case UNSPECIFIED_MODE :
                return "UNSPECIFIED_MODE";

            case INPROC_CLIENT_MODE :
                return "INPROC_CLIENT_MODE";

            case INPROC_SERVER_MODE :
                return "INPROC_SERVER_MODE";

            case INPROC_APPSERVER_MODE :
                return "INPROC_APPSERVER_MODE";

            case HTTP_MODE :
                return "HTTP_MODE";

            case WORKGROUP_MODE :
                return "WORKGROUP_MODE";

            case OFFLINE_MODE :
                return "OFFLINE_MODE";

            // Codes outside 0-6 print as UNSPECIFIED_MODE, so str_to_mode(mode_to_str(9)) gives 0.
            default :
                return "UNSPECIFIED_MODE";
        }
    }

    private int     _mode = UNSPECIFIED_MODE;
    private HashMap _params = new HashMap();

    private String  _configName = "";
    private String  _connectionCache = "";

    public RepoAccessInfo()
    {
        this( UNSPECIFIED_MODE );
    }

    public RepoAccessInfo( int mode_ )
    {
        _mode = mode_;
    }

    public int mode()
    {
        return _mode;
    }

    public String configName()
    {
        return _configName;
    }

    public String connectionCache()
    {
        return _connectionCache;
    }

    public RepoAccessInfo mode( int mode_ )
    {
        _mode = mode_;

        return this;
    }

    public RepoAccessInfo configName( String configName_ )
    {
        _configName = configName_;

        return this;
    }

    public RepoAccessInfo connectionCache( String cCache_ )
    {
        _connectionCache = cCache_;

        return this;
    }

    public String getParam( String key_ )
    {
        String  v = (String) _params.get( key_ );

        return v == null ? "" : v;
    }

    public void addParam( String key_, String value_, boolean overwrite_ )
    {
        // With overwrite_ false an existing key keeps its value; a key mapped to null counts as
        // absent and is replaced.
        if ( existParam( key_ )
          && ( !overwrite_ ) )
        {
            return;
        }

        _params.put( key_, value_ );
    }

    public void addParam( String key_, String value_ )
    {
        addParam( key_, value_, true );
    }

    public void addParams( HashMap params_, boolean overwrite_ )
    {
        Iterator        i = params_.entrySet().iterator();
        Map.Entry       pair = null;

        while ( i.hasNext() )
        {
            pair = (Map.Entry) i.next();

            if ( existParam( (String) pair.getKey() )
              && ( !overwrite_ ) )
            {
                continue;
            }

            _params.put( pair.getKey(), pair.getValue() );
        }
    }

    public void addParams( HashMap params_ )
    {
        addParams( params_, true );
    }

    /**
     * Returns the live map, so changes made by callers affect this object.
     */
    public HashMap getParams()
    {
        return _params;
    }

    public boolean existParam( String key_ )
    {
        Object  p = _params.get( key_ );

        return ( p != null );
    }

    public HashMap extractParams( String family_ )
    {
        HashMap  extracted = new HashMap();

        Map.Entry       pair = null;
        Iterator        i = _params.entrySet().iterator();
        String          key = null;

        while ( i.hasNext() )
        {
            pair = (Map.Entry) i.next();
            key = (String) pair.getKey();

            if ( isParamInFamily( key, family_ ) )
                extracted.put( key, pair.getValue() );
        }

        return extracted;
    }

    public HashMap extractParams( Collection families_ )
    {
        Iterator  i = families_.iterator();
        HashMap   extracted = new HashMap();

        // Families are merged in iteration order, and a key matching two families is simply put
        // twice with the same value.
        while ( i.hasNext() )
            extracted.putAll( extractParams( (String) i.next() ) );

        return extracted;
    }

    public boolean isParamInFamily( String key_, String family_ )
    {
        // Prefix match only: family "http" covers "connection.http.url" but also a key such as
        // "connection.https.x".
        return key_.startsWith( "connection." + family_ );
    }

    public String fileName()
    {
        // Built in three steps: offline names have ':' and '/' from the last '(' on turned into
        // '-', then ':' '.' '/' become '@' '_' '#' everywhere, then a mode suffix is added; e.g.
        // INPROC_CLIENT_MODE with "host:6400/repo" gives "host@6400#repo.intranet".
        String  fname = _configName;

        if ( _mode == OFFLINE_MODE )
        {
            // offline case

            //"repository(usr:rep/offline)" ->
            //"repository(usr-rep-offline).offline"

            int  i = fname.lastIndexOf( "(" );

            if ( i != -1 )
            {
                String  prefix = fname.substring( 0, i );

                String  suffix = fname.substring( i );

                suffix = suffix.replace( ':', '-' );
                suffix = suffix.replace( '/', '-' );

                fname = prefix + suffix;
            }
        }

        fname = fname.replace( ':', '@' ).replace( '.', '_' ).replace( '/', '#' );

        // UNSPECIFIED_MODE matches no case and adds no suffix.
        switch ( _mode )
        {
            case INPROC_CLIENT_MODE     :
            case INPROC_APPSERVER_MODE  :
            case INPROC_SERVER_MODE     :
            {
                fname += ".intranet";
                break;
            }

            case HTTP_MODE        :
            {
                String  l = getParam( "connection.http.url" );

                // The suffix follows the text after the URL's last dot: ".jsp" adds
                // "_j2ee.extranet", ".asp" adds "_dotnet.extranet", anything else or no dot adds
                // ".extranet".
                int     s = l.lastIndexOf( "." );

                if ( s == -1 )
                {
                    // url without extension
                    fname += ".extranet";
                    break;
                }

                String  tmp = l.substring( s );

                if ( tmp.equals( ".jsp" ) )
                    fname += "_j2ee.extranet";
                else if ( tmp.equals( ".asp" ) )
                    fname += "_dotnet.extranet";
                else
                    fname += ".extranet";
            }

            break;

            case WORKGROUP_MODE         :
            {
                fname += ".workgroup";
                break;
            }

            case OFFLINE_MODE           :
            {
                fname += ".offline";
                break;
            }
        }

        return fname;
    }

    public byte[] toBlob() throws Exception
    {
        // Only keys under connection.common, connection.http and connection.offline are saved;
        // mode, name and other parameters are left out.
        Collection  c = new Vector();
        c.add( "common" );
        c.add( "http" );
        c.add( "offline" );

        HashMap  conexionParams = extractParams( c );

        Iterator  i = conexionParams.entrySet().iterator();
        Map.Entry p;
        StringBuffer  sb = new StringBuffer();

        while ( i.hasNext() )
        {
            p = (Map.Entry) i.next();

            // One key=value line per entry, in HashMap order, the layout ConfigFile.parse reads
            // back.
            sb.append( p.getKey() ).append( "=" ).append( p.getValue() ).append( "\n" );
        }

        return sb.toString().getBytes( "UTF-8" );
    }

    public String toString()
    {
        // Returns the configuration name, so lists of these objects display by name.
        return configName();
    }
}
