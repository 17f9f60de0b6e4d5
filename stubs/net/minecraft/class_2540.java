// Stand-in for Minecraft's PacketByteBuf (class_2540): a netty ByteBuf with block position and NBT
// reads and writes (NBT in its binary format, through adventure-nbt).
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import net.kyori.adventure.nbt.BinaryTagIO;

public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    public int readInt() {
        return buf.readInt();
    }

    public class_2540 writeInt(int value) {
        buf.writeInt(value);
        return this;
    }

    public int readableBytes() {
        return buf.readableBytes();
    }

    public ByteBuf copy() {
        return buf.copy();
    }

    /**
     * Writes three ints, 12 bytes; the game packs the position into one long of 8 bytes.
     */
    public class_2540 method_10807(class_2338 pos) {
        buf.writeInt(pos.method_10263()).writeInt(pos.method_10264()).writeInt(pos.method_10260());
        return this;
    }

    public class_2338 method_10811() {
        return new class_2338(buf.readInt(), buf.readInt(), buf.readInt());
    }

    public class_2540 method_10794(class_2487 nbt) {
        try {
            BinaryTagIO.writer().write(class_2507.toTag(nbt), (java.io.DataOutput) new ByteBufOutputStream(buf));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /** An item stack as NBT: item id, count, tag and custom name. */
    public class_2540 method_10793(class_1799 stack) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", class_7923.field_41178.getId(stack.getItem()).toString());
        nbt.method_10569("Count", stack.method_7947());
        if (stack.method_7969() != null) {
            nbt.method_10566("tag", stack.method_7969());
        }
        if (stack.customName != null) {
            nbt.method_10582("Name", stack.customName.getString());
        }
        return method_10794(nbt);
    }

    public class_1799 method_10819() {
        class_2487 nbt = method_10798();
        class_1799 stack = new class_1799(class_7923.field_41178.get(class_2960.parse(nbt.method_10558("id"))), nbt.method_10550("Count"));
        if (nbt.method_10545("tag")) {
            stack.method_7980(nbt.method_10562("tag"));
        }
        if (nbt.method_10545("Name")) {
            stack.method_7977(class_2561.method_43470(nbt.method_10558("Name")));
        }
        return stack;
    }

    public class_2487 method_10798() {
        try {
            return class_2507.fromTag(BinaryTagIO.unlimitedReader().read((java.io.DataInput) new ByteBufInputStream(buf)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
