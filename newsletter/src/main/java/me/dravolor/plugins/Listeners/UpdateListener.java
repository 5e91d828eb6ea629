package me.dravolor.plugins.Listeners;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class UpdateListener
{
	/**
	 * Reads the plugin's file feed (RSS) from the URL in the system property newsletter.updateurl and
	 * returns the version in the title of its newest item: "Newsletter v1.3" gives "1.3". Any failure
	 * reaches the caller.
	 */
	public static String checkForUpdates(String currentVersion) throws Exception
	{
		String url = System.getProperty("newsletter.updateurl", "http://dev.bukkit.org/server-mods/newsletter/files.rss");
		Element item = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url).getElementsByTagName("item").item(0);
		String title = item.getElementsByTagName("title").item(0).getTextContent();
		Matcher version = Pattern.compile("v(\\d+(\\.\\d+)*)").matcher(title);
		if (!version.find())
		{
			throw new Exception("No version in '" + title + "'");
		}
		return version.group(1);
	}
}
