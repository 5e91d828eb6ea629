/*
 * Exercises the Newsletter plug-in end to end through the Server class under stubs. Each test
 * starts with no plugins folder and no news.txt, and points newsletter.updateurl at a local
 * feed.rss. It also captures System.out, where player messages print as "[NAME] text" and
 * Newsletter log records as "LOG text". start loads and enables the plug-in, and run types console
 * lines, so a feed or config must be written before start to affect what enable reads.
 */
package me.dravolor.plugins;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The plug-in's commands and events, typed at the server stand-in's console in the working folder target/work. */
class NewsletterTest {
	/**
	 * The default settings.prefix written to config.yml, which heads each plug-in message to a
	 * player.
	 */
	static final String PREFIX = "§6[§aNEWSLETTER§6] §f";
	static final Path CONFIG = Path.of("plugins/Newsletter/config.yml");
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final PrintStream stdout = System.out;
	static final Logger LOG = Logger.getLogger("Newsletter");
	Server server;

	/**
	 * Runs once per class, since a handler added per test would print each log record once more
	 * with every test.
	 */
	@BeforeAll
	static void logToConsole() {
		LOG.addHandler(new Handler() {
			public void publish(LogRecord record) {
				// System.out is looked up at each record, so log lines land in whichever capture
				// stream the current test set.
				System.out.println("LOG " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	@BeforeEach
	void cleanFolder() throws Exception {
		// Removes config.yml and any Permissions data left by earlier tests, so enable writes the
		// defaults again.
		delete(new File("plugins"));
		new File("news.txt").delete();
		feed("1.0");
		System.setOut(new PrintStream(out, true, UTF_8));
	}

	@AfterEach
	void restoreOut() {
		System.setOut(stdout);
	}

	/**
	 * Deletes depth first. listFiles gives null for a plain or missing file, so the loop is
	 * skipped and only the delete runs; failed deletes are ignored.
	 */
	static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	static void feed(String version) throws Exception {
		// Only the first item's title should count, and the older second item checks that.
		Files.writeString(Path.of("feed.rss"), "<rss><channel><item><title>Newsletter v" + version
				+ "</title></item><item><title>Newsletter v0.9</title></item></channel></rss>");
		System.setProperty("newsletter.updateurl", new File("feed.rss").toURI().toString());
	}

	/** Starts a server with Newsletter from target/classes and, when asked, the Permissions stand-in. */
	String start(boolean withPermissions) throws Exception {
		// Cleared first so the returned text holds only the enable messages and log lines of this
		// start.
		out.reset();
		server = new Server();
		server.load(new File("../classes"));
		if (withPermissions) {
			server.load(new File("../../../stubs/permissions"));
		}
		server.enable();
		return out.toString(UTF_8);
	}

	String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString(UTF_8);
	}

	@Test
	void enableWritesConfigAndReportsNewerVersion() throws Exception {
		feed("1.3");
		String console = start(false);
		assertTrue(console.contains("[Newsletter] v1.0 enabled!"), console);
		assertTrue(console.contains("Permission system not detected, defaulting to OP"), console);
		assertTrue(console.contains("LOG Newsletter §6v1.3§f was released! You still use §6v1.0§f!"), console);
		String config = Files.readString(CONFIG);
		assertTrue(config.startsWith("# As you can see, the plugin can be fully translated."), config);
		assertTrue(config.contains("  permissions:\n    not_found: Permission system not detected"), config);
		assertTrue(config.contains("settings:\n  prefix: §6[§aNEWSLETTER§6] §f\n  dateformat: MM/dd/yyyy\n  timeformat: HH:mm:ss"), config);
	}

	@Test
	void stopDisables() throws Exception {
		start(false);
		assertTrue(run("stop").contains("[Newsletter] v1.0 disabled!"));
	}

	@Test
	void readNewsJoinsLinesWithBreaksAndColours() throws Exception {
		start(false);
		assertEquals("[Steve] " + PREFIX + "\n", run("join Steve", "as Steve news"));
		Files.writeString(Path.of("news.txt"), "Hi &aall%br%second\nline\n");
		// &a turns into a colour code and %br% into a line break, while the file's own newline is
		// dropped, joining second and line.
		assertEquals("[Steve] " + PREFIX + "Hi §aall\nsecondline\n", run("as Steve news"));
		// Counts the process's open descriptors under Linux /proc; a handle left open on every
		// read would add 20 over the loop.
		int openFiles = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) {
			run("as Steve news");
		}
		assertTrue(new File("/proc/self/fd").list().length < openFiles + 10, "news.txt left open");
	}

	@Test
	void setNewsStampsWritesAndNotifies() throws Exception {
		start(false);
		String date = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
		// The trailing 5$ checks that a dollar sign passes through the text unchanged.
		String reply = run("op Alex", "join Alex", "join Steve", "as Alex news set Hi &aall%br%on %date% for 5$");
		assertEquals("[Alex] " + PREFIX + "§eNews set to '§fHi §aall\non " + date + " for 5$§e'.\n"
				+ "[Alex] " + PREFIX + "§eNews were Updated!\n[Steve] " + PREFIX + "§eNews were Updated!\n", reply);
		// The file keeps colour codes and %br% raw, holds the date already filled in, and ends
		// with a space after the last word.
		assertEquals("Hi &aall%br%on " + date + " for 5$ ", Files.readString(Path.of("news.txt")));
		assertEquals("[Alex] " + PREFIX + "§eThis command requires at least 1 arguments!\n", run("as Alex news set"));
		assertEquals("[Steve] " + PREFIX + "§4You don't have the Permission to do this.\n", run("as Steve news set Bye"));
		assertTrue(Files.readString(Path.of("news.txt")).startsWith("Hi"));
	}

	@Test
	void notifyReachesEveryoneOnline() throws Exception {
		start(false);
		// Steve follows Alex because the server keeps players in join order.
		assertEquals("[Alex] " + PREFIX + "§eNews were Updated!\n[Steve] " + PREFIX + "§eNews were Updated!\n",
				run("op Alex", "join Alex", "join Steve", "as Alex news notify"));
		assertEquals("[Steve] " + PREFIX + "§4You don't have the Permission to do this.\n", run("as Steve news notify"));
	}

	@Test
	void reloadTakesEditsAndRestoresMissingKeys() throws Exception {
		start(false);
		// Changes the prefix and drops timeformat, so reload must take the edit and write the
		// missing key back.
		Files.writeString(CONFIG, Files.readString(CONFIG).replace("prefix: §6[§aNEWSLETTER§6] §f", "prefix: '[N] '")
				.replace("  timeformat: HH:mm:ss\n", ""));
		// The denial still carries the old prefix, because the edit takes effect only after a
		// reload.
		assertEquals("[Steve] §6[§aNEWSLETTER§6] §f§4You don't have the Permission to do this.\n",
				run("join Steve", "as Steve news reload"));
		assertEquals("[Alex] [N] reloaded!\n", run("op Alex", "join Alex", "as Alex news reload"));
		String config = Files.readString(CONFIG);
		assertTrue(config.contains("prefix: '[N] '") && config.contains("timeformat: HH:mm:ss"), config);
	}

	@Test
	void helpForHelpAndUnknownSubCommands() throws Exception {
		start(false);
		String help = run("join Steve", "as Steve news help");
		assertEquals(7, help.split("\n").length);
		assertTrue(help.contains("[Steve] §f/news set        sets news"), help);
		assertEquals(help, run("as Steve news whatever"));
	}

	@Test
	void versionFromFeedOrNoConnection() throws Exception {
		feed("1.3");
		start(false);
		run("op Alex", "join Alex");
		assertEquals("[Alex] " + PREFIX + "currently running §6v1.0§f, newest is §6v1.3§f\n", run("as Alex news version"));
		assertEquals("[Steve] " + PREFIX + "§4You don't have the Permission to do this.\n", run("join Steve", "as Steve news version"));
		// A missing file makes the feed read fail, and the reply then starts with a logged line
		// before the player's message.
		System.setProperty("newsletter.updateurl", new File("missing.rss").toURI().toString());
		String reply = run("as Alex news version");
		assertTrue(reply.startsWith("LOG ") && reply.endsWith("[Alex] " + PREFIX + "Couldn't connect to dev.bukkit.org!\n"), reply);
		assertTrue(start(false).contains("LOG [Newsletter] Couldn't connect to dev.bukkit.org!"));
	}

	@Test
	void consoleMayNotUseNews() throws Exception {
		start(false);
		// A line without as comes from the console, which is not a Player.
		assertEquals("[Newsletter] This command may only be used by players!\n", run("news set Hi"));
	}

	@Test
	void joinNoticeForOperatorsWhenNewer() throws Exception {
		feed("1.3");
		start(false);
		assertEquals("[Alex] " + PREFIX + "§6v1.3§f has been released. You still use§6 v1.0§f.\n"
				+ "[Alex] " + PREFIX + "§6http://dev.bukkit.org/server-mods/newsletter§f\n", run("op Alex", "join Alex"));
		assertEquals("", run("join Steve"));
		feed("1.0");
		// A new start is needed for each feed because the versions are read at enable.
		start(false);
		assertEquals("", run("op Alex", "join Alex"));
		feed("0.11");
		start(false);
		assertEquals("", run("op Alex", "join Alex"));
		feed("1.0.0.1");
		start(false);
		assertTrue(run("op Alex", "join Alex").contains("§6v1.0.0.1§f has been released."));
	}

	@Test
	void permissionsPluginDecides() throws Exception {
		Files.createDirectories(Path.of("plugins/Permissions"));
		// The Permissions data grants Steve only the notify node.
		Files.writeString(Path.of("plugins/Permissions/config.yml"), "users:\n  Steve: [newsletter.news.notify]\n");
		assertTrue(start(true).contains("[NEWSLETTER] Permission system detected!"));
		assertTrue(run("join Steve", "as Steve news notify").contains("[Steve] " + PREFIX + "§eNews were Updated!"));
		String denied = "§4You don't have the Permission to do this.\n";
		// Reading news is denied because the Permissions list lacks that node.
		assertEquals("[Steve] " + PREFIX + denied, run("as Steve news"));
		// Being an operator no longer grants notify once the Permissions plug-in decides.
		assertTrue(run("op Alex", "join Alex", "as Alex news notify").endsWith("[Alex] " + PREFIX + denied));
	}

	@Test
	void mainShowsCentredDialog() {
		// Needs a display, because main opens a Swing dialog.
		Newsletter.main(new String[0]);
		JDialog dialog = (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isVisible())
				.findFirst().orElseThrow();
		assertEquals("Newsletter", dialog.getTitle());
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// The 250 by 120 dialog is centred, so on a 1920 by 1080 screen it sits at (835, 480).
		assertEquals(new Point((screen.width - 250) / 2, (screen.height - 120) / 2), dialog.getLocation());
		assertTrue(((JLabel) dialog.getContentPane().getComponent(0)).getText().contains("This Program is a bukkit plugin."));
		assertFalse(dialog.isResizable());
		dialog.getOwner().dispose();
	}

	@Test
	void editedConfigUsedAfterRestart() throws Exception {
		Files.createDirectories(CONFIG.getParent());
		// A partial config with custom notify text, prefix and date format, and no timeformat.
		Files.writeString(CONFIG, "language:\n  news:\n    notify: Read it!\nsettings:\n  prefix: '> '\n  dateformat: yyyy\n");
		start(false);
		String year = new SimpleDateFormat("yyyy").format(new Date());
		// %Date% is matched in this spelling, and the notify text replaces the default update
		// line.
		assertEquals("[Alex] > §eNews set to '§f" + year + "§e'.\n[Alex] > Read it!\n", run("op Alex", "join Alex", "as Alex news set %Date%"));
		String config = Files.readString(CONFIG);
		assertTrue(config.contains("notify: Read it!") && config.contains("dateformat: yyyy") && config.contains("timeformat: HH:mm:ss"), config);
	}
}
