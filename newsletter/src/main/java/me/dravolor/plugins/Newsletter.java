/*
 * Bukkit plugin entry point that registers the news command and login listener, loads translatable
 * message texts from config.yml into public fields, looks up the Permissions plugin and warns when
 * a newer release is reported. onEnable runs these steps in a fixed order: registration, config
 * load, permission lookup, then the update check. The message fields are shared state that the
 * listener and command objects read through the plugin reference passed to their constructors.
 * createDirAndConfig fills missing config keys with defaults, copies the values into the fields
 * and saves the merged file, and reload simply reruns it. A main method shows a small dialog when
 * the jar is launched outside a server.
 */
package me.dravolor.plugins;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.module.ModuleDescriptor.Version;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import me.dravolor.plugins.Commands.CommandDistributor;
import me.dravolor.plugins.Listeners.LoginListener;
import me.dravolor.plugins.Listeners.UpdateListener;

import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One instance is created by the server and handed to the listener and command distributor, which
 * share its public fields.
 */
public class Newsletter extends JavaPlugin {
        public String pluginname;
        public String curVersion;
        public String newVersion;
        public Version dCurVersion;
        public Version dNewVersion;
        public String num = "";
        public String outmsg = "";
        /**
         * Stays null when no Permissions plugin is installed, so code reading it has to handle
         * that case.
         */
        public PermissionHandler permissionHandler = null;
        /**
         * A relative path, so it resolves against the server process's working directory rather
         * than the plugin's data folder.
         */
        public File testfile = new File("news.txt");
        public String absolutePath = testfile.getAbsolutePath();
        public YamlConfiguration conf = new YamlConfiguration();
        /**
         * Points at the same location as testfile, only rebuilt from its absolute form.
         */
        public File file = new File(absolutePath);
        // The prefix and folder texts start as the defaults, because the folder is checked before
        // config.yml is read.
        public String prefix = "§6[§aNEWSLETTER§6] §f", folder_not_existing_nag = "§eNews folder not found!",
                        folder_created = "§eNews folder created!", folder_failed = "§eCouldn't create news folder!",
                        plugin_disabled = "", plugin_enabled = "", permissions_not_found = "",
                        permissions_found = "", permissions_access_denied = "", news_non_existing = "",
                        news_set = "", news_notify = "",
                        news_empty = "", command_too_few_arguments = "",
                        command_too_many_arguments = "", command_incorrect_arguments = "",
                        command_not_human = "", plugin_reloaded = "", dateformat = "", timeformat = "", versiontext = "", versionfound = "", noconnection = "";
        /**
         * Assigned in onEnable, so it is null before the plugin has been enabled.
         */
        public Logger log;

        @Override
        public void onDisable() {
                // Relies on pluginname and curVersion, which are only set once onEnable has run.
                System.out.println("[" + pluginname + "]" + " v" + curVersion + " disabled!");
        }
        
        @Override
        public void onEnable() {
                // The listener and executor get this plugin instance now but only read its message
                // fields later, so it does not matter that the config is loaded after they are
                // registered.
                PluginManager pm = getServer().getPluginManager();
                pm.registerEvents(new LoginListener(this), this);
                getCommand("news").setExecutor(new CommandDistributor(this));
                // Both values come from the plugin description, so they are available before any
                // config file exists.
                curVersion = getDescription().getVersion();
                pluginname = getDescription().getName();
                // Set before the update check, whose catch block logs through it.
                log = getLogger();
                System.out.println("["+pluginname+"]"+ " v"+curVersion+" enabled!");
                try {
                        // This has to run before the permissions lookup and the update check, because their
                        // messages are filled in here. Load failures are only printed, and the
                        // message fields keep their earlier values.
                        createDirAndConfig();
                } catch (FileNotFoundException e) {
                        e.printStackTrace();
                } catch (IOException e) {
                        e.printStackTrace();
                } catch (InvalidConfigurationException e) {
                        e.printStackTrace();
                }
                // Runs after the config load so the found or not found text printed here is the
                // configured one and not the empty initial value.
                setupPermissions();
                try{
                // Any failure, such as having no network, falls back to the running version. The
                // two versions then compare equal and no update warning is logged.
                newVersion = UpdateListener.checkForUpdates(curVersion);
                }catch(Exception e){
                        // Only the connection text is logged here; the exception itself is
                        // dropped.
                        newVersion = curVersion;
                        log.warning("["+pluginname+"] " + noconnection);
                }
                // Versions compare part by part, so 1.0.10 is newer than 1.0.9 and 0.11 older than 1.0
                dCurVersion = Version.parse(curVersion);
                // Version.parse throws IllegalArgumentException for text it cannot parse. As an
                // example, with 1.2 running and 1.3 reported, the default text below becomes
                // "Newsletter §6v1.3§f was released! You still use §6v1.2§f!", the v being added
                // by the replacement.
                dNewVersion = Version.parse(newVersion);
                // Only a strictly higher version causes a warning. Equal or lower versions stay
                // silent.
                if(dNewVersion.compareTo(dCurVersion) > 0)
                        log.warning(versionfound.replace("%CURRENTVERSION%", "v"+curVersion).replace("%NEWESTVERSION%", "v"+newVersion));
                
        }

