/*
 * Unit tests for the Donate plugin's /donate command, run without a live server. setUp builds a
 * partial mock of the plugin that runs its real code but takes its server, description and enabled
 * state from stubs, and registers two mocked players whose inventories are separate mocks found
 * through server.getPlayer. Each test runs the command built from plugin.yml, then checks the
 * messages sent and the inventory calls made.
 */
package Accelerator.Donate;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.*;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommandYamlParser;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class DonateTest {

	private Donate plugin;
	private Server server;
	private Player player1, player2;
	private PlayerInventory inventory1, inventory2;

	@Before
	public void setUp() throws Exception {
		// CALLS_REAL_METHODS lets onEnable, onDisable and the command handling run as written,
		// while the stubs below supply what a running server would.
		plugin = mock(Donate.class, CALLS_REAL_METHODS);
		server = mock(Server.class);
		// The doReturn form is needed on a partial mock, because when(plugin.getServer()) would
		// call the real method while stubbing.
		doReturn(server).when(plugin).getServer();
		doReturn(new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"))).when(plugin).getDescription();
		doReturn(true).when(plugin).isEnabled();
		player1 = player("alice");
		inventory1 = player1.getInventory();
		player2 = player("bob");
		inventory2 = player2.getInventory();
	}

	/**
	 * Each player mock returns the same inventory mock on every call, so setUp can keep it for
	 * verification. Only the exact name is stubbed on the server, so an unknown name gets
	 * Mockito's default of null.
	 */
	private Player player(String name) {
		Player player = mock(Player.class);
		PlayerInventory inventory = mock(PlayerInventory.class);
		when(player.getInventory()).thenReturn(inventory);
		when(player.getDisplayName()).thenReturn(name);
		when(server.getPlayer(name)).thenReturn(player);
		return player;
	}

	private void donate(CommandSender sender, String... args) {
		// get(0) takes the first command declared in plugin.yml, and execute receives the label
		// "donate" with the arguments as typed after it.
		PluginCommandYamlParser.parse(plugin).get(0).execute(sender, "donate", args);
	}

	@Test
	public void enableAndDisableAreLogged() {
		final List<String> lines = new ArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) { lines.add(record.getMessage()); }
			public void flush() {}
			public void close() {}
		};
		// The handler is attached to the shared "Minecraft" logger and removed before the
		// assertion, so it does not go on collecting messages in later tests.
		Logger.getLogger("Minecraft").addHandler(handler);
		plugin.onEnable();
		plugin.onDisable();
		Logger.getLogger("Minecraft").removeHandler(handler);
		assertEquals("[Donate (ver 1.0) enable, Donate (ver 1.0) disable]", lines.toString());
	}

	@Test
	public void donateHandsTheHeldStackToTheReceiver() {
		// A worn tool: its damage does not fit in the data byte.
		ItemStack hand = new ItemStack(Material.IRON_PICKAXE, 1, (short) 200);
		when(inventory1.getItemInHand()).thenReturn(hand);
		// A non-negative firstEmpty means the receiver has a free slot, and the -1 used later
		// means a full inventory.
		when(inventory2.firstEmpty()).thenReturn(5);
		donate(player1, "bob");
		ArgumentCaptor<ItemStack> given = ArgumentCaptor.forClass(ItemStack.class);
		verify(inventory2).addItem(given.capture());
		assertEquals(Material.IRON_PICKAXE, given.getValue().getType());
		assertEquals(1, given.getValue().getAmount());
		assertEquals(200, given.getValue().getDurability());
		// same(hand) requires the exact held object to be removed, not just an equal copy.
		verify(inventory1).removeItem(same(hand));
		verify(player2).sendMessage(ChatColor.DARK_GREEN+"[Donations]" + ChatColor.GREEN +"You received from the player alice item IRON_PICKAXE in the amount of 1 pcs");
		verify(player1).sendMessage(ChatColor.DARK_GREEN+"[Donations]" + ChatColor.LIGHT_PURPLE+"You have given to the player bob item IRON_PICKAXE in the amount of 1 pcs");
	}

	@Test
	public void refusalsMoveNothing() {
		// An AIR stack in hand counts as empty hands.
		when(inventory1.getItemInHand()).thenReturn(new ItemStack(Material.AIR));
		donate(player1);
		verify(player1).sendMessage(ChatColor.DARK_GREEN+"[Donations]"+ChatColor.AQUA+"Usage: /donate <Player>");
		donate(player1, "bob");
		verify(player1).sendMessage(ChatColor.DARK_GREEN+"[Donations]"+ChatColor.DARK_AQUA+"Empty hands. Take what you want to convey in his hand, and enter "+ChatColor.AQUA+"/donate <Player>");
		when(inventory1.getItemInHand()).thenReturn(new ItemStack(Material.WOOL, 5, (short) 14));
		// carol was never registered, so the server lookup returns null and she is treated as
		// offline.
		donate(player1, "carol");
		verify(player1).sendMessage(ChatColor.RED + "Player carol is not online!");
		// Donating to oneself is refused even with a valid stack in hand.
		donate(player1, "alice");
		verify(player1).sendMessage(ChatColor.RED + "You can not donate items oneself");
		when(inventory2.firstEmpty()).thenReturn(-1);
		donate(player1, "bob");
		verify(player1).sendMessage(ChatColor.DARK_GREEN+"[Donations]" + ChatColor.RED +"bob have fully packed inventory");
		// A console sender is not a Player, and the command sends it no message.
		ConsoleCommandSender console = mock(ConsoleCommandSender.class);
		donate(console, "bob");
		verify(console, never()).sendMessage(anyString());
		// Across every refusal above, bob received nothing and neither inventory changed.
		// any(ItemStack[].class) matches the varargs call.
		verify(player2, never()).sendMessage(anyString());
		verify(inventory2, never()).addItem(any(ItemStack[].class));
		verify(inventory1, never()).removeItem(any(ItemStack[].class));
	}
}
