// Stand-in for a server behind the proxy program: its name, its players, and a ping that a running
// server answers and a server that is down refuses.
package standin;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collection;

import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class StandInServer implements ServerInfo {

	private final String name;
	private final boolean running;
	private final Collection<ProxiedPlayer> players = new ArrayList<ProxiedPlayer>();

	/** "name=Player1,Player2"; a name ending in "!" is a server that is down. */
	StandInServer(String spec) {
		String name = spec.substring(0, spec.indexOf('='));
		running = !name.endsWith("!");
		this.name = running ? name : name.substring(0, name.length() - 1);
		for (String player : spec.substring(spec.indexOf('=') + 1).split(",")) {
			if (!player.isEmpty()) {
				players.add(StandInProxy.answering(ProxiedPlayer.class, "getName", player));
			}
		}
	}

	public String getName() { return name; }
	public Collection<ProxiedPlayer> getPlayers() { return players; }

	public void ping(Callback<ServerPing> callback) {
		if (running) {
			callback.done(new ServerPing(), null);
		} else {
			callback.done(null, new ConnectException("Connection refused"));
		}
	}

	// What the plug-in doesn't call does nothing.
	public InetSocketAddress getAddress() { return null; }
	public SocketAddress getSocketAddress() { return null; }
	public String getMotd() { return null; }
	public boolean isRestricted() { return false; }
	public String getPermission() { return null; }
	public boolean canAccess(CommandSender sender) { return false; }
	public void sendData(String channel, byte[] data) { }
	public boolean sendData(String channel, byte[] data, boolean queue) { return false; }
}
