/*
 * Reads a file from the app's assets into one string.
 */
package com.mellevan.children.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetTextReader {

    public String readAssetText(Context context,String filename){
        StringBuilder buf = new StringBuilder();
        AssetManager am = context.getAssets();
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(am.open(filename)))) {
            String str;
            // readLine strips line endings, so lines are joined with no separator; on an
            // IOException the text read so far, possibly empty, is returned.
            while ((str=bufReader.readLine()) != null) {
                buf.append(str);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return buf.toString();
    }
}
