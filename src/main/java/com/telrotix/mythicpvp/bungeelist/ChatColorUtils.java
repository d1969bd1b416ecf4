/*
 * Converts a string with legacy two-character format codes (a marker character followed by a code
 * digit or letter) into a chat component tree. A split marker is inserted before every color code,
 * so the text falls into segments that each start with at most one color code. Each segment's
 * visible text has all codes stripped and becomes one child component with the matching color and
 * style flags. Style codes k, l, m, n and o do not start a new segment, so they apply to the whole
 * segment they fall in.
 */
package com.telrotix.mythicpvp.bungeelist;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;

public class ChatColorUtils {

public static TextComponent translateAlternateColorCodes(char rep, String text)
    {
    	// Empty root; each segment is appended to it as an extra, in order.
    	TextComponent TC = new TextComponent("");
    	
    	String use = text; //Work-holder
    	
    	//Mark the start of every color code so the text can be split on it
    	use = use.replaceAll(rep + "1", "REPINSTR" + rep + "1");
    	use = use.replaceAll(rep + "2", "REPINSTR" + rep + "2");
    	use = use.replaceAll(rep + "3", "REPINSTR" + rep + "3");
    	use = use.replaceAll(rep + "4", "REPINSTR" + rep + "4");
    	use = use.replaceAll(rep + "5", "REPINSTR" + rep + "5");
    	use = use.replaceAll(rep + "6", "REPINSTR" + rep + "6");
    	use = use.replaceAll(rep + "7", "REPINSTR" + rep + "7");
    	use = use.replaceAll(rep + "8", "REPINSTR" + rep + "8");
    	use = use.replaceAll(rep + "9", "REPINSTR" + rep + "9");
    	use = use.replaceAll(rep + "0", "REPINSTR" + rep + "0");
    	use = use.replaceAll(rep + "a", "REPINSTR" + rep + "a");
    	use = use.replaceAll(rep + "A", "REPINSTR" + rep + "A");
    	use = use.replaceAll(rep + "b", "REPINSTR" + rep + "b");
    	use = use.replaceAll(rep + "B", "REPINSTR" + rep + "B");
    	use = use.replaceAll(rep + "c", "REPINSTR" + rep + "c");
    	use = use.replaceAll(rep + "C", "REPINSTR" + rep + "C");
    	use = use.replaceAll(rep + "d", "REPINSTR" + rep + "d");
    	use = use.replaceAll(rep + "D", "REPINSTR" + rep + "D");
    	use = use.replaceAll(rep + "e", "REPINSTR" + rep + "e");
    	use = use.replaceAll(rep + "E", "REPINSTR" + rep + "E");
    	use = use.replaceAll(rep + "f", "REPINSTR" + rep + "f");
    	use = use.replaceAll(rep + "F", "REPINSTR" + rep + "F");
    	use = use.replaceAll(rep + "r", "REPINSTR" + rep + "r");
    	use = use.replaceAll(rep + "R", "REPINSTR" + rep + "R");
    	
    	
    	// A text starting with a color code yields a leading empty segment: "&aHi &lthere" splits
    	// into "" and "&aHi &lthere", and the empty one becomes an empty white child.
    	String[] parts = use.split("(REPINSTR)");
    	
    	for(int i = 0; i < parts.length; i++){
    		// Removes every recognized code, style codes included, from the visible text; any
    		// other character after the marker stays as written.
    		String textNow = parts[i].replaceAll(rep + "[1234567890aAbBcCdDeErRfFmMnNkKlLoO]", "");
    		
    		TextComponent TCP = new TextComponent(textNow); 
    		
    		//Change the color if needed!
    		String part = parts[i];
    		
    		// Default for segments with no color code, such as text before the first code.
    		ChatColor toUse = ChatColor.WHITE;
    		// The checks run in this fixed order and each match overwrites toUse, so if a segment
    		// holds several color codes the last match in this list wins.
    		if(part.contains(rep + "0"))
    			toUse = ChatColor.BLACK;
    		if(part.contains(rep + "1"))
    			toUse = ChatColor.DARK_BLUE;
    		if(part.contains(rep + "2"))
    			toUse = ChatColor.DARK_GREEN;
    		if(part.contains(rep + "3"))
    			toUse = ChatColor.DARK_AQUA;
    		if(part.contains(rep + "4"))
    			toUse = ChatColor.DARK_RED;
    		if(part.contains(rep + "5"))
    			toUse = ChatColor.DARK_PURPLE;
    		if(part.contains(rep + "6"))
    			toUse = ChatColor.GOLD;
            if(part.contains(rep + "7"))
                toUse = ChatColor.GRAY;
    		if(part.contains(rep + "8"))
    			toUse = ChatColor.DARK_GRAY;
    		if(part.contains(rep + "9"))
    			toUse = ChatColor.BLUE;
    		if(part.contains(rep + "a") || part.contains(rep + "A"))
    			toUse = ChatColor.GREEN;
    		if(part.contains(rep + "b") || part.contains(rep + "B"))
    			toUse = ChatColor.AQUA;
    		if(part.contains(rep + "c") || part.contains(rep + "C"))
    			toUse = ChatColor.RED;
    		if(part.contains(rep + "d") || part.contains(rep + "D"))
    			toUse = ChatColor.LIGHT_PURPLE;
    		if(part.contains(rep + "e") || part.contains(rep + "E"))
    			toUse = ChatColor.YELLOW;
    		if(part.contains(rep + "f") || part.contains(rep + "F"))
    			toUse = ChatColor.WHITE;
            // Style flags are only ever set and cover the whole segment: "&aHi &lthere" renders
            // "Hi there" all green and all bold.
            if(part.contains(rep + "m") || part.contains(rep + "M"))
                TCP.setStrikethrough(true);
    		if(part.contains(rep + "n") || part.contains(rep + "N"))
    			TCP.setUnderlined(true);
    		if(part.contains(rep + "k") || part.contains(rep + "K"))
    			TCP.setObfuscated(true);
    		if(part.contains(rep + "l") || part.contains(rep + "L"))
    			TCP.setBold(true);
            if(part.contains(rep + "o") || part.contains(rep + "O"))
                TCP.setItalic(true);
    		
    		
    		// Set on every child, so segments without a color code come out white.
    		TCP.setColor(toUse);
    		
    		
    		TC.addExtra(TCP);
    	}
        
        return TC;
    }
}
