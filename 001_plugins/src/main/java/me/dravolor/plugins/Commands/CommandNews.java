/*
 * Reads a news file into one string and returns it with color codes applied.
 */
package me.dravolor.plugins.Commands;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

import me.dravolor.plugins.Utils.Tools;

public class CommandNews {

    public static String readNews(File file){

        String outmsg = "";
        try {
            Scanner input = new Scanner(file);

            while(input.hasNext()){
                String num = input.nextLine();
                // Lines join with no separator, so "a" then "b" gives "ab"; a missing file leaves
                // outmsg empty.
                outmsg += num;
            }
            input.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return Tools.addColorSupport(outmsg);
    }
}
