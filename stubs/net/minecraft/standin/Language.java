// Part of the stand-in game: the English texts that Text.getString() looks keys up in (every loaded
// mod's assets/<mod id>/lang/en_us.json, and the stand-in's own block and item names).
package net.minecraft.standin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class Language {
    private static final Map<String, String> TEXTS = new HashMap<>();

    public static void put(String key, String text) {
        TEXTS.put(key, text);
    }

    public static String get(String key) {
        return TEXTS.get(key);
    }

    public static void load(String modId) {
        InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.json");
        if (in != null) {
            Map<String, String> texts = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
            TEXTS.putAll(texts);
        }
    }
}
