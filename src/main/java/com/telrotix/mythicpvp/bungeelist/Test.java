/*
 * Collects, for one command sender, the line pairs that asynchronous pings produce. After each
 * arrival it checks whether every configured server known to the proxy has reported. Once all
 * have, it sends the total player count followed by each server's two lines.
 */
package com.telrotix.mythicpvp.bungeelist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.config.ServerInfo;

public class Test implements TestInterface {

	private CommandSender sender;
	private BungeeList core;
	/**
	 * Keyed by lowercased server name; a second report for the same name replaces the first.
	 */
	private HashMap<String, ArrayList<String>> serverLines = new HashMap<String, ArrayList<String>>();
	
	private void done() {
		sender.sendMessage(ChatColorUtils.translateAlternateColorCodes('&',"§eTotal Online: §7(" + core.getProxy().getPlayers().size() + ")"));
		// Servers are printed in HashMap iteration order, not file order.
		Iterator<ArrayList<String>> it = serverLines.values().iterator();
		while(it.hasNext()) {
			ArrayList<String> cur = it.next();
			sender.sendMessage(
					ChatColorUtils.translateAlternateColorCodes('&',cur.get(0)));
			sender.sendMessage(
					ChatColorUtils.translateAlternateColorCodes('&',cur.get(1)));
		}
	}
	
	public Test(CommandSender sender, BungeeList core) {
		this.sender = sender;
		this.core=core;
	}
	
	/**
	 * Sends output only once every name in Serverlist that the proxy knows has an entry. A server
	 * that never reports keeps output from being sent.
	 */
	private void check() {
		boolean missing = false;
		Iterator<ServerInfo> it = core.getProxy().getServers().values().iterator();
		while(it.hasNext()) {
			String name = it.next().getName().toLowerCase();
			if(BungeeList.Serverlist.containsKey(name) && !serverLines.containsKey(name))
					missing = true;
		}
		
		if(!missing) {
			done();
		}
	}

	/**
	 * Synchronized so ping callbacks arriving on different threads update the map and run the
	 * check one at a time.
	 */
	public synchronized void add(ServerInfo info, ArrayList<String> data) {
		serverLines.put(info.getName().toLowerCase(), data);
		check();
	}
}
