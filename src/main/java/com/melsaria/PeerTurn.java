/*
 * Holds one turn's game state in public string fields plus a turn counter, and converts it to and
 * from UTF-8 JSON bytes. persist writes each field under a key equal to its name, and unpersist
 * reads the same keys back. A key missing from the JSON leaves that field at its default of an
 * empty string or 0.
 */
package com.melsaria;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class PeerTurn {

    // The data that comprises the state of the game
    public String data = "";
    public int turnCounter;
    public String id = "";
    public String playedQuestion = "";
    public String secondUserScoreddata = "";
    public String userName = "";
    public String firstUserName = "";


    public PeerTurn(){}

    /**
     * If a put throws, the error is printed and the bytes are built from whatever entries were
     * already added.
     */
    public byte[] persist() {
        JSONObject retVal = new JSONObject();

        try {
            retVal.put("data", data);
            retVal.put("turnCounter", turnCounter);
            retVal.put("id", id);
            retVal.put("playedQuestion", playedQuestion);
            retVal.put("secondUserScoreddata", secondUserScoreddata);
            retVal.put("userName", userName);
            retVal.put("firstUserName", firstUserName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String st = retVal.toString();

        Log.d(TAG, "==== PERSISTING\n" + st);
        return st.getBytes(Charset.forName("UTF-8"));
    }

    public static PeerTurn unpersist(byte[] byteArray) {
        // A missing array yields an empty turn
        if (byteArray == null) {
            Log.d(TAG, "Empty array---possible bug.");
            return new PeerTurn();
        }

        String st = null;
        try {
            st = new String(byteArray, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            // This path returns null, while a null array returns an empty turn, so callers get
            // different results for the two failures.
            return null;
        }

        Log.d(TAG, "====UNPERSIST \n" + st);
        PeerTurn result = new PeerTurn();
        try {
            JSONObject obj = new JSONObject(st);

            // Each key is read only when present; an absent turnCounter stays 0 and absent strings
            // stay empty.
            if (obj.has("data"))
                result.data = obj.getString("data");
            if (obj.has("turnCounter"))
                result.turnCounter = obj.getInt("turnCounter");
            if (obj.has("id"))
                result.id = obj.getString("id");
            if (obj.has("playedQuestion"))
                result.playedQuestion = obj.getString("playedQuestion");
            if (obj.has("secondUserScoreddata"))
                result.secondUserScoreddata = obj.getString("secondUserScoreddata");
            if (obj.has("userName"))
                result.userName = obj.getString("userName");
            if (obj.has("firstUserName"))
                result.firstUserName = obj.getString("firstUserName");
        } catch (JSONException e) {
            // Malformed JSON is printed, and the partly filled turn is still returned rather than
            // null.
            e.printStackTrace();
        }

        return result;

    }
    public static final String TAG = "EBTurn";
}
