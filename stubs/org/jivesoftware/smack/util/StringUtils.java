// Stand-in for the one member of smack's StringUtils the app calls (the XMPP library is not used).
package org.jivesoftware.smack.util;

public class StringUtils {
    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }
}
