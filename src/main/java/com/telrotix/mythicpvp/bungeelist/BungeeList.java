/*
 * Loads a map from lowercased server name to a color code character, read from servers.txt in the
 * plugin data folder, and registers the list command. On first run the file is generated from the
 * proxy's configured servers, each given a random digit 0–9 as its code. The map is published
 * through the static Serverlist field, and reload swaps that reference so later command runs read
 * the new entries.
 */
package com.telrotix.mythicpvp.bungeelist;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.plugin.Plugin;

public class BungeeList extends Plugin {
	/**
	 * Keys are lowercased server names and values are the text after the first colon; ListCommand
	 * and Test read it directly.
	 */
	public static HashMap<String, String> Serverlist;
	
	public void onEnable() {
		// Set before the command is registered, so getInstance already works when the command
		// runs.
		instance = this;
		Serverlist = populateServerConfig();
		new ListCommand(this);
	}
	
	public void onDisable() {
		
	}
	
	public void reload() {
		Serverlist = populateServerConfig();
	}
	
	public static BungeeList getInstance() {
		return instance;
	}
	
	private static BungeeList instance;


	private HashMap<String, String> populateServerConfig() {
		HashMap<String, String> config = new HashMap<String, String>();
		

		BufferedReader reader = null;
		File file = new File(getDataFolder() + File.separator + "servers.txt");
		
		try {
			getLogger().info("DEBUG: Configuration file path: " + file.getAbsolutePath());
			reader = new BufferedReader(new FileReader(file));
		} catch(FileNotFoundException e) { 
			try {
				// Creates the folder so the PrintWriter below can create the file inside it.
				getDataFolder().mkdir();
				
				PrintWriter writer = new PrintWriter(file, "UTF-8");
				
				Iterator<ServerInfo> it = getProxy().getServers().values().iterator();
				
				Random rand = new Random();
				
				while(it.hasNext()) {
					// Writes lines such as "lobby:7", one per server the proxy knows.
					writer.println(it.next().getName().toLowerCase() + ":" + rand.nextInt(10));
				}
				
				writer.close();
				
				reader = new BufferedReader(new FileReader(file));
				
			} catch(Exception e2) {
				getLogger().severe("Problem creating and/or reading the configuration file. Error: ");
				getLogger().severe(e2.getMessage());
			}
		}
		// Both opening and generating the file failed, so an empty map is returned and nothing
		// gets listed.
		if(reader == null) return config;
		
		try {
		    String curLine;
		    while((curLine = reader.readLine()) != null) {
		    	if(curLine.contains(":")) {
		    		// "hub:a" gives key "hub" and value "a"; "hub:" gives a single element because
		    		// split drops trailing empty strings, hence the empty value below; "a:b:c"
		    		// keeps only "b".
		    		String[] split = curLine.split(":");
		    		split[0] = split[0].toLowerCase();
		    		// The first line for a name wins; later duplicates are only logged.
		    		if(!config.containsKey(split[0])) {
		    		  if(split.length > 1) {
		    			  config.put(split[0], split[1]); 
		    		  }else{
		    			  config.put(split[0], "");
		    		  }
		    		}else{
		    			getLogger().severe("Configuration read a key twice: " + split[0]);
		    		}
		    	}else{
		    		getLogger().severe("Configuration file corrupt: " + curLine);
		    	}
		    }
		} catch(IOException e) {
			getLogger().severe("Problem occured reading the configuration file. Error: ");
			getLogger().severe(e.getMessage());
		}finally{
			try {
				reader.close();
			}catch (IOException e){
				getLogger().severe("Problem closing the BufferedReader. One whole MB of RAM might be wasted now!. Error: ");
			    getLogger().severe(e.getMessage());
			}
		}
		
		return config;
	}
}
