/*
 * Checks that ChatColorUtils.translateAlternateColorCodes, with '&' as the code character, splits
 * text into child components by colour, drops the codes from the text, applies format codes to the
 * part that holds them and leaves uncoloured text white.
 */
package com.telrotix.mythicpvp.bungeelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.junit.Test;

public class ChatColorUtilsTest {

	/**
	 * Only the extra children of the returned component are checked, not the component itself.
	 */
	private static List<BaseComponent> parts(String text) {
		return ChatColorUtils.translateAlternateColorCodes('&', text).getExtra();
	}

	private static void assertPart(BaseComponent part, String text, ChatColor color) {
		assertEquals(text, ((TextComponent) part).getText());
		assertEquals(color, part.getColor());
	}

	@Test
	public void colourCodesSplitTheTextIntoColouredPartsWithoutTheCodes() {
		// The capital C counts like c, so the last part is red.
		List<BaseComponent> parts = parts("Say &aHi &Cthere");
		assertEquals(3, parts.size());
		assertPart(parts.get(0), "Say ", ChatColor.WHITE);
		assertPart(parts.get(1), "Hi ", ChatColor.GREEN);
		assertPart(parts.get(2), "there", ChatColor.RED);
	}

	@Test
	public void formatCodesStyleThePartHoldingThem() {
		List<BaseComponent> parts = parts("&4&lBold &oslanted");
		assertPart(parts.get(1), "Bold slanted", ChatColor.DARK_RED);
		assertTrue(parts.get(1).isBold());
		assertTrue(parts.get(1).isItalic());
		assertFalse(parts.get(1).isUnderlined());
	}

	@Test
	public void textWithoutCodesForTheGivenCharacterStaysOneWhitePart() {
		// Only '&' starts a code here, so the § code and the % stay in the text as written.
		List<BaseComponent> parts = parts("§aHi 100%");
		assertEquals(1, parts.size());
		assertPart(parts.get(0), "§aHi 100%", ChatColor.WHITE);
	}
}
