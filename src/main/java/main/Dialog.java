/*
 * A modal box that shows word-wrapped text over either a column of selectable MenuItem rows or,
 * when items is null, animated dots for a waiting box. GameCanvas opens and closes it: its tick
 * calls handleInput, and paintCurrent calls paint. Pointer hit tests in handleInput use the
 * geometry (boxX, boxW, itemTop, rowHeight) that paint stored last, so a tap is matched against
 * the layout from the previous frame.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.MenuItem;

public final class Dialog {
	final Vector items;
	private final boolean closeOnChoice;
	private final String text;
	private int selected;
	/**
	 * rowHeight starts at 1 rather than 0 because handleInput divides by it; paint sets the real
	 * value.
	 */
	private int boxX, boxW, itemTop, rowHeight = 1;

	public Dialog(String text, Vector items, boolean closeOnChoice) {
		this.text = text;
		this.items = items;
		this.closeOnChoice = closeOnChoice;
	}

	void handleInput() {
		if (items == null || items.size() == 0)
			return;
		boolean[] k = GameCanvas.keys;
		// Up or left steps back and down or right steps forward, wrapping at both ends; with 3
		// items and row 0 selected, up gives (0 + 3 - 1) % 3 = 2.
		if (k[2] || k[4])
			selected = (selected + items.size() - 1) % items.size();
		if (k[8] || k[6])
			selected = (selected + 1) % items.size();
		// The right soft key always picks the last row, which is the back or cancel row in the
		// boxes GameCanvas builds.
		if (k[5] || k[GameCanvas.LEFT_SOFT])
			choose(selected);
		else if (k[GameCanvas.RIGHT_SOFT])
			choose(items.size() - 1);
		else if (GameCanvas.pointerPressed && GameCanvas.isPointerInside(boxX, itemTop, boxW, rowHeight * items.size()))
			choose((GameCanvas.pointerY - itemTop) / rowHeight);
	}

	private void choose(int i) {
		selected = i;
		MenuItem item = (MenuItem) items.elementAt(i);
		// Closing before activating means a box opened by the item's action finds this one gone,
		// so open can show it at once instead of queueing it.
		if (closeOnChoice)
			GameCanvas.close(this);
		// An item with no action and a negative option only closes the box.
		if (item.action != null || item.option >= 0)
			item.activate();
	}

	void paint(Graphics g) {
		Font f = GameCanvas.font.font;
		boxW = GameCanvas.width - 20;
		boxX = 10;
		Vector lines = wrap(text, f, boxW - 12);
		rowHeight = f.getHeight() + 6;
		int n = items == null ? 1 : items.size();
		// Height is the text lines plus one row per item (one row for the dots when there are no
		// items) plus 16 pixels of padding.
		int h = lines.size() * f.getHeight() + n * rowHeight + 16;
		// Centres the box vertically in the area above the soft key bar.
		int y = (GameCanvas.height - GameCanvas.softKeyHeight - h) / 2;
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		GameCanvas.boxRenderer.drawBox(g, boxX, y, boxW, h, 0);
		for (int i = 0; i < lines.size(); i++)
			GameCanvas.font.drawString(g, (String) lines.elementAt(i), GameCanvas.centerX, y + 6 + i * f.getHeight(), 2);
		itemTop = y + 10 + lines.size() * f.getHeight();
		if (items == null) {
			StringBuffer dots = new StringBuffer();
			// Shows 0 to 3 dots, the count changing every 5 frames.
			for (int i = GameCanvas.frameCounter / 5 % 4; i > 0; i--)
				dots.append('.');
			GameCanvas.font.drawString(g, dots.toString(), GameCanvas.centerX, itemTop, 2);
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			int top = itemTop + i * rowHeight;
			GameCanvas.boxRenderer.drawBox(g, boxX + 6, top, boxW - 12, rowHeight - 2, i == selected ? 4 : 0);
			GameCanvas.font.drawString(g, ((MenuItem) items.elementAt(i)).label, GameCanvas.centerX, top + 2, 2);
		}
	}

	/**
	 * Splits on newlines, then breaks each paragraph that is too wide at the last space at or
	 * before its widest fitting prefix, or cuts mid-word when there is no such space; a null
	 * string gives no lines.
	 */
	private static Vector wrap(String s, Font f, int w) {
		Vector v = new Vector();
		if (s == null)
			return v;
		int start = 0;
		// Using <= means text ending in a newline yields a final empty line.
		while (start <= s.length()) {
			int nl = s.indexOf('\n', start);
			String para = s.substring(start, nl < 0 ? s.length() : nl);
			while (f.stringWidth(para) > w) {
				int cut = para.length() - 1;
				while (cut > 1 && f.stringWidth(para.substring(0, cut)) > w)
					cut--;
				int sp = para.lastIndexOf(' ', cut);
				if (sp > 0)
					cut = sp;
				v.addElement(para.substring(0, cut));
				// The remainder is trimmed so a line never starts with the space it was broken at.
				para = para.substring(cut).trim();
			}
			v.addElement(para);
			if (nl < 0)
				break;
			start = nl + 1;
		}
		return v;
	}
}
