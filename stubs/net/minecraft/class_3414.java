// Stand-in for Minecraft's SoundEvent (class_3414): a sound id; playing one reports it, as unknown
// where its namespace's sounds.json does not define it.
package net.minecraft;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.standin.Console;

public class class_3414 {
    private final class_2960 id;

    private class_3414(class_2960 id) {
        this.id = id;
    }

    public static class_3414 method_47908(class_2960 id) {
        return new class_3414(id);
    }

    public class_2960 getId() {
        return id;
    }

    public void report(String where) {
        Console.print(isDefined() ? "[sound] " + id + " " + where : "[sound] unknown sound event: " + id);
    }

    /**
     * Checks only the first sounds.json the class loader finds for the namespace; the game merges
     * every resource pack's sounds.json.
     */
    private boolean isDefined() {
        InputStream in = getClass().getClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/sounds.json");
        if (in == null) {
            return false;
        }
        JsonObject sounds = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        return sounds.has(id.getPath());
    }
}
