// Stand-in for Fabric API's ServerPlayNetworking: send queues a copy of the buffer for the client;
// packets from the client are handed to their receiver in the server's next tick.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();
    private static final Deque<Map.Entry<class_2960, class_2540>> INCOMING = new ArrayDeque<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        // Ignores the player argument, unlike Fabric, which sends over that player's own
        // connection.
        ClientPlayNetworking.queue(channel, new class_2540(buf.copy()));
    }

    /** Called by the client's send. */
    public static void queue(class_2960 channel, class_2540 buf) {
        INCOMING.add(Map.entry(channel, buf));
    }

    public static void deliver(MinecraftServer server, class_3222 player) {
        for (Map.Entry<class_2960, class_2540> packet; (packet = INCOMING.poll()) != null; ) {
            PlayChannelHandler handler = RECEIVERS.get(packet.getKey());
            if (handler != null) {
                // Calls the receiver on the caller's thread in this stub; Fabric calls it on the
                // network thread.
                handler.receive(server, player, new class_3244(player), packet.getValue(), new PacketSender() { });
            }
        }
    }

    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}
