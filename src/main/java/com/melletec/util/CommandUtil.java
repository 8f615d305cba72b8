/*
 * Wraps a command string with the player's name in a ChatCommand and sends it over the connection.
 */
package com.melletec.util;

import app.net.handlers.App;
import app.net.handlers.ChatCommand;

public class CommandUtil {
	
	
	public static void pushCommand(String commStr)
	{
		App.connection.sendPacket(new ChatCommand(App.session.player.name, commStr));
	}
	
	


}
