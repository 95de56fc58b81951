/*
 * Reads and writes repository connection configurations kept in a cache directory, logging through
 * the DBGMain trace facility. The cache path comes from the constructor or the
 * connection.cache.dir system property and must be non-empty, otherwise construction fails.
 * getRepoAccessInfoList hands that path to RepoAccessInfoParser to load the stored entries, while
 * saveConfig writes one RepoAccessInfo to its own file.
 */
package com.bo.repo_proxy.client;

import com.businessobjects.wp.dbg.DBGClassIDGenerator;
import com.businessobjects.wp.dbg.DBGMain;
import com.businessobjects.wp.dbg.DBGTraceable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;

public class ConfigManager implements DBGTraceable
{
    private static final int DBG_CLASS_ID =
        DBGClassIDGenerator.getNewID( ConfigManager.class );

    public int getDebugClassID()
    {  return DBG_CLASS_ID;  }

    public void log( String msg_, Throwable t_, int level_ )
    {
        DBGMain.log( level_, getClass(), msg_, t_ );
    }

    public void logMsg( String msg_ )
    {
        // Each log helper checks its DBGMain level for this object first, so nothing reaches
        // DBGMain.log when that level is off.
        if ( DBGMain.isInfoEnabled( this ) )
            log( msg_, null, 5 );
    }

    public void logWarn( String msg_ )
    {
        if ( DBGMain.isWarnEnabled( this ) )
            log( msg_, null, 2 );
    }

    public void logError( String msg_ )
    {
        if ( DBGMain.isErrorEnabled( this ) )
            logError( msg_, null );
    }

    public void logError( String msg_, Throwable t_ )
    {
        if ( DBGMain.isErrorEnabled( this ) )
            log( msg_, t_, 1 );
    }

    private String _connCachePath = "";

    public ConfigManager() throws Exception
    {
        _connCachePath =
            System.getProperty( "connection.cache.dir" );

        if ( ( _connCachePath == null )
             || ( _connCachePath.equals( "" ) ) )
        {
            throw new Exception( "invalid connection cache path" );
        }
    }

    public ConfigManager( String cpath_ ) throws Exception
    {
        _connCachePath = cpath_;

        if ( ( _connCachePath == null )
             || ( _connCachePath.equals( "" ) ) )
        {
            throw new Exception( "invalid connection cache path" );
        }
    }

    public Collection getRepoAccessInfoList() throws Exception
    {
        return new RepoAccessInfoParser( this, _connCachePath ).retrieveInfos();
    }

    public void saveConfig( RepoAccessInfo ai_ ) throws Exception
    {
        // The target folder is the info's own connectionCache, not this manager's path; e.g.
        // "/cache" with fileName "repo.intranet" gives "/cache" + File.separator +
        // "repo.intranet", while a path already ending in / or \ is used as is.
        String  cm_path = ai_.connectionCache();

        if ( !( cm_path.endsWith( "/" ) || cm_path.endsWith( "\\" ) ) )
            cm_path += File.separator;

        cm_path += ai_.fileName();

        logMsg( "saving the configuration in '" + cm_path + "'" );

        File f = new File( cm_path );
        // An existing file is removed first, so the result holds only the new blob.
        if ( f.exists() )
            f.delete();

        FileOutputStream  fos =
            new FileOutputStream( cm_path );

        byte[] buff = ai_.toBlob();

        logMsg( "content : '" + new String( buff, "UTF-8" ) + "'" );
        
        try
        {
            fos.write( buff );
            fos.flush();
        }
        finally
        {
            // Closing in finally releases the file even when the write fails.
            fos.close();
        }
    }

    public String[] getAvailableAuthModes() throws Exception
    {
        return new String[0];
    }

    public String formatAuthMode( String alias_ ) throws Exception
    {
        return "";
    }

    public void formatAuthModes( String[] sa_ ) throws Exception
    {
        if ( ( sa_ == null )
             || ( sa_.length == 0 ) )
        {
            return;
        }

        for ( int i=0; i<sa_.length; i++ )
        {
            sa_[i] = formatAuthMode( sa_[i] );
        }
    }
}
