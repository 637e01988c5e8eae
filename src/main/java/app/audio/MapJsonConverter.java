package app.audio;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

import strings.StringDecoder;

public abstract class MapJsonConverter {

    /**
     * Keys containing the decoded marker are skipped. Every other value is stored as its toString
     * text, a null one as empty text.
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
                    // This is the key's second character; a key shorter than two characters has
                    // none and takes the prefix. A null value is stored as empty text.
                    String secondChar = key.length() > 1 ? key.substring(1, 2) : "";
                    if (secondChar.equals(StringDecoder.decode(-75533256706193L))) {
                        jsonObject.put(key ,Objects.toString(value, ""));

                    }else{
                        jsonObject.put(StringDecoder.decode(-75541846640785L) + key, Objects.toString(value, ""));

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
