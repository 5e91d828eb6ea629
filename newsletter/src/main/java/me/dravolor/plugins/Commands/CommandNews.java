/*
 * Reads the whole news file into one string, turns %br% markers into newlines and converts
 * &-colour codes.
 */
package me.dravolor.plugins.Commands;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

import me.dravolor.plugins.Utils.Tools;

public class CommandNews {

	public static String readNews(File file)
	{
		String outmsg = "";

		String num = "";

		try {
			Scanner input = new Scanner(file);

			while (input.hasNext()) {
				num = input.nextLine();
				outmsg = outmsg + num; // Lines are joined without separators; %br% marks line breaks

			}
			input.close();
		} catch (FileNotFoundException e) {
			// A missing file is only printed, so the result becomes an empty string.
			e.printStackTrace();

		}

		outmsg = outmsg.replaceAll("%br%","\n");
		
		// addColorSupport also trims, so "&aHi " returns "§aHi".
		return Tools.addColorSupport(outmsg);
	}
}
