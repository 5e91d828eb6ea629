/*
 * Checks the Tools helpers directly, without loading the plug-in.
 */
package me.dravolor.plugins.Utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import com.nijiko.permissions.PermissionHandler;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ToolsTest {
	@Test
	void colourCodesAreLowerCaseHexAndTrimmed() {
		// Only lowercase hex digits after & turn into §, so &A and &g stay, and the outer spaces
		// are trimmed.
		assertEquals("§aHi &A &g §f", Tools.addColorSupport("  &aHi &A &g &f "));
	}

	@Test
	void timeAndDateInThreeSpellings() {
		// The second argument formats %DATE% and the third %TIME%, as quoted literals with fixed
		// output; %tIME% is not a recognised spelling.
		assertEquals("t t t d d d %tIME%", Tools.addTimeDateStamps("%TIME% %Time% %time% %DATE% %Date% %date% %tIME%", "'d'", "'t'"));
	}

	@Test
	void permissionRules() throws Exception {
		CommandSender console = new CommandSender() {
			public void sendMessage(String message) {
			}

			public boolean isOp() {
				return false;
			}
		};
		// A sender that is not a Player is refused even for reading.
		assertFalse(Tools.hasPermission(console, "newsletter.news.read", false, null));
		Player player = new Player("Steve", new Server());
		// With no handler, non-operator Steve passes read under false but fails set under true
		// until he is made operator.
		assertTrue(Tools.hasPermission(player, "newsletter.news.read", false, null));
		assertFalse(Tools.hasPermission(player, "newsletter.news.set", true, null));
		player.setOp(true);
		assertTrue(Tools.hasPermission(player, "newsletter.news.set", true, null));
		File file = new File("permissions.yml");
		Files.writeString(file.toPath(), "users:\n  Steve: [newsletter.news.read]\n");
		PermissionHandler handler = new PermissionHandler(file);
		// With a handler only its list counts, so operator Steve lacks set but has the listed read
		// node.
		assertFalse(Tools.hasPermission(player, "newsletter.news.set", true, handler));
		assertTrue(Tools.hasPermission(player, "newsletter.news.read", true, handler));
	}
}
