/*
 * Holds a named set of block entries keyed by position, with a creation time and the extent those
 * positions span in size. Entries arrive through addBlock or readFromNbt, and both of these, like
 * rotated and mirrored, end by calling recalculateSize, which rescans all keys. writeToNbt and
 * readFromNbt pair up: each entry becomes a compound with x, y, z and a state tag inside a list
 * named blocks. rotated and mirrored leave this instance as it is and build a new one with a
 * suffixed name, the same createdTime and transformed keys.
 */
package solledor.data;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_2680;
import net.minecraft.class_7923;

public class Blueprint {
    private String name;
    /**
     * Keys are stored as method_10062() of the given position, here and when reading or
     * transforming, so one position maps to one state and a second addBlock at the same position
     * replaces the first.
     */
    private final Map<class_2338, class_2680> blocks;
    /**
     * An extent, not an origin: the count of positions spanned on each axis, so keys with negative
     * coordinates after a transform still give positive sizes.
     */
    private class_2382 size;
    private long createdTime;
    
    public Blueprint(String name) {
        this.name = name;
        this.blocks = new HashMap<>();
        this.size = class_2382.field_11176;
        this.createdTime = System.currentTimeMillis();
    }
    
    public Blueprint(class_2487 nbt) {
        this.blocks = new HashMap<>();
        // name and createdTime come from the compound, not from the clock.
        this.readFromNbt(nbt);
    }
    
    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Returns the live map; putting or removing through it does not rerun recalculateSize, so size
     * stays as it was until the next addBlock or readFromNbt.
     */
    public Map<class_2338, class_2680> getBlocks() {
        return this.blocks;
    }
    
    public class_2382 getSize() {
        return this.size;
    }
    
    public long getCreatedTime() {
        return this.createdTime;
    }
    
    public void addBlock(class_2338 relativePos, class_2680 state) {
        this.blocks.put(relativePos.method_10062(), state);
        // Rescans every key, so each add costs time in proportion to the blocks already held.
        this.recalculateSize();
    }
    
    public void clearBlocks() {
        this.blocks.clear();
        this.size = class_2382.field_11176;
    }
    
    private void recalculateSize() {
        // Without this guard the min values would stay at MAX_VALUE and the max values at
        // MIN_VALUE, and the subtraction below would overflow.
        if (this.blocks.isEmpty()) {
            this.size = class_2382.field_11176;
            return;
        }
        
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        
        for (class_2338 pos : this.blocks.keySet()) {
            minX = Math.min(minX, pos.method_10263());
            minY = Math.min(minY, pos.method_10264());
            minZ = Math.min(minZ, pos.method_10260());
            maxX = Math.max(maxX, pos.method_10263());
            maxY = Math.max(maxY, pos.method_10264());
            maxZ = Math.max(maxZ, pos.method_10260());
        }
        
        // Example: keys (0,0,0) and (2,1,-1) give min (0,0,-1) and max (2,1,0), so size is
        // (3,2,2); a single block gives (1,1,1).
        this.size = new class_2382(maxX - minX + 1, maxY - minY + 1, maxZ - minZ + 1);
    }
    
    public class_2487 writeToNbt() {
        class_2487 nbt = new class_2487();
        
        nbt.method_10582("name", this.name);
        nbt.method_10544("createdTime", this.createdTime);
        
        class_2499 blockList = new class_2499();
        // List order follows HashMap iteration, so it can differ between saves; readFromNbt does
        // not depend on it.
        for (Map.Entry<class_2338, class_2680> entry : this.blocks.entrySet()) {
            class_2487 blockNbt = new class_2487();
            blockNbt.method_10569("x", entry.getKey().method_10263());
            blockNbt.method_10569("y", entry.getKey().method_10264());
            blockNbt.method_10569("z", entry.getKey().method_10260());
            blockNbt.method_10566("state", class_2512.method_10686(entry.getValue()));
            blockList.add(blockNbt);
        }
        nbt.method_10566("blocks", blockList);
        
        return nbt;
    }
    
    public void readFromNbt(class_2487 nbt) {
        this.name = nbt.method_10558("name");
        this.createdTime = nbt.method_10537("createdTime");
        
        this.blocks.clear();
        class_2499 blockList = nbt.method_10554("blocks", 10);
        for (int i = 0; i < blockList.size(); i++) {
            class_2487 blockNbt = blockList.method_10602(i);
            class_2338 pos = new class_2338(
                blockNbt.method_10550("x"),
                blockNbt.method_10550("y"),
                blockNbt.method_10550("z")
            );
            // The state compound is decoded with method_10681 and the lookup from
            // class_7923.field_41175, pairing with method_10686 in writeToNbt.
            class_2680 state = class_2512.method_10681(
                class_7923.field_41175.method_46771(),
                blockNbt.method_10562("state")
            );
            // If the list holds the same x, y, z twice, the later entry wins.
            this.blocks.put(pos.method_10062(), state);
        }
        
        // size is not stored in the NBT; it is rebuilt from the loaded keys.
        this.recalculateSize();
    }
    
    public int getBlockCount() {
        return this.blocks.size();
    }
    
    /**
     * Turns each key about the origin of the relative coordinates, around the y axis; y never
     * changes, and for 90 or 270 the x and z extents swap.
     */
    public Blueprint rotated(int degrees) {
        Blueprint rotated = new Blueprint(this.name + "_rotated");
        rotated.createdTime = this.createdTime;
        
        for (Map.Entry<class_2338, class_2680> entry : this.blocks.entrySet()) {
            class_2338 pos = entry.getKey();
            class_2338 newPos = rotatePos(pos, degrees);
            rotated.blocks.put(newPos.method_10062(), entry.getValue());
        }
        
        rotated.recalculateSize();
        return rotated;
    }
    
    private class_2338 rotatePos(class_2338 pos, int degrees) {
        // Java's % keeps the sign, so 450 becomes 90 and -90 stays -90, which is why negative
        // cases are listed; a value that is not a multiple of 90, such as 45, falls to default and
        // leaves positions unchanged.
        int normalizedDegrees = degrees % 360;
        
        return switch (normalizedDegrees) {
            // Example for 90: (1,0,2) becomes (-2,0,1).
            case 90, -270 -> new class_2338(-pos.method_10260(), pos.method_10264(), pos.method_10263());
            case 180, -180 -> new class_2338(-pos.method_10263(), pos.method_10264(), -pos.method_10260());
            case 270, -90 -> new class_2338(pos.method_10260(), pos.method_10264(), -pos.method_10263());
            default -> pos;
        };
    }
    
    /**
     * Negates x, z or both; with both false the result is a renamed copy. Suffixes add up, so
     * mirroring a rotated blueprint gives name_rotated_mirrored.
     */
    public Blueprint mirrored(boolean mirrorX, boolean mirrorZ) {
        Blueprint mirrored = new Blueprint(this.name + "_mirrored");
        mirrored.createdTime = this.createdTime;
        
        for (Map.Entry<class_2338, class_2680> entry : this.blocks.entrySet()) {
            class_2338 pos = entry.getKey();
            int newX = mirrorX ? -pos.method_10263() : pos.method_10263();
            int newZ = mirrorZ ? -pos.method_10260() : pos.method_10260();
            mirrored.blocks.put(new class_2338(newX, pos.method_10264(), newZ).method_10062(), entry.getValue());
        }
        
        mirrored.recalculateSize();
        return mirrored;
    }
}
