/*
 * Registers /glist (alias list) and answers it by pinging every server named in Serverlist that
 * the proxy knows. Each ping callback builds a two-line summary for its server. The summaries go
 * to one collector per command call, which sends everything once all expected servers have
 * reported. Senders with the reload permission can pass "reload" to rebuild the list before it is
 * printed.
 */
package com.telrotix.mythicpvp.bungeelist;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ListCommand extends Command {

	BungeeList core;

	public ListCommand(BungeeList Core) {
		super("glist", "", new String[] { "list" });
		this.core = Core;
		// Registers itself on construction, so creating the object in onEnable is enough.
		Core.getProxy().getPluginManager().registerCommand(Core, this);
	}

	/**
	 * The ping is asynchronous and this method returns at once; the lines reach callback later,
	 * from the ping's completion.
	 */
	private void getServerData(final ServerInfo server, final String color,
			final TestInterface callback) {
		final ArrayList<String> lines = new ArrayList<String>();

		server.ping(new Callback<ServerPing>() {
			public void done(ServerPing result, Throwable error) {
				String servertext = "";
				String playerstext = "";
				// Lets see if we are on the approved list
				if (BungeeList.Serverlist.containsKey(server.getName().toLowerCase())) {

					// Server name in its assigned color code
					servertext += "§" + color
							+ server.getName().substring(0, 1).toUpperCase()
							+ server.getName().substring(1) + " ";

					// Get our players
					Collection<ProxiedPlayer> players = server.getPlayers();

					// The count comes from the proxy's own connections to that server, not from
					// the ping result.
					servertext += "§7(" + players.size() + ")§" + color
							+ ": §f";

					// A failed ping still produces lines and reports to the callback, so an
					// unreachable server does not hold back the output.
					if (error != null) {
						playerstext += "§4§oOffline§" + color + ".";
					} else if (!players.isEmpty()) {

						// List names until the text reaches 45 characters
						Iterator<ProxiedPlayer> it = players.iterator();
						while (it.hasNext()) {
							ProxiedPlayer ply = it.next();
							// An entry such as " §fAlex§a," is 10 characters, so after five of
							// them the text is 50 long, "..." is added and every later player is
							// skipped.
							if (playerstext.length() < 45) {
								playerstext = playerstext + " §f"
										+ ply.getName() + "§" + color + ",";
								if (playerstext.length() >= 45) {
									playerstext = playerstext + "...";
								}
							}
						}

						// Drops the last character: a trailing comma turns into the final period,
						// while ",..." becomes ",.." and the added period restores ",...".
						playerstext = playerstext.substring(0,
								playerstext.length() - 1);
						playerstext = playerstext + ".";

					} else {
						playerstext += "§7§oEmpty§" + color + ".";
					}
				} else {
					// Servers missing from the list never call back.
					return;
				}

				lines.add(servertext);
				lines.add(playerstext);
				
				callback.add(server, lines);
			}
		});

	}
	
	private ServerInfo byName(String name) { 
		Iterator<ServerInfo> it = core.getProxy().getServers().values().iterator();
		while(it.hasNext()) { 
			ServerInfo i = it.next();
			// Case-insensitive match that returns the first server found, or null when none has
			// that name.
			if(i.getName().toLowerCase().equalsIgnoreCase(name.toLowerCase())) {
				return i;
			}
		}
		return null;
	}

	public void execute(CommandSender sender, String[] args) {

		if (sender.hasPermission("bungeelist.reload")) {
			if (args.length > 0) {
				if (args[0].equalsIgnoreCase("reload")) {
					// After reloading, execution continues and the listing uses the new map.
					BungeeList.getInstance().reload();
				}
			}
		}
		
		Test test = new Test(sender, core);

		HashMap<String, String> servers = BungeeList.Serverlist;
		Iterator<String> it = servers.keySet().iterator();

		while (it.hasNext()) {
			String key = it.next();
			
			final String color = servers.get(key);
			
			ServerInfo server = byName(key.toLowerCase());
			// Names in the file that the proxy lacks are skipped, and Test.check ignores them as
			// well.
			if(server != null) getServerData(server, color, test);
		}
	}
}
