// Stand-in for the proxy program, which no reachable registry serves: it loads the plug-ins in a
// folder through the API's own PluginManager and dispatches the commands typed at its console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

/**
 * Arguments: the plugins folder, then the servers: "name=Player1,Player2", "name=" for nobody on it,
 * and a name ending in "!" ("mini!=Bob") for a server that is down.
 */
public class StandInProxy extends ProxyServer {

	private final Logger logger = Logger.getLogger("Proxy");
	private final File pluginsFolder;
	private final Map<String, ServerInfo> servers = new LinkedHashMap<String, ServerInfo>();
	private final CommandSender console = new Console();
	private final ProxyConfig config = answering(ProxyConfig.class, "isLogCommands", false);
	private final PluginManager pluginManager;

	public StandInProxy(File pluginsFolder, String... servers) {
		this.pluginsFolder = pluginsFolder;
		for (String spec : servers) {
			StandInServer server = new StandInServer(spec);
			this.servers.put(server.getName(), server);
		}
		// The API keeps one proxy a JVM for its own logging; a later stand-in (in tests) shares it.
		if (getInstance() == null) {
			setInstance(this);
		}
		pluginManager = new PluginManager(this);
		pluginManager.detectPlugins(pluginsFolder);
		pluginManager.loadPlugins();
		pluginManager.enablePlugins();
	}

	public static void main(String[] args) throws IOException {
		StandInProxy proxy = new StandInProxy(new File(args[0]), Arrays.copyOfRange(args, 1, args.length));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.equals("end")) {
			if (!proxy.getPluginManager().dispatchCommand(proxy.getConsole(), line)) {
				System.out.println("No plug-in has the command: " + line);
			}
		}
		for (Plugin plugin : proxy.getPluginManager().getPlugins()) {
			plugin.onDisable();
		}
	}

	/** An object of the given interface that answers the one method named and returns null to the rest. */
	static <T> T answering(Class<T> type, final String method, final Object answer) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(self, called, args) -> called.getName().equals(method) ? answer : null));
	}

	/** The console has every permission and prints each message it is sent. */
	static class Console implements CommandSender {
		public String getName() { return "CONSOLE"; }
		public void sendMessage(String message) { System.out.println(message); }
		public void sendMessages(String... messages) { for (String message : messages) sendMessage(message); }
		public void sendMessage(BaseComponent... message) { sendMessage(BaseComponent.toLegacyText(message)); }
		public void sendMessage(BaseComponent message) { sendMessage(message.toLegacyText()); }
		public Collection<String> getGroups() { return null; }
		public void addGroups(String... groups) { }
		public void removeGroups(String... groups) { }
		public boolean hasPermission(String permission) { return true; }
		public void setPermission(String permission, boolean value) { }
		public Collection<String> getPermissions() { return null; }
	}

	public Logger getLogger() { return logger; }
	public PluginManager getPluginManager() { return pluginManager; }
	public Map<String, ServerInfo> getServers() { return servers; }
	public File getPluginsFolder() { return pluginsFolder; }
	public CommandSender getConsole() { return console; }
	public Collection<String> getDisabledCommands() { return Collections.emptySet(); }
	public ProxyConfig getConfig() { return config; }

	public Collection<ProxiedPlayer> getPlayers() {
		Collection<ProxiedPlayer> players = new ArrayList<ProxiedPlayer>();
		for (ServerInfo server : servers.values()) {
			players.addAll(server.getPlayers());
		}
		return players;
	}

	// What neither the plug-in nor the PluginManager calls does nothing.
	public String getName() { return null; }
	public String getVersion() { return null; }
	public String getTranslation(String name, Object... args) { return null; }
	/**
	 * getPlayer finds nobody in this stub, even a player listed on a server, unlike BungeeCord,
	 * which looks the player up among those connected.
	 */
	public ProxiedPlayer getPlayer(String name) { return null; }
	public ProxiedPlayer getPlayer(UUID uuid) { return null; }
	/**
	 * getServerInfo gives null for every name in this stub, unlike BungeeCord, which looks the
	 * name up in getServers.
	 */
	public ServerInfo getServerInfo(String name) { return null; }
	public ConfigurationAdapter getConfigurationAdapter() { return null; }
	public void setConfigurationAdapter(ConfigurationAdapter adapter) { }
	public ReconnectHandler getReconnectHandler() { return null; }
	public void setReconnectHandler(ReconnectHandler handler) { }
	public void stop() { }
	public void stop(String reason) { }
	public void registerChannel(String channel) { }
	public void unregisterChannel(String channel) { }
	public Collection<String> getChannels() { return null; }
	public String getGameVersion() { return null; }
	public int getProtocolVersion() { return 0; }
	public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return null; }
	public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return null; }
	/**
	 * getScheduler gives null here, unlike BungeeCord, which gives a working scheduler, so a
	 * plug-in that schedules a task gets a NullPointerException.
	 */
	public TaskScheduler getScheduler() { return null; }
	/**
	 * getOnlineCount is always 0 here, unlike BungeeCord, which counts connected players, so it
	 * can disagree with getPlayers.
	 */
	public int getOnlineCount() { return 0; }
	public void broadcast(String message) { }
	public void broadcast(BaseComponent... message) { }
	public void broadcast(BaseComponent message) { }
	public Collection<ProxiedPlayer> matchPlayer(String match) { return null; }
	public Title createTitle() { return null; }
	public Unsafe unsafe() { return null; }
}
