/*
 * Reads an INI-style file of [section] headers and key=value lines, keeping both the raw bytes and
 * a per-section map of properties. The constructor strips quotes from the path, loads the bytes
 * and parses them in that order, so every later query works on the in-memory maps. property looks
 * a value up by section and name with a fallback, and getDocumentId reads DocumentId from the
 * Document section as an int.
 */
package com.bo.repo_proxy.client;

import com.bo.wstk.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.StringTokenizer;

public class RemoteInfoManager
{
    private String  _path = "";
    private byte[]  _content = new byte[0];
    private HashMap _sections = new HashMap();

    public RemoteInfoManager( String path_ ) throws Exception
    {
        _path = path_;

        retrieveContent();

        parse();
    }

    public int getDocumentId() throws Exception
    {
        // Returns -1 when the section or key is absent; a non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt( property( "Document", "DocumentId", "-1" ) );
    }

    public String property( String section_, String propName_ ) throws Exception
    {
        return property( section_, propName_, "" );
    }

    public String property( String section_, String propName_, String default_ ) throws Exception
    {
        HashMap  props = (HashMap) _sections.get( section_ );
        if ( props == null )
            return default_;

        String  v = (String) props.get( propName_ );

        return v == null ? default_ : v;
    }

    public byte[] getBlob()
    {
        return _content;
    }

    private void retrieveContent() throws Exception
    {
        // read content from file

        cleanPath();

        FileInputStream   fis = new FileInputStream( _path );
        BufferedInputStream  bis = new BufferedInputStream( fis );
        ByteArrayOutputStream  baos = new ByteArrayOutputStream();

        int  bytesRead = 0;
        int  buffSize = 1024;
        byte[]  buff = new byte[ buffSize ];

        while ( ( bytesRead = bis.read( buff, 0, buffSize ) ) != -1 )
        {
            byte[] tmp = buff;

            // The last read may fill only part of the buffer, so just the bytesRead bytes are
            // copied and written; writing the whole buffer would append stale bytes.
            if ( bytesRead < buffSize )
            {
                tmp = new byte[ bytesRead ];
                System.arraycopy( buff, 0, tmp, 0, bytesRead );
            }

            baos.write( tmp );
        }

        bis.close();

        _content = baos.toByteArray();

        baos.close();
    }

    private void parse() throws Exception
    {
        //[section_key]
        //key1=val1
        //key2=val2

        String  buff = new String( _content, "UTF-8" );

        // Content starting with the "[v2.0]" marker has its remaining bytes run through
        // Base64.decode, and the decoded text is parsed instead of the raw text.
        if ( ( buff.length() > 6 )
             && ( buff.startsWith( "[v2.0]" ) ) )
        {
            byte[]  encodedBuff = new byte[ _content.length - 6 ];
            System.arraycopy( _content, 6, encodedBuff, 0, _content.length - 6 );

            System.out.println( "encoded : " + new String( encodedBuff, "UTF-8" ) );

            buff = Base64.decode( encodedBuff );

            System.out.println( "decoded : " + buff );
        }

        // Both \r and \n act as separators and empty tokens are skipped, so CRLF and LF files
        // split the same way.
        StringTokenizer  st = new StringTokenizer( buff, "\r\n" );

        SectionContext  context = new SectionContext();

        while ( st.hasMoreTokens() )
        {
            String  line = st.nextToken();

            if ( ( line == null ) || ( line.length() == 0 ) )
                continue;

            processLine( line, context );
        }
    }

    private void processLine( String line_, SectionContext sc_ )
    {
        String  line = line_.trim();

        // A header starts a new map and points the context at it; a repeated section name replaces
        // the earlier map in _sections.
        if ( line.startsWith( "[" ) && line.endsWith( "]" ) )
        {
            sc_.name = line.substring( 1, line.length()-1 );
            sc_.props = new HashMap();

            _sections.put( sc_.name, sc_.props );
            return;
        }

        if ( line.startsWith( "#" ) )
            return;

        int  i = line.indexOf( "=" );
        if ( i == -1 )
            return;

        // Only the whole line is trimmed: "a = b" stores key "a " and value " b"; "a=" stores an
        // empty value.
        String  name = line.substring( 0, i );
        String  value = "";

        if ( i < ( line.length() - 1 ) )
            value = line.substring( i+1 );

        sc_.props.put( name, value );
    }

    private void cleanPath()
    {
        // Removes every double quote, so a path passed wrapped in quotes still opens.
        _path = _path.replaceAll( "\"", "" );
    }

    // Lines before the first section header go into a map that no section holds, so they are
    // ignored.
    class SectionContext
    {
        String  name = null;
        HashMap props = new HashMap();
    };
}
