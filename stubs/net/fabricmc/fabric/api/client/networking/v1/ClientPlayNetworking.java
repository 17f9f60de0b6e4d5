// Stand-in for Fabric API's ClientPlayNetworking: send queues a copy of the buffer for the server;
// packets from the server are handed to their receiver in the client's next tick.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();
    private static final Deque<Map.Entry<class_2960, class_2540>> INCOMING = new ArrayDeque<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static void send(class_2960 channel, class_2540 buf) {
        ServerPlayNetworking.queue(channel, new class_2540(buf.copy()));
    }

    /** Called by the server's send. */
    public static void queue(class_2960 channel, class_2540 buf) {
        INCOMING.add(Map.entry(channel, buf));
    }

    public static void deliver(class_310 client) {
        for (Map.Entry<class_2960, class_2540> packet; (packet = INCOMING.poll()) != null; ) {
            PlayChannelHandler handler = RECEIVERS.get(packet.getKey());
            if (handler != null) {
                handler.receive(client, new class_634(), packet.getValue(), new PacketSender() { });
            }
        }
    }

    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
