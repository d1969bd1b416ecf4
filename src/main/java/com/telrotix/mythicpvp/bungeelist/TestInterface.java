/*
 * Receives one server's finished output lines; ListCommand's ping callbacks report through it.
 */
package com.telrotix.mythicpvp.bungeelist;

import java.util.ArrayList;

import net.md_5.bungee.api.config.ServerInfo;

public interface TestInterface {
	public void add(ServerInfo info, ArrayList<String> data);
}