        /**
         * Runs only when the jar is started directly with java. The server enables the plugin
         * through onEnable instead.
         */
        public static void main(String[] args) {
                JFrame frame = new JFrame();
                // The frame is never shown; it only acts as the dialog's owner.
                JDialog easteregg = new JDialog(frame, "Newsletter");
                JLabel label = new JLabel("<HTML><BODY style='margin-left:20px; text-align:center'>This Program is a bukkit plugin.<br/>It should not be executed directly.<br/>Please move it into<br />your server's plugins folder.");
                easteregg.add(label);
                // The screen size is used to center the fixed 250 by 120 dialog.
                Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                easteregg.setSize(250, 120);
                int w = easteregg.getSize().width;
                int h = easteregg.getSize().height;
                // On a 1920 by 1080 screen this gives x = (1920-250)/2 = 835 and y = (1080-120)/2
                // = 480.
                int x = (dim.width-w)/2;
                int y = (dim.height-h)/2;
                easteregg.setLocation(x, y);
                easteregg.setResizable(false);
                easteregg.setVisible(true);
        }

    /**
     * The lookup is by the plugin name "Permissions"; the found plugin is cast to that plugin's
     * class to get its handler.
     */
    private void setupPermissions() {
            final Plugin permissionsPlugin = this.getServer().getPluginManager().getPlugin("Permissions");
            // Once a handler has been stored, later calls keep it and print nothing.
            if (this.permissionHandler == null) {
                    if (permissionsPlugin != null) {
                            this.permissionHandler = ((Permissions)permissionsPlugin).getHandler();
                            // stripColor removes the § color codes from the prefix, because this
                            // text goes to the console through System.out.
                            System.out.println(ChatColor.stripColor(prefix) + permissions_found);
                    } else {
                            System.out.println(ChatColor.stripColor(prefix) + permissions_not_found);
                    }
            }
	}

