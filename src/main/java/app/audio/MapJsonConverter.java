package app.audio;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import strings.StringDecoder;

public abstract class MapJsonConverter {

    /**
     * Keys containing the decoded marker are skipped. Every other value is stored as its toString
     * text.
     */
    public static JSONObject toJsonObject(HashMap varInfoMap) {
        JSONObject jsonObject = new JSONObject();

        try {

            if (varInfoMap.containsKey(StringDecoder.decode(-75374342916241L))) {
                jsonObject.put( StringDecoder.decode(-75421587556497L), StringDecoder.decode(-75477422131345L));
            }

            Set<Map.Entry<String, Object>> entrySet = varInfoMap.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (!key.contains(StringDecoder.decode(-75486012065937L))) {
                    // This is the key's second character. A key shorter than two characters, or a
                    // null value, throws. The catch then ends the loop, and the entries added so
                    // far are returned.
                    String firstChar = key.substring(1, 2);
                    if (firstChar.equals(StringDecoder.decode(-75533256706193L))) {
                        jsonObject.put(key ,value.toString());

                    }else{
                        jsonObject.put(StringDecoder.decode(-75541846640785L) + key, value.toString());

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
