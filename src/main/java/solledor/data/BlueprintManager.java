/*
 * Keeps blueprints in memory by player id and name, and mirrors each player's set to one NBT file
 * in saveDirectory. Until setSaveDirectory has been called, loadFromDisk and saveToDisk return at
 * once and data lives only in memory. saveBlueprint and deleteBlueprint change the in-memory map
 * and then rewrite that player's whole file through Blueprint.writeToNbt, while loadFromDisk
 * rebuilds the map through the Blueprint NBT constructor.
 */
package solledor.data;

import solledor.BlueprintScanner;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;

public class BlueprintManager {
    /**
     * The inner key is the blueprint's name at the moment it was stored, so a later setName does
     * not move the entry.
     */
    private static final Map<UUID, Map<String, Blueprint>> playerBlueprints = new HashMap<>();
    private static File saveDirectory = null;
    
    public static void setSaveDirectory(File directory) {
        saveDirectory = directory;
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }
    }
    
    public static Map<String, Blueprint> getBlueprintsForPlayer(UUID playerId) {
        // Creates and stores an empty map on first access, so callers never get null; the map
        // returned is the live one, so edits through it take effect without a disk write.
        return playerBlueprints.computeIfAbsent(playerId, k -> new HashMap<>());
    }
    
    public static void saveBlueprint(UUID playerId, Blueprint blueprint) {
        Map<String, Blueprint> blueprints = getBlueprintsForPlayer(playerId);
        // A blueprint with a name already present replaces the old one.
        blueprints.put(blueprint.getName(), blueprint);
        saveToDisk(playerId);
    }
    
    public static Blueprint getBlueprint(UUID playerId, String name) {
        return getBlueprintsForPlayer(playerId).get(name);
    }
    
    public static boolean hasBlueprint(UUID playerId, String name) {
        return getBlueprintsForPlayer(playerId).containsKey(name);
    }
    
    public static void deleteBlueprint(UUID playerId, String name) {
        getBlueprintsForPlayer(playerId).remove(name);
        // The file is rewritten even when the name was not present.
        saveToDisk(playerId);
    }
    
    public static void loadFromDisk(UUID playerId) {
        if (saveDirectory == null) return;
        
        // One file per player, named from the UUID string.
        File playerFile = new File(saveDirectory, playerId.toString() + ".dat");
        if (!playerFile.exists()) return;
        
        try {
            class_2487 nbt = class_2507.method_30613(playerFile);
            // The map is cleared only after the file has been read, so a failed read leaves the
            // in-memory blueprints as they were.
            Map<String, Blueprint> blueprints = getBlueprintsForPlayer(playerId);
            blueprints.clear();
            
            class_2499 blueprintList = nbt.method_10554("blueprints", 10);
            for (int i = 0; i < blueprintList.size(); i++) {
                class_2487 blueprintNbt = blueprintList.method_10602(i);
                Blueprint blueprint = new Blueprint(blueprintNbt);
                // If two entries in the file share a name, the later one wins.
                blueprints.put(blueprint.getName(), blueprint);
            }
            
            BlueprintScanner.LOGGER.info("Loaded {} blueprints for player {}", blueprints.size(), playerId);
        } catch (IOException e) {
            BlueprintScanner.LOGGER.error("Failed to load blueprints for player {}", playerId, e);
        }
    }
    
    public static void saveToDisk(UUID playerId) {
        if (saveDirectory == null) return;
        
        File playerFile = new File(saveDirectory, playerId.toString() + ".dat");
        Map<String, Blueprint> blueprints = getBlueprintsForPlayer(playerId);
        
        class_2487 nbt = new class_2487();
        class_2499 blueprintList = new class_2499();
        
        // Writes a full snapshot of the player's map, so deletions reach the file as well.
        for (Blueprint blueprint : blueprints.values()) {
            blueprintList.add(blueprint.writeToNbt());
        }
        
        nbt.method_10566("blueprints", blueprintList);
        
        try {
            class_2507.method_30614(nbt, playerFile);
            BlueprintScanner.LOGGER.info("Saved {} blueprints for player {}", blueprints.size(), playerId);
        } catch (IOException e) {
            // After a failure the in-memory map is kept, so a later save can write it again.
            BlueprintScanner.LOGGER.error("Failed to save blueprints for player {}", playerId, e);
        }
    }
    
    /**
     * Drops memory only; the file stays, and the next access starts with an empty map until
     * loadFromDisk runs.
     */
    public static void clearPlayerData(UUID playerId) {
        playerBlueprints.remove(playerId);
    }
}
