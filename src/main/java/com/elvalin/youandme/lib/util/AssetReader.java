/*
 * Reads a text file from the app's bundled assets and returns its lines in order, decoding the
 * bytes as UTF-8. Any I/O failure is logged and turned into a null result instead of an exception,
 * so callers must check for null.
 */
package com.elvalin.youandme.lib.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AssetReader {

    public static List<String> readAssetLines(Context context, String filePath) {
        InputStream localInputStream = null;
        try {
            List<String> lines = new ArrayList<String>();
            // The stream is kept in the outer variable so the finally block can close it whether
            // reading succeeds or throws.
            localInputStream = context.getResources().getAssets().open(filePath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(localInputStream, "UTF-8"));
            String line;
            // readLine strips line terminators, and an empty asset gives an empty list rather than
            // null.
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return lines;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (localInputStream != null) {
                try {
                    localInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
