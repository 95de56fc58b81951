// Stand-in for the outside trace-logging library: the methods that traced classes carry.
package com.businessobjects.wp.dbg;

public interface DBGTraceable
{
    public int getDebugClassID();

    public void log( String msg_, Throwable t_, int level_ );

    public void logMsg( String msg_ );

    public void logWarn( String msg_ );

    public void logError( String msg_ );

    public void logError( String msg_, Throwable t_ );
}
