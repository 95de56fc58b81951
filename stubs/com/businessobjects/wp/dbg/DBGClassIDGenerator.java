// Stand-in for the outside trace-logging library: hands out a new id on each call.
package com.businessobjects.wp.dbg;

public class DBGClassIDGenerator
{
    private static int _lastID = 0;

    public static synchronized int getNewID( Class class_ )
    {
        return ++_lastID;
    }
}
