package solledor;

import solledor.data.PlayerPlacedBlocksTracker;
import solledor.item.BlueprintScannerItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1814;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2512;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlueprintScanner implements ModInitializer {
	public static final String MOD_ID = "blueprint-scanner-oil6wclr";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	public static final class_2960 BUILD_PACKET_ID = class_2960.method_43902(MOD_ID, "build_blueprint");
	public static final class_2960 BUILD_COMPLETE_PACKET_ID = class_2960.method_43902(MOD_ID, "build_complete");
	public static final class_2960 REQUEST_PLAYER_BLOCKS_ID = class_2960.method_43902(MOD_ID, "request_player_blocks");
	public static final class_2960 SEND_PLAYER_BLOCKS_ID = class_2960.method_43902(MOD_ID, "send_player_blocks");
	public static final class_2960 PRINT_PACKET_ID = class_2960.method_43902(MOD_ID, "print_blueprint");
	// A scan reaches at most 96 blocks either side of its first block, so a structure spans at most
	// 192 blocks on each axis; a build starts at a targeted block within the player's reach.
	private static final int MAX_STRUCTURE_SPAN = 2 * 96;
	private static final double MAX_BUILD_DISTANCE = MAX_STRUCTURE_SPAN * Math.sqrt(3) + 8;

	public static class_1792 BLUEPRINT_SCANNER_ITEM;
	public static class_3414 SCANNER_SOUND;
	public static class_3414 BUTTON_CLICK_SOUND;
	private static Runnable guiOpener = null;

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Blueprint Scanner Mod!");

		// Register custom sound
		class_2960 soundId = class_2960.method_43902(MOD_ID, "blueprint_scanner_actions");
		SCANNER_SOUND = class_2378.method_10230(class_7923.field_41172, soundId, class_3414.method_47908(soundId));

		// Register button click sound
		class_2960 buttonSoundId = class_2960.method_43902(MOD_ID, "button_click");
		BUTTON_CLICK_SOUND = class_2378.method_10230(class_7923.field_41172, buttonSoundId, class_3414.method_47908(buttonSoundId));

		// Register Item
		class_2960 itemId = class_2960.method_43902(MOD_ID, "solledor");
		BLUEPRINT_SCANNER_ITEM = class_2378.method_10230(
				class_7923.field_41178,
				itemId,
				new BlueprintScannerItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903))
		);

		// Add to creative tab
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> {
			entries.method_45421(BLUEPRINT_SCANNER_ITEM);
		});

		// Register server packet handler for building (no GUI dependencies)
		ServerPlayNetworking.registerGlobalReceiver(BUILD_PACKET_ID, (server, player, handler, buf, responseSender) -> {
			class_2338 anchor = buf.method_10811();
			int blockCount = buf.readInt();

			// Copy buffer for deferred processing on the server thread
			class_2540 bufCopy = new class_2540(buf.copy());

			LOGGER.info("Received build request from player {} for {} blocks at origin {}",
				player.method_5477().getString(), blockCount, anchor);

			server.execute(() -> placeBlueprintBlocks(player, anchor, bufCopy, blockCount));
		});

		// Register packet handler for requesting player-placed blocks
		ServerPlayNetworking.registerGlobalReceiver(REQUEST_PLAYER_BLOCKS_ID, (server, player, handler, buf, responseSender) -> {
			class_2338 minPos = buf.method_10811();
			class_2338 requestedMax = buf.method_10811();
			// The region is cut to the size of a scan's request box
			class_2338 maxPos = new class_2338(Math.min(requestedMax.method_10263(), minPos.method_10263() + MAX_STRUCTURE_SPAN),
				Math.min(requestedMax.method_10264(), minPos.method_10264() + MAX_STRUCTURE_SPAN),
				Math.min(requestedMax.method_10260(), minPos.method_10260() + MAX_STRUCTURE_SPAN));

			server.execute(() -> {
				class_2540 response = PacketByteBufs.create();

				// Count player-placed blocks in the region
				int count = 0;
				for (int x = minPos.method_10263(); x <= maxPos.method_10263(); x++) {
					for (int y = minPos.method_10264(); y <= maxPos.method_10264(); y++) {
						for (int z = minPos.method_10260(); z <= maxPos.method_10260(); z++) {
							class_2338 pos = new class_2338(x, y, z);
							if (PlayerPlacedBlocksTracker.isPlayerPlaced(pos)) {
								count++;
							}
						}
					}
				}

				response.writeInt(count);

				// Now write the positions
				for (int x = minPos.method_10263(); x <= maxPos.method_10263(); x++) {
					for (int y = minPos.method_10264(); y <= maxPos.method_10264(); y++) {
						for (int z = minPos.method_10260(); z <= maxPos.method_10260(); z++) {
							class_2338 pos = new class_2338(x, y, z);
							if (PlayerPlacedBlocksTracker.isPlayerPlaced(pos)) {
								response.method_10807(pos);
							}
						}
					}
				}

				ServerPlayNetworking.send(player, SEND_PLAYER_BLOCKS_ID, response);
			});
		});

		// Register packet handler for printing: the server hands the player the paper, one sheet at a time
		ServerPlayNetworking.registerGlobalReceiver(PRINT_PACKET_ID, (server, player, handler, buf, responseSender) -> {
			class_1799 paper = buf.method_10819();
			server.execute(() -> {
				if (paper.method_31574(class_1802.field_8407) && paper.method_7947() == 1) {
					player.method_31548().method_7398(paper);
				}
			});
		});

		// Grant recipe to players when they join
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			server.execute(() -> {
				if (handler.method_32311() != null) {
					server.method_3772()
							.method_8130(new class_2960(MOD_ID, "solledor"))
							.ifPresent(recipe -> handler.method_32311().method_7254(java.util.List.of(recipe)));
				}
			});
		});

		// Initialize player-placed blocks tracker when server starts
		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			PlayerPlacedBlocksTracker.setSaveFile(server);
			LOGGER.info("Player-placed blocks tracker initialized");
		});

		// Save tracker data when server stops
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
			PlayerPlacedBlocksTracker.saveToDisk();
			LOGGER.info("Player-placed blocks tracker saved");
		});

		// Auto-save periodically (every 5 minutes = 6000 ticks)
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			if (server.method_3780() % 6000 == 0) {
				PlayerPlacedBlocksTracker.saveToDisk();
			}
		});

		// Listen for block breaks to delete entry
		PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
			if (!world.field_9236) {
				PlayerPlacedBlocksTracker.markBlockBroken(pos);
			}
		});

		LOGGER.info("Blueprint Scanner item registered!");
	}

	private void placeBlueprintBlocks(class_1657 player, class_2338 anchor, class_2540 buf, int blockCount) {
		if (player == null || player.method_37908().field_9236) {
			LOGGER.error("Cannot place blocks: player is null or world is client-side");
			return;
		}

		class_3218 world = (class_3218) player.method_37908();
		int placedCount = 0;
		int maxBlocks = Math.min(blockCount, 100000); // Safety limit

		// First, read all block data into arrays
		List<class_2338> positions = new ArrayList<>();
		List<class_2680> states = new ArrayList<>();

		for (int i = 0; i < maxBlocks; i++) {
			if (buf.readableBytes() <= 0) {
				LOGGER.warn("Ran out of data in buffer at block {}/{}", i, maxBlocks);
				break;
			}

			try {
				// Read offset from anchor
				class_2338 offset = buf.method_10811();

				// Read block state NBT
				class_2487 stateNbt = buf.method_10798();
				class_2680 blockState = class_2512.method_10681(world.method_45448(class_7924.field_41254), stateNbt);

				// Store offset and state
				positions.add(offset);
				states.add(blockState);
			} catch (Exception e) {
				LOGGER.error("Error reading block {} during blueprint build", i, e);
				break;
			}
		}

		// Check if player has required items unless in creative mode
		if (!player.method_31549().field_7477) {
			// Count required items
			Map<class_1792, Integer> requiredItems = new LinkedHashMap<>();
			for (class_2680 state : states) {
				class_1792 item = state.method_26204().method_8389();
				if (item == class_1802.field_8162) continue;
				requiredItems.put(item, requiredItems.getOrDefault(item, 0) + 1);
			}

			// Check player inventory
			List<String> missing = new ArrayList<>();
			for (Map.Entry<class_1792, Integer> entry : requiredItems.entrySet()) {
				int have = countPlayerItem(player, entry.getKey());
				if (have < entry.getValue()) {
					missing.add(entry.getKey().method_7848().getString() + " x" + (entry.getValue() - have));
				}
			}

			if (!missing.isEmpty()) {
				player.method_7353(class_2561.method_43470("Missing blocks for build: " + String.join(", ", missing))
					.method_27692(class_124.field_1061), true);
				return;
			}

			// Consume items
			for (Map.Entry<class_1792, Integer> entry : requiredItems.entrySet()) {
				consumePlayerItem(player, entry.getKey(), entry.getValue());
			}
		}

		// Place all blocks
		LOGGER.info("Starting to place {} blocks", positions.size());
		for (int i = 0; i < positions.size(); i++) {
			try {
				class_2338 offset = positions.get(i);
				class_2680 blockState = states.get(i);
				// In survival, a block with no item is not paid for above, so it is not placed
				if (!player.method_31549().field_7477 && blockState.method_26204().method_8389() == class_1802.field_8162) {
					continue;
				}

				// Calculate actual world position
				class_2338 worldPos = anchor.method_10081(offset);

				// Only place in loaded chunks, where the player may build and could reach with a scanned structure
				if (world.method_22340(worldPos) && world.method_8505(player, worldPos)
						&& worldPos.method_19771(player.method_24515(), MAX_BUILD_DISTANCE)) {
					world.method_8652(worldPos, blockState, 3);
					// Mark as player-placed
					PlayerPlacedBlocksTracker.markBlockPlaced(worldPos);
					placedCount++;
				} else {
					LOGGER.warn("Chunk not loaded or position not allowed at {}", worldPos);
					// Its item was taken above, so it goes back
					if (!player.method_31549().field_7477) {
						player.method_31548().method_7398(new class_1799(blockState.method_26204().method_8389()));
					}
				}
			} catch (Exception e) {
				LOGGER.error("Error placing block {} during blueprint build", i, e);
				break;
			}
		}

		LOGGER.info("Finished placing {} blocks", placedCount);

		// Send feedback
		player.method_7353(class_2561.method_43469("gui.blueprint-scanner-oil6wclr.build_complete", placedCount), true);

		// Send completion packet to client
		class_2540 completePayload = PacketByteBufs.create();
		completePayload.writeInt(placedCount);
		if (player instanceof class_3222 serverPlayer) {
			ServerPlayNetworking.send(serverPlayer, BUILD_COMPLETE_PACKET_ID, completePayload);
		}
	}

	private int countPlayerItem(class_1657 player, class_1792 item) {
		int count = 0;
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			class_1799 stack = player.method_31548().method_5438(i);
			if (!stack.method_7960() && stack.method_31574(item)) {
				count += stack.method_7947();
			}
		}
		return count;
	}

	private void consumePlayerItem(class_1657 player, class_1792 item, int count) {
		int remaining = count;
		for (int i = 0; i < player.method_31548().method_5439() && remaining > 0; i++) {
			class_1799 stack = player.method_31548().method_5438(i);
			if (!stack.method_7960() && stack.method_31574(item)) {
				int take = Math.min(remaining, stack.method_7947());
				stack.method_7934(take);
				remaining -= take;
			}
		}
	}

	public static void setGuiOpener(Runnable opener) {
		guiOpener = opener;
	}

	public static void openScannerGui(class_1657 player) {
		if (guiOpener != null) {
			guiOpener.run();
		}
	}
}