        /**
         * Of the calls shown, only conf.save declares a checked exception, an IOException;
         * loadConfiguration returns a configuration without throwing a checked exception.
         */
        public void createDirAndConfig() throws FileNotFoundException, IOException, InvalidConfigurationException{
                File Newsletter_DIR = getDataFolder();
                if (!Newsletter_DIR.exists()) {
                        System.out.println(ChatColor.stripColor(prefix) + folder_not_existing_nag);
                        // mkdir creates only the last directory of the path, so it fails if the
                        // parent folder is missing.
                        boolean success = Newsletter_DIR.mkdir();
                        if (!success) {
                                System.out.println(ChatColor.stripColor(prefix) + folder_failed);
                                // After disabling, the return skips the config load, so every
                                // message field except the four set in its declaration stays as it
                                // was.
                                getServer().getPluginManager().disablePlugin(this);
                                return;
                        } else {
                                System.out.println(ChatColor.stripColor(prefix) + folder_created);
                        }
                }
                // The file is loaded into a new configuration object that replaces the previous
                // conf, so a reload picks up edits made on disk.
                conf = YamlConfiguration.loadConfiguration(new File(Newsletter_DIR + "/config.yml"));
                
                // Each default is written only when its key is absent, so values a server owner
                // has changed are kept, and a fresh install gets a complete file when it is saved
                // below.
                if(conf.get("language.folder.not_existing") == null) 
                        conf.set("language.folder.not_existing", "§eNews folder not found!");
                if(conf.get("language.folder.created") == null) 
                        conf.set("language.folder.created", "§eNews folder created!");
                if(conf.get("language.folder.failed") == null) 
                        conf.set("language.folder.failed", "§eCouldn't create news folder!");
                if(conf.get("language.permissions.not_found") == null) 
                        conf.set("language.permissions.not_found", "Permission system not detected, defaulting to OP");
                if(conf.get("language.permissions.found") == null) 
                        conf.set("language.permissions.found", "Permission system detected!");
                if(conf.get("language.permissions.access_denied") == null) 
                        conf.set("language.permissions.access_denied", "§4You don't have the Permission to do this.");
                if(conf.get("language.news.non_existing") == null) 
                        conf.set("language.news.non_existing", "§enews.txt doesn't exist. Creating...");
                if(conf.get("language.news.set") == null) 
                        conf.set("language.news.set", "§eNews set to '§f%NEWS%§e'.");
                if(conf.get("language.news.notify") == null) 
                        conf.set("language.news.notify", "§eNews were Updated!");
                if(conf.get("language.news.empty") == null) 
                        conf.set("language.news.empty", "§eNo news are set!");
                if(conf.get("language.command.too_few_arguments") == null) 
                        conf.set("language.command.too_few_arguments", "§eThis command requires at least %ARGUMENTCOUNT% arguments!");
                if(conf.get("language.command.too_many_arguments") == null) 
                        conf.set("language.command.too_many_arguments", "§eThis commands doesn't require any arguments!");
                if(conf.get("language.command.incorrect_arguments") == null) 
                        conf.set("language.command.incorrect_arguments", "§eThis command requires other arguments!");
                if(conf.get("language.command.not_human") == null) 
                        conf.set("language.command.not_human", "This command may only be used by players!");
                if(conf.get("language.plugin.reloaded") == null) 
                        conf.set("language.plugin.reloaded", "reloaded!");
                if(conf.get("language.plugin.version.current") == null) 
                        conf.set("language.plugin.version.current", "currently running §6%CURRENTVERSION%§f, newest is §6%NEWESTVERSION%§f");
                if(conf.get("language.plugin.version.updateFound") == null) 
                        conf.set("language.plugin.version.updateFound", "Newsletter §6%NEWESTVERSION%§f was released! You still use §6%CURRENTVERSION%§f!");
                if(conf.get("language.plugin.noconnection") == null) 
                        conf.set("language.plugin.noconnection", "Couldn't connect to dev.bukkit.org!");
                if(conf.get("settings.prefix") == null) 
                        conf.set("settings.prefix", "§6[§aNEWSLETTER§6] §f");
                if(conf.get("settings.dateformat") == null) 
                        conf.set("settings.dateformat", "MM/dd/yyyy");
                if(conf.get("settings.timeformat") == null) 
                        conf.set("settings.timeformat", "HH:mm:ss");
                // The header is set again on each load, so it is rewritten every time the file is
                // saved.
                conf.options().header("As you can see, the plugin can be fully translated.\n" +
                                "\n" +
                                "Quick Note to the date and time format: \n" +
                                "MM = month number, e.g. 04 for April\n" +
                                "MMM = short month name, e.g. Apr. for April.\n" +
                                "MMMM = long month name, e.g. April for April.\n" +
                                "dd = day of month, April. 6th would return 6.\n" +
                                "yy = short year, e.g. 12 for 2012\n" +
                                "yyyy = long year, e.g. 2012 for 2012\n" +
                                "HH = Hour in 24h format\n" +
                                "hh = Hour in 12h format\n" +
                                "a = AM or PM flag\n" +
                                "mm = minute of the day\n" +
                                "ss = second of the day\n" +
                                "");
                // The second argument is the fallback getString returns when the path has no
                // value. The keys were all filled in just above, so normally the file's value is
                // returned.
                folder_not_existing_nag = conf.getString("language.folder.not_existing", "§eNews folder not found!");
                folder_created = conf.getString("language.folder.created", "§eNews folder created!");
                folder_failed = conf.getString("language.folder.failed", "§eCouldn't create news folder!");
                permissions_not_found = conf.getString("language.permissions.not_found", "Permission system not detected, defaulting to OP");
                permissions_found = conf.getString("language.permissions.found", "Permission system detected!");
                permissions_access_denied = conf.getString("language.permissions.access_denied", "§4You don't have the Permission to do this.");
                news_non_existing = conf.getString("language.news.non_existing", "§enews.txt doesn't exist. Creating...");
                news_set = conf.getString("language.news.set", "§eNews set to '§f%NEWS%§e'.");
                news_notify = conf.getString("language.news.notify", "§eNews were Updated!");
                news_empty = conf.getString("language.news.empty", "§eNo news are set!");
                command_too_few_arguments = conf.getString("language.command.too_few_arguments", "§eThis command requires at least %ARGUMENTCOUNT% arguments!");
                command_too_many_arguments = conf.getString("language.command.too_many_arguments", "§eThis commands doesn't require any arguments!");
                command_incorrect_arguments = conf.getString("language.command.incorrect_arguments", "§eThis command requires other arguments!");
                command_not_human = conf.getString("language.command.not_human", "This command may only be used by players!");
                plugin_reloaded = conf.getString("language.plugin.reloaded", "reloaded!");
                versiontext = conf.getString("language.plugin.version.current", "currently running §6%CURRENTVERSION%§f, newest is §6%NEWESTVERSION%§f");
                versionfound = conf.getString("language.plugin.version.updateFound", "Newsletter §6%NEWESTVERSION%§f was released! You still use §6%CURRENTVERSION%§f!");
                noconnection = conf.getString("language.plugin.noconnection", "Couldn't connect to dev.bukkit.org!");
                // The prefix is read last among the texts used for the folder messages, so a
                // changed prefix only appears in them on the next call.
                prefix = conf.getString("settings.prefix", "§6[§aNEWSLETTER§6] §f");
                dateformat = conf.getString("settings.dateformat", "MM/dd/yyyy");
                timeformat = conf.getString("settings.timeformat", "HH:mm:ss");
                // Saving writes back the loaded values together with any defaults just added, so
                // keys that were missing appear in the file on disk.
                conf.save(Newsletter_DIR + "/config.yml");
        }
        
        /**
         * Only reloads the config texts. The permission handler and the version check from
         * onEnable are not redone, and a failure is printed while the fields keep their earlier
         * values.
         */
        public void reload(){
                try {
                        createDirAndConfig();
                } catch (FileNotFoundException e) {
                        e.printStackTrace();
                } catch (IOException e) {
                        e.printStackTrace();
                } catch (InvalidConfigurationException e) {
                        e.printStackTrace();
                }
        }
}
