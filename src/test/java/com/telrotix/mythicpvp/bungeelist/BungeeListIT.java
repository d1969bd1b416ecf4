package com.telrotix.mythicpvp.bungeelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInProxy;

/** Loads the built jar into the stand-in proxy, as the proxy loads it from its plugins folder. */
public class BungeeListIT {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * BungeeList is the plug-in's data folder, which the API places inside the plugins folder.
	 */
	private Path serversTxt() {
		return folder.getRoot().toPath().resolve("BungeeList/servers.txt");
	}

	private void writeServersTxt(String text) throws IOException {
		Files.createDirectories(serversTxt().getParent());
		Files.write(serversTxt(), text.getBytes(StandardCharsets.UTF_8));
	}

	private StandInProxy start(String... servers) throws IOException {
		File jar = new File(System.getProperty("pluginJar"));
		Files.copy(jar.toPath(), folder.getRoot().toPath().resolve(jar.getName()));
		return new StandInProxy(folder.getRoot(), servers);
	}

	/** Dispatches the line from a sender with or without bungeelist.reload; returns what it was sent. */
	private static List<String> type(StandInProxy proxy, final boolean mayReload, String line) {
		final List<String> sent = new ArrayList<String>();
		// Only hasPermission may return a primitive here. Any other boolean or int method would
		// get null back and fail when unboxed.
		CommandSender sender = (CommandSender) Proxy.newProxyInstance(CommandSender.class.getClassLoader(),
				new Class<?>[] { CommandSender.class }, (self, method, args) -> {
					if (method.getName().equals("sendMessage")) {
						// This records only the single-component sendMessage overload; messages
						// sent as strings or arrays are not captured.
						sent.add(((BaseComponent) args[0]).toPlainText());
					}
					return method.getName().equals("hasPermission") ? mayReload && args[0].equals("bungeelist.reload")
							: method.getName().equals("getName") ? "tester" : null;
				});
		// False when no plug-in registered the command.
		assertTrue(proxy.getPluginManager().dispatchCommand(sender, line));
		return sent;
	}

	/** The "Total Online" line, then each server's header mapped to its line. */
	private static Map<String, String> listed(List<String> sent, int total) {
		assertEquals("§eTotal Online: §7(" + total + ")", sent.get(0));
		Map<String, String> servers = new HashMap<String, String>();
		for (int i = 1; i < sent.size(); i += 2) {
			servers.put(sent.get(i), sent.get(i + 1));
		}
		return servers;
	}

	@Test
	public void firstStartWritesEachProxyServerAndRegistersGlistAndList() throws IOException {
		StandInProxy proxy = start("Hub=Alice", "mini!=");

		List<String> lines = Files.readAllLines(serversTxt(), StandardCharsets.UTF_8);
		assertEquals(2, lines.size());
		// The name is lowercased and "!" is stripped. A server that is down is still written, with
		// a single-digit value after the colon.
		assertTrue(lines.get(0), lines.get(0).matches("hub:[0-9]"));
		assertTrue(lines.get(1), lines.get(1).matches("mini:[0-9]"));
		assertTrue(proxy.getPluginManager().isExecutableCommand("glist", proxy.getConsole()));
		assertTrue(proxy.getPluginManager().isExecutableCommand("list", proxy.getConsole()));
	}

	@Test
	public void laterStartReadsServersTxtSkippingLinesWithoutColonAndRepeatedNames() throws IOException {
		// "lobby" has no colon and "hub:b" repeats Hub regardless of case, so only Hub is listed.
		// The proxy's lobby is not shown.
		writeServersTxt("Hub:a\nlobby\nhub:b\n");
		StandInProxy proxy = start("hub=Alice", "lobby=");

		Map<String, String> expected = new HashMap<String, String>();
		expected.put("§aHub §7(1)§a: §f", " §fAlice§a.");
		assertEquals(expected, listed(type(proxy, false, "glist"), 1));
	}

	@Test
	public void listShowsEachListedServersPlayersEmptyOrOffline() throws IOException {
		// The total of 9 counts every proxy player: 2 + 0 + 1 (Carl, on the down server) + 1
		// (Dave, on a server not in the file) + 5. "gone" is in the file but not on the proxy, so
		// it is not shown.
		writeServersTxt("hub:a\nlobby:2\nmini:c\nbig:e\ngone:3\n");
		StandInProxy proxy = start("hub=Alice,Bob", "lobby=", "mini!=Carl", "hidden=Dave",
				"big=Player1,Player2,Player3,Player4,Player5");

		Map<String, String> expected = new HashMap<String, String>();
		expected.put("§aHub §7(2)§a: §f", " §fAlice§a, §fBob§a.");
		expected.put("§2Lobby §7(0)§2: §f", "§7§oEmpty§2.");
		expected.put("§cMini §7(1)§c: §f", "§4§oOffline§c.");
		// Five players show the first four, then ",...".
		expected.put("§eBig §7(5)§e: §f", " §fPlayer1§e, §fPlayer2§e, §fPlayer3§e, §fPlayer4§e,...");
		assertEquals(expected, listed(type(proxy, false, "list"), 9));
	}

	@Test
	public void reloadRereadsServersTxtOnlyForSendersWithThePermission() throws IOException {
		writeServersTxt("hub:a\n");
		StandInProxy proxy = start("hub=Alice", "lobby=");
		writeServersTxt("lobby:b\n");

		// Without the permission, "reload" is ignored and the old file's list is shown.
		assertEquals("[§aHub §7(1)§a: §f]", listed(type(proxy, false, "glist reload"), 1).keySet().toString());
		assertEquals("[§bLobby §7(0)§b: §f]", listed(type(proxy, true, "glist reload"), 1).keySet().toString());
	}
}
