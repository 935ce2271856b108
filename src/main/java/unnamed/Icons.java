/*
 * Builds the icon menus, tabbed panels and entry lists, and keeps their shared static state: the
 * targeted and selected entities, a growable array of scored entries and a vector of running path
 * effects. Callers write into this state through setIcons, addEntry, updateEntry, updateStat,
 * setXp, setData and addPlot. setIcons builds something only if pending was first set to a nonzero
 * menu kind. apply chooses a plot and makes it the target, and visitTarget, useOnTarget and
 * tradeWithTarget then act on it. Canvas2 shows the tabbed panels and ListScreen the plain lists.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class Icons {
	private static Icons instance;
	/**
	 * Entity that visit, use and trade act on; apply sets it, and clearTarget, closeTarget and
	 * resetState clear it.
	 */
	public static Entity target;
	/**
	 * Takes the value of target when showItems opens an item list; cancelTarget clears only this
	 * field, closeTarget clears both.
	 */
	public static Entity selected;
	/**
	 * Path effects painted each frame by paintEffects, which drops any effect whose tick returns
	 * false.
	 */
	public static final Vector effects = new Vector();
	/**
	 * Holds only Entry records, one per (playerId, key) pair; addEntry grows it one slot at a time
	 * and resetState empties it.
	 */
	public static Object[] entries = new Object[0];
	/**
	 * Created while the class loads, so DisplayScale.scale must already be set by then.
	 */
	public static Image selectionArrow = createArrow();
	/**
	 * Cells are 16 pixels times the display scale, read while the farm archive is open.
	 */
	public static SpriteSheet sprites = loadSprites();
	/**
	 * Menu kind that the next setIcons call builds: 0 means none, 1 the three-tab panel, and any
	 * other value the option list.
	 */
	static int pending;
	public final MenuItem backItem = new MenuItem(Texts.back, new ExitAction());

	public static Icons getInstance() {
		if (instance == null)
			instance = new Icons();
		return instance;
	}

	private static SpriteSheet loadSprites() {
		// The archive is open only for this one load, so the sheet must be read between init and
		// dispose.
		ImageArchive.init(Texts.farmArchive);
		SpriteSheet sheet = SpriteSheet.load("ic", 16 * DisplayScale.scale, 16 * DisplayScale.scale);
		ImageArchive.dispose();
		return sheet;
	}

	private static Image createArrow() {
		int w = 9 * DisplayScale.scale;
		int h = 6 * DisplayScale.scale;
		int[] rgb = new int[w * h];
		// Fills a downward-pointing triangle by insetting row y by y*w/(2h) on both sides; with
		// scale 1 (w 9, h 6), row 0 covers x 0..8, row 3 covers 2..6 (27/12 = 2) and row 5 covers
		// 3..5. Pixels outside the triangle stay 0 and are transparent because alpha is processed.
		for (int y = 0; y < h; y++)
			for (int x = y * w / (2 * h); x < w - y * w / (2 * h); x++)
				rgb[y * w + x] = 0xFFFFE020;
		return Image.createRGBImage(rgb, w, h, true);
	}

	public final void openPrimaryMenu() {
		GameCanvas.showWaiting();
		Panels.getInstance().open(1);
	}

	public final void openSecondaryMenu() {
		// Rebuilds the entry list from the current entries array.
		refresh();
	}

	public final void setIcons(int[] ids) {
		// pending is read and cleared before any check, so a repeated call with no new request
		// builds nothing.
		int menu = pending;
		pending = 0;
		if (menu == 0)
			return;
		if (menu != 1) {
			Vector grid = new Vector();
			// Only ids from 1 to menuOptions.length are kept, and id - 1 picks the label; if none
			// pass, the list on screen stays as it was.
			for (int i = 0; i < ids.length; i++)
				if (ids[i] > 0 && ids[i] <= Texts.menuOptions.length)
					grid.addElement(ListScreen.getInstance().createItem(Texts.menuOptions[ids[i] - 1], ids[i], ids[i]));
			if (grid.size() > 0)
				ListScreen.getInstance().setItems(grid);
			return;
		}
		// n counts ids that have farm data; m starts at 1, so looks[0] stays 0 and SpriteFrame ids
		// fill from index 1, which is why looks is one longer than ids.
		int n = 0;
		int m = 1;
		short[] items = new short[ids.length];
		byte[] looks = new byte[ids.length + 1];
		for (int i = 0; i < ids.length; i++) {
			FarmData data = GameData.getFarmData(ids[i]);
			if (data != null)
				items[n++] = (short) ids[i];
			if (data instanceof SpriteFrame && ids[i] != 0)
				looks[m++] = (byte) ids[i];
		}
		String[] labels = new String[n];
		for (int i = 0; i < n; i++)
			labels[i] = GameData.getFarmData(items[i]).name;
		Vector shop = new Vector();
		Vector panel = new Vector();
		Vector look = new Vector();
		// One shared record with id -1 is passed to every shop entry.
		FarmData any = new FarmData();
		any.id = -1;
		for (int i = 0; i < n; i++) {
			shop.addElement(new ItemSlotEntry(labels[i], new ItemAction(any, items, i, 99, 0, labels), any, items, i, -1));
			panel.addElement(new ItemMenuEntry(labels[i], new OpenPanelAction(labels, i, 2, 0), items, i, labels));
		}
		// The whole items array is handed over, but only its first n slots are filled.
		Shop.getInstance().selection = items;
		// The look tab is filled only while getFarmData(0) is a SpriteFrame; i starts at 1 to skip
		// the empty looks[0].
		for (int i = 1; i < m && GameData.getFarmData(0) instanceof SpriteFrame; i++)
			look.addElement(new SpriteLayer(GameData.getFarmData(looks[i]).name, new ByteCommand(this, i, looks), looks, i));
		Canvas2.getInstance().setTabs(new String[] { Texts.mainMenu[3], Texts.farmMenu[1], Texts.lookTitle },
				new Vector[] { shop, panel, look }, null);
		Canvas2.getInstance().show();
	}

	public static void select(int look) {
		new SelectAction((byte) look).execute();
		GameCanvas.returnToGame();
	}

	/**
	 * Each entry row reads "name (score)" and carries its index i. Three fixed action rows follow,
	 * so the list is never empty.
	 */
	public final void refresh() {
		Vector list = new Vector();
		for (int i = 0; i < entries.length; i++) {
			Entry e = (Entry) entries[i];
			list.addElement(ListScreen.getInstance().createActionItem(
					new StringBuffer(e.name).append(" (").append(e.score).append(")").toString(), new DelayedAction(this, i), 12));
		}
		list.addElement(ListScreen.getInstance().createActionItem(Texts.refreshLabel, new RefreshAction(this), 11));
		list.addElement(ListScreen.getInstance().createActionItem(Texts.clearLabel, new ResetAction(this), 19));
		list.addElement(ListScreen.getInstance().createActionItem(Texts.clearCacheLabel, new ClearAction(Farm.getInstance()), 19));
		ListScreen.getInstance().setItems(list);
	}

	public static void resetState() {
		entries = new Object[0];
		target = selected = null;
	}

	/**
	 * Updates the entry with the same playerId and key, or appends a new one. The name is stored
	 * only when s is -1; otherwise the player id becomes the name, so playerId 42 with s 3 shows
	 * "42".
	 */
	public final void addEntry(int playerId, int key, short s, String name, int score, byte kind) {
		Entry e = find(playerId, key);
		if (e == null) {
			Object[] grown = new Object[entries.length + 1];
			System.arraycopy(entries, 0, grown, 0, entries.length);
			grown[entries.length] = e = new Entry();
			entries = grown;
		}
		e.playerId = playerId;
		e.key = key;
		e.name = s == -1 ? name : String.valueOf(playerId);
		e.score = score;
	}

	/**
	 * Unknown pairs are ignored. When s is -1 only the name changes; any other s changes only the
	 * score.
	 */
	public final void updateEntry(int playerId, int key, short s, String name, short score) {
		Entry e = find(playerId, key);
		if (e == null)
			return;
		if (s == -1)
			e.name = name;
		else
			e.score = score;
	}

	private static Entry find(int playerId, int key) {
		for (int i = 0; i < entries.length; i++) {
			Entry e = (Entry) entries[i];
			if (e.playerId == playerId && e.key == key)
				return e;
		}
		return null;
	}

	/**
	 * The plot is looked up first on the map, then in the farm cache; if neither has it, a new
	 * plot is made with the entry's id and name before option 3 runs with it as the target.
	 */
	public static void apply(Object entry) {
		Entry e = (Entry) entry;
		Plot plot = GameMap.findPlot(e.playerId);
		if (plot == null)
			plot = cached(e.playerId);
		if (plot == null) {
			plot = new Plot();
			plot.id = e.playerId;
			plot.setName(e.name);
		}
		target = plot;
		ListScreen.getInstance().runOption(3);
	}

	/**
	 * Each ref receives the plot's progress. ConfirmAction gets 1 while progress is below 100 and
	 * 0 from 100 on. A ref without farm data shows an empty label, and the info tab has no items,
	 * only the stats page.
	 */
	public final void showPlot(Plot plot, Stats stats) {
		Vector cells = new Vector();
		for (int i = 0; i < plot.refs.size(); i++) {
			PlotRef ref = (PlotRef) plot.refs.elementAt(i);
			ref.progress = plot.progress;
			FarmData data = GameData.getFarmData(ref.farmDataId);
			cells.addElement(new ProgressItem(data == null ? "" : data.name, new ConfirmAction(ref, i, ref.progress < 100 ? 1 : 0, 1), ref, i, 0));
		}
		Vector page = new Vector();
		page.addElement(new StatsItem(new EmptyAction(), stats));
		Canvas2.getInstance().setTabs(new String[] { plot.name, Texts.infoTitle }, new Vector[] { cells, null }, page);
		Canvas2.getInstance().show();
	}

	public static void showInfo(Entity entity) {
		// A null entity sends no request and shows no waiting screen.
		if (entity == null)
			return;
		GameCanvas.showWaiting();
		Network.getInstance().requestInfo(entity.id);
	}

	public final void visitTarget() {
		if (target != null)
			new VisitFarmAction(target.id).execute();
	}

	public final void useOnTarget() {
		showItems(false, Texts.useLabel);
	}

	public final void tradeWithTarget() {
		showItems(true, Texts.tradeLabel);
	}

	/**
	 * The equality test lists only SpriteFrame items when trading and only the other items when
	 * using. list.size() gives each shown entry a gap-free index. Without a target nothing opens.
	 */
	private static void showItems(boolean trade, String title) {
		if (target == null)
			return;
		selected = target;
		Vector own = Session.getInstance().items;
		Vector list = new Vector();
		for (int i = 0; i < own.size(); i++) {
			FarmData data = GameData.getFarmData(((ItemData) own.elementAt(i)).id);
			if (data != null && trade == data instanceof SpriteFrame)
				list.addElement(new ItemSlotEntry(data.name, trade ? new TradeAction((SpriteFrame) data)
						: new NotifyAction(data), data, null, list.size(), 0));
		}
		Canvas2.getInstance().setTabs(new String[] { title }, new Vector[] { list }, null);
		Canvas2.getInstance().show();
	}

	public static void cancelTarget() {
		selected = null;
	}

	public static void clearTarget() {
		target = null;
	}

	public static void closeTarget() {
		target = selected = null;
		GameCanvas.returnToGame();
	}

	public final void updateStat(byte type, int value) {
		Stats s = GameMidlet.stats;
		switch (type) {
		case 0:
			// Type 0 sets the level on both the stats and the player's plot; types outside 0..5
			// are ignored.
			s.level = GameMidlet.plot.level = value;
			break;
		case 1:
			s.health = value;
			break;
		case 2:
			s.hunger = value;
			break;
		case 3:
			s.mood = value;
			break;
		case 4:
			s.hygiene = value;
			break;
		case 5:
			s.energy = value;
			break;
		}
	}

	public static void setXp(int xp) {
		GameMidlet.stats.experience = xp;
	}

	public static void setData(int value, byte kind) {
		// Ignored before a player exists or when kind is outside the currencies array.
		if (GameMidlet.player != null && kind >= 0 && kind < GameMidlet.player.currencies.length)
			GameMidlet.player.currencies[kind] = value;
	}

	public static String getStatusLine() {
		// Before login a zero array of three is used, so the line shows zero amounts.
		int[] money = GameMidlet.player == null ? new int[3] : GameMidlet.player.currencies;
		return GameCanvas.formatPrice(money[1], money[2], false);
	}

	/**
	 * The label is drawn at x 8 whatever x is. value is clamped to 0..100 before scaling: with w
	 * 80, 40 fills 32 pixels and 150 fills all 80.
	 */
	public static void drawStat(Graphics g, String label, int x, int y, int value) {
		GameCanvas.textFont.drawString(g, label, 8, y, 0);
		int w = GameCanvas.width - x - 10;
		int h = 6 * DisplayScale.scale;
		int fill = Math.max(0, Math.min(100, value)) * w / 100;
		g.setColor(0x404040);
		g.fillRect(x, y + 2, w, h);
		g.setColor(0x40C040);
		g.fillRect(x, y + 2, fill, h);
	}

	public static void setOpponent(short id, int rank) {
		// An id of -1 means no opponent and shows the fixed text instead.
		GameCanvas.showMessage(id == -1 ? Texts.noOpponentText
				: new StringBuffer(Texts.opponentPrefix).append(id).append(" (").append(rank).append(")").toString());
	}

	public static void restart() {
		new PlayChessAction().execute();
	}

	public static void addPlot(Plot plot) {
		// The player's own plot replaces GameMidlet.plot but keeps the level from the stats.
		if (plot.id == GameMidlet.plot.id)
			(GameMidlet.plot = plot).level = GameMidlet.stats.level;
		Plot old = GameMap.findPlot(plot.id);
		if (old != null)
			GameMap.objects.removeElement(old);
		GameMap.objects.addElement(plot);
		if (FarmCache.plots == null)
			FarmCache.plots = new Vector();
		// With no cached copy, null is passed and nothing is removed.
		FarmCache.plots.removeElement(cached(plot.id));
		FarmCache.plots.addElement(plot);
	}

	private static Plot cached(int id) {
		// Linear search; returns null when the cache has not been created.
		for (int i = 0; FarmCache.plots != null && i < FarmCache.plots.size(); i++)
			if (((Plot) FarmCache.plots.elementAt(i)).id == id)
				return (Plot) FarmCache.plots.elementAt(i);
		return null;
	}

	public static void paintEffects(Graphics g) {
		// Runs from the end so that removing an element does not skip the one after it.
		for (int i = effects.size() - 1; i >= 0; i--) {
			PathEffect e = (PathEffect) effects.elementAt(i);
			if (e.tick())
				e.draw(g);
			else
				effects.removeElementAt(i);
		}
	}

	/**
	 * Scored row keyed by playerId together with key; name and score are shown by refresh.
	 */
	private static final class Entry {
		int playerId;
		int key;
		String name;
		int score;
	}

	private static final class ExitAction implements Action {
		public final void execute() {
			FarmScreen.requestExit();
		}
	}
}
