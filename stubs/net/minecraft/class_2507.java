// Stand-in for Minecraft's NbtIo (class_2507): gzip-compressed NBT files, in the real binary format,
// written and read through the adventure-nbt library.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.LongBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

public class class_2507 {
    public static class_2487 method_30613(File file) throws IOException {
        return fromTag(BinaryTagIO.unlimitedReader().read(file.toPath(), BinaryTagIO.Compression.GZIP));
    }

    public static void method_30614(class_2487 nbt, File file) throws IOException {
        BinaryTagIO.writer().write(toTag(nbt), file.toPath(), BinaryTagIO.Compression.GZIP);
    }

    static CompoundBinaryTag toTag(class_2487 nbt) {
        CompoundBinaryTag.Builder builder = CompoundBinaryTag.builder();
        for (Map.Entry<String, Object> entry : nbt.values.entrySet()) {
            builder.put(entry.getKey(), toTag(entry.getValue()));
        }
        return builder.build();
    }

    private static BinaryTag toTag(Object value) {
        if (value instanceof Integer i) return IntBinaryTag.intBinaryTag(i);
        if (value instanceof Long l) return LongBinaryTag.longBinaryTag(l);
        if (value instanceof String s) return StringBinaryTag.stringBinaryTag(s);
        if (value instanceof class_2487 c) return toTag(c);
        List<BinaryTag> tags = new ArrayList<>();
        for (class_2520 element : (class_2499) value) {
            tags.add(toTag(element));
        }
        return ListBinaryTag.from(tags);
    }

    static class_2487 fromTag(CompoundBinaryTag tag) {
        class_2487 nbt = new class_2487();
        for (String key : tag.keySet()) {
            nbt.values.put(key, fromTag(tag.get(key)));
        }
        return nbt;
    }

    /**
     * Only int, long, string, compound and list tags are converted; any other tag type, such as
     * byte or double, reaches the list cast and throws ClassCastException, while the game reads
     * every NBT type.
     */
    private static Object fromTag(BinaryTag tag) {
        if (tag instanceof IntBinaryTag i) return i.value();
        if (tag instanceof LongBinaryTag l) return l.value();
        if (tag instanceof StringBinaryTag s) return s.value();
        if (tag instanceof CompoundBinaryTag c) return fromTag(c);
        class_2499 list = new class_2499();
        for (BinaryTag element : (ListBinaryTag) tag) {
            list.add((class_2520) fromTag(element));
        }
        return list;
    }
}
