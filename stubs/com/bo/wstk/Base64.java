// Stand-in for the outside toolkit's Base64: hands on to java.util.Base64's MIME decoder, which
// skips line breaks, and gives the decoded bytes as UTF-8 text.
package com.bo.wstk;

import java.nio.charset.StandardCharsets;

public class Base64
{
    public static String decode( byte[] encoded_ )
    {
        return new String( java.util.Base64.getMimeDecoder().decode( encoded_ ),
                           StandardCharsets.UTF_8 );
    }
}
