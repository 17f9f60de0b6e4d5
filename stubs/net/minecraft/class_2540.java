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

    public class_2487 method_10798() {
        try {
            return class_2507.fromTag(BinaryTagIO.unlimitedReader().read((java.io.DataInput) new ByteBufInputStream(buf)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
