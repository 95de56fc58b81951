// Stand-in for the outside trace-logging library: hands on to java.util.logging, one logger per
// class; level 1 is SEVERE, 2 is WARNING, any other is INFO.
package com.businessobjects.wp.dbg;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DBGMain
{
    private static Level toLevel( int level_ )
    {
        if ( level_ == 1 ) return Level.SEVERE;
        if ( level_ == 2 ) return Level.WARNING;

        return Level.INFO;
    }

    private static boolean isEnabled( DBGTraceable t_, Level level_ )
    {
        return Logger.getLogger( t_.getClass().getName() ).isLoggable( level_ );
    }

    public static void log( int level_, Class class_, String msg_, Throwable t_ )
    {
        String  name = class_.getName();

        Logger.getLogger( name ).logp( toLevel( level_ ), name, null, msg_, t_ );
    }

    public static boolean isInfoEnabled( DBGTraceable t_ )
    {
        return isEnabled( t_, Level.INFO );
    }

    public static boolean isWarnEnabled( DBGTraceable t_ )
    {
        return isEnabled( t_, Level.WARNING );
    }

    public static boolean isErrorEnabled( DBGTraceable t_ )
    {
        return isEnabled( t_, Level.SEVERE );
    }
}
