// Part of the stand-in game: what the game shows the player (chat, action bar, sounds, recipes) is
// printed here, and kept so that tests can read it.
package net.minecraft.standin;

import java.util.ArrayList;
import java.util.List;

public class Console {
    private static final List<String> LINES = new ArrayList<>();

    public static synchronized void print(String line) {
        System.out.println(line);
        LINES.add(line);
    }

    public static synchronized List<String> lines() {
        return new ArrayList<>(LINES);
    }
}
