/*
 * Drives the account screens of the running MIDlet: the add form, choosing an account to log in,
 * and deleting one. The tests check message texts, SaveStore contents and the frames the fake
 * server receives. clean empties the store and any pending message before each test. fire runs a
 * screen's commands of one priority and then waits for the canvas to return. expect polls for a
 * message and clears it, so the next expect must see a new one.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.*;

import org.junit.*;

import main.Dialog;
import main.FakeServer;
import main.GameCanvas;
import main.GameMidlet;
import main.Host;

public class AccountsTest {
	@Before
	public void clean() throws Exception {
		Host.start();
		FakeServer.start();
		// Deleting index 0 over and over empties the store whatever its size.
		while (SaveStore.list().size() > 0)
			SaveStore.delete(0);
		// A message left over from an earlier test would otherwise satisfy or confuse expect.
		GameCanvas.messageBox = null;
	}

	@Test
	public void addFormSavesAnAccountOnceAndRefusesEmptyFields() throws Exception {
		MenuScene.getInstance().onAction(1);
		Vector items = (Vector) get(GameCanvas.dialog, "items");
		// Items 0 and 1 are the name and password fields and item 2 saves, as the steps below use
		// them.
		MenuItem save = (MenuItem) items.elementAt(2);
		// Saving with both fields empty must report message 0.
		save.activate();
		expect(Texts.accountMessages[0]);
		// The name is typed with spaces around it; the stored entry checked at the end is
		// "farmer", so it is trimmed.
		type((MenuItem) items.elementAt(0), " farmer ");
		save.activate();
		// With only the name filled, the form reports message 1 and stores nothing.
		expect(Texts.accountMessages[1]);
		assertEquals(0, SaveStore.list().size());
		type((MenuItem) items.elementAt(1), "pw");
		save.activate();
		// The first complete save reports message 3, closes the dialog and leaves the menu
		// current.
		expect(Texts.addCharacter + "\n" + Texts.accountMessages[3]);
		assertNull(GameCanvas.dialog);
		assertSame(MenuScene.instance, GameCanvas.currentScreen);
		// Saving the same values again reports message 2 and keeps a single entry, so a duplicate
		// is refused.
		save.activate();
		expect(Texts.addCharacter + "\n" + Texts.accountMessages[2]);
		assertEquals(1, SaveStore.list().size());
		assertArrayEquals(new String[] { "farmer", "pw" }, (String[]) SaveStore.list().elementAt(0));
	}

	@Test
	public void choosingAnAccountLogsInThroughTheServer() throws Exception {
		SaveStore.add("farmer", "pw");
		// An open dialog is put in place to check that choosing an account closes it.
		GameCanvas.dialog = new Dialog(null, null, false);
		// The old plot is kept to show that logging in replaces it.
		Plot old = GameMidlet.plot;
		MenuScene.showAccounts();
		// The priority-0 command logs in with the selected account, the first and only one.
		fire(List.class, 0);
		// Login frame 1 carries name, password and a third string equal to accountMenu[3].
		DataInputStream in = FakeServer.next(1);
		assertEquals("farmer", in.readUTF());
		assertEquals("pw", in.readUTF());
		assertEquals(Texts.accountMenu[3], in.readUTF());
		assertNull(GameCanvas.dialog);
		assertNotSame(old, GameMidlet.plot);
		assertEquals(Texts.accountMessages[7], get(GameCanvas.messageBox, "text"));
		// Reply 101 refuses the login; its text is shown with a retry question appended.
		FakeServer.send(101, "bad password");
		expect("bad password\n" + Texts.accountMenu[0] + "?");
		MenuScene.showAccounts();
		fire(List.class, 0);
		FakeServer.next(1);
		// Reply 100 accepts as player 7. The client answers with frame 10 carrying that id and
		// removes the wait message.
		FakeServer.send(100, 7, "Farm", (byte) 1, 500, (byte) 0);
		assertEquals(7, FakeServer.next(10).readInt());
		assertEquals(7, GameMidlet.player.id);
		assertNull(GameCanvas.messageBox);
	}

	@Test
	public void deleteRemovesTheChosenAccountAndAnEmptyStoreShowsTheHint() throws Exception {
		MenuScene.showAccounts();
		// With an empty store, the hint message 4 appears instead of a list.
		expect(Texts.accountMessages[4]);
		SaveStore.add("a", "1");
		SaveStore.add("b", "2");
		MenuScene.showAccounts();
		List list = (List) current(List.class);
		// Entries are listed in the order they were added, so "b" is at index 1.
		assertEquals("b", list.getString(1));
		list.setSelectedIndex(1, true);
		// The priority-1 command deletes the selected entry and reports accountMenu[2].
		fire(List.class, 1);
		expect(Texts.accountMenu[2]);
		assertEquals(1, SaveStore.list().size());
		assertEquals("a", ((String[]) SaveStore.list().elementAt(0))[0]);
	}

	/**
	 * Opens a text field's editor, fills it and confirms with its priority-1 command.
	 */
	private static void type(MenuItem field, String s) throws Exception {
		field.activate();
		((TextBox) current(TextBox.class)).setString(s);
		fire(TextBox.class, 1);
	}

	/**
	 * Waits for a screen of the given type and calls the listener for every command of that
	 * priority. It then waits until the game canvas is current again.
	 */
	private static void fire(Class<?> type, int priority) throws Exception {
		Displayable d = current(type);
		for (Object c : (Vector) call(d, "getCommands"))
			if (((Command) c).getPriority() == priority)
				((CommandListener) call(d, "getCommandListener")).commandAction((Command) c, d);
		current(GameCanvas.class);
	}

	/**
	 * Polls up to 100 times at 50 ms, about 5 s, and then returns whatever is current, even if it
	 * is not of the wanted type.
	 */
	private static Displayable current(Class<?> type) throws Exception {
		Display display = Display.getDisplay(GameMidlet.instance);
		for (int i = 0; i < 100 && !type.isInstance(display.getCurrent()); i++)
			Thread.sleep(50);
		return display.getCurrent();
	}

	/**
	 * Waits about 5 s for this exact text, asserts it, and clears the box so the same message
	 * cannot match twice.
	 */
	private static void expect(String text) throws Exception {
		for (int i = 0; i < 100 && (GameCanvas.messageBox == null || !text.equals(get(GameCanvas.messageBox, "text"))); i++)
			Thread.sleep(50);
		assertEquals(text, get(GameCanvas.messageBox, "text"));
		GameCanvas.messageBox = null;
	}

	private static Object get(Object o, String name) throws Exception {
		// Only fields declared on the object's own class are found, not inherited ones.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static Object call(Object o, String name) throws Exception {
		// The method is looked up on Displayable itself, so the same call works for List, TextBox
		// and the canvas.
		java.lang.reflect.Method m = Displayable.class.getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(o);
	}
}
