/*
 * Records positions as placed, keeps them in concurrent sets under chunk keys, and stores them in
 * one NBT file in the world save folder. setSaveFile sets the file and loads it; until it runs,
 * saveToDisk does nothing. markBlockPlaced, markBlockBroken and clear change the map and set
 * isDirty, and saveToDisk writes the whole map only while isDirty is set.
 */
package solledor.data;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Positions marked as placed, grouped under the chunk position built from each position. The dirty
 * flag decides whether saveToDisk writes anything.
 */
public class PlayerPlacedBlocksTracker {
    /**
     * The chunk key is rebuilt with new class_1923(pos) on each call, so markBlockBroken and
     * isPlayerPlaced reach the same set that markBlockPlaced filled.
     */
    private static final Map<class_1923, Set<class_2338>> playerPlacedBlocks = new ConcurrentHashMap<>();
    private static File saveFile = null;
    private static boolean isDirty = false;
    
    public static void setSaveFile(MinecraftServer server) {
        // The file goes in the folder the server returns for class_5218.field_24188.
        File worldDir = server.method_27050(class_5218.field_24188).toFile();
        saveFile = new File(worldDir, "player_placed_blocks.dat");
        // When the file exists and reads, its contents replace whatever positions were already in
        // memory; a missing file keeps them.
        loadFromDisk();
    }
    
    public static void markBlockPlaced(class_2338 pos) {
        class_1923 chunkPos = new class_1923(pos);
        playerPlacedBlocks.computeIfAbsent(chunkPos, k -> ConcurrentHashMap.newKeySet()).add(pos.method_10062());
        // Set even when the position was already recorded.
        isDirty = true;
    }
    
    public static void markBlockBroken(class_2338 pos) {
        class_1923 chunkPos = new class_1923(pos);
        Set<class_2338> chunkBlocks = playerPlacedBlocks.get(chunkPos);
        if (chunkBlocks != null) {
            chunkBlocks.remove(pos);
            // Emptied sets are dropped so chunks with no recorded positions do not linger in the
            // map.
            if (chunkBlocks.isEmpty()) {
                playerPlacedBlocks.remove(chunkPos);
            }
            // Set whenever the chunk had a set, even if pos was not in it; a chunk with no set
            // changes nothing.
            isDirty = true;
        }
    }
    
    public static boolean isPlayerPlaced(class_2338 pos) {
        class_1923 chunkPos = new class_1923(pos);
        Set<class_2338> chunkBlocks = playerPlacedBlocks.get(chunkPos);
        return chunkBlocks != null && chunkBlocks.contains(pos);
    }
    
    public static void saveToDisk() {
        if (saveFile == null || !isDirty) return;
        
        class_2487 nbt = new class_2487();
        class_2499 chunkList = new class_2499();
        
        for (Map.Entry<class_1923, Set<class_2338>> entry : playerPlacedBlocks.entrySet()) {
            // Empty sets are left out of the file.
            if (entry.getValue().isEmpty()) continue;
            
            class_2487 chunkNbt = new class_2487();
            // Chunk coordinates are written apart from the block positions, and loadFromDisk uses
            // them as the key.
            chunkNbt.method_10569("chunkX", entry.getKey().field_9181);
            chunkNbt.method_10569("chunkZ", entry.getKey().field_9180);
            
            class_2499 blockList = new class_2499();
            for (class_2338 pos : entry.getValue()) {
                class_2487 blockNbt = new class_2487();
                blockNbt.method_10569("x", pos.method_10263());
                blockNbt.method_10569("y", pos.method_10264());
                blockNbt.method_10569("z", pos.method_10260());
                blockList.add(blockNbt);
            }
            chunkNbt.method_10566("blocks", blockList);
            chunkList.add(chunkNbt);
        }
        
        nbt.method_10566("chunks", chunkList);
        
        try {
            class_2507.method_30614(nbt, saveFile);
            // Cleared only after a successful write, so a failed write is tried again on the next
            // call.
            isDirty = false;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    private static void loadFromDisk() {
        if (saveFile == null || !saveFile.exists()) return;
        
        try {
            class_2487 nbt = class_2507.method_30613(saveFile);
            // Cleared only after the read succeeds, so a read failure keeps the current map.
            playerPlacedBlocks.clear();
            class_2499 chunkList = nbt.method_10554("chunks", 10);
            
            for (int i = 0; i < chunkList.size(); i++) {
                class_2487 chunkNbt = chunkList.method_10602(i);
                class_1923 chunkPos = new class_1923(chunkNbt.method_10550("chunkX"), chunkNbt.method_10550("chunkZ"));
                
                Set<class_2338> blockSet = ConcurrentHashMap.newKeySet();
                class_2499 blockList = chunkNbt.method_10554("blocks", 10);
                
                for (int j = 0; j < blockList.size(); j++) {
                    class_2487 blockNbt = blockList.method_10602(j);
                    class_2338 pos = new class_2338(
                        blockNbt.method_10550("x"), 
                        blockNbt.method_10550("y"), 
                        blockNbt.method_10550("z")
                    );
                    blockSet.add(pos.method_10062());
                }
                
                // The key comes from the stored chunkX and chunkZ, not from the positions read
                // under it.
                playerPlacedBlocks.put(chunkPos, blockSet);
            }
            
            // Memory now matches the file, so nothing needs writing until the next change.
            isDirty = false;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public static void clear() {
        playerPlacedBlocks.clear();
        // Marking dirty makes the next saveToDisk write an empty chunks list over the old file
        // contents.
        isDirty = true;
    }
}
