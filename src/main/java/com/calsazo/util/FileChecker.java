package com.calsazo.util;

import java.io.IOException;
import java.io.InputStream;

/** Tells from its first bytes whether a file is a picture the app accepts: JPEG, PNG or GIF. */
public class FileChecker {

    /** Reads the stream's header and closes it. */
    public boolean check(InputStream in) throws IOException {
        byte[] head = new byte[4];
        int n;
        try {
            n = in.read(head);
        } finally {
            in.close();
        }
        if (n < 4) {
            return false;
        }
        int b0 = head[0] & 0xff, b1 = head[1] & 0xff, b2 = head[2] & 0xff, b3 = head[3] & 0xff;
        boolean jpeg = b0 == 0xff && b1 == 0xd8 && b2 == 0xff;
        boolean png = b0 == 0x89 && b1 == 'P' && b2 == 'N' && b3 == 'G';
        boolean gif = b0 == 'G' && b1 == 'I' && b2 == 'F' && b3 == '8';
        return jpeg || png || gif;
    }
}
