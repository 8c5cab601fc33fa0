/*
 * Reads a text file from the app's assets as UTF-8 and can parse it into a JSONObject. The JSON
 * loader depends on the string reader and turns every failure into null.
 */
package com.veldatia.period.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class AssetUtils {
    public static String readStringFromFile(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        InputStream inputStream = null;
        BufferedReader bufferedReader;
        try {
            inputStream = context.getAssets().open(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            // readLine strips line terminators, so lines are joined with nothing between them and
            // a two-line file becomes one line.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Any read error gives null rather than partial text, and the finally block still
            // closes the stream.
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    public static JSONObject loadJSONFromAsset(Context context, String name)
            throws IOException {
        JSONObject json = null;
        try {
            // A null string from a missing file makes the constructor throw; that exception is
            // caught, so callers get null.
            json = new JSONObject(readStringFromFile(context, name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
