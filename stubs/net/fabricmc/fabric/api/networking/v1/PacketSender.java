// Stand-in for Fabric API's PacketSender: handed to receivers; the mod sends through the networking
// classes instead.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
