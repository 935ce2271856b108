/*
 * Joins an online game and turns its server packets into view updates. switchScreen opens a view,
 * makes the single instance the network listener and only then sends the join request, so the
 * replies arrive here. handlePacket reads a two-byte header for every command except 37 and drops
 * packets that Notifier does not accept. It then starts the game, records moves, shows texts or
 * builds a results list. Any exception is caught and printed, which ends only that packet's
 * handling.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class ServerMessageScreen extends PacketWriter implements Listener {
	private static ServerMessageScreen instance = new ServerMessageScreen();

	public static void switchScreen(int target) {
		Notifier.mode = 2;
		Ticker.ticks = 0;
		int viewMode;
		Notifier view;
		// Target 0 uses view mode 3 with PrimaryView. Any other target uses mode 2 and creates the
		// SecondaryView singleton on first use.
		if(target == 0) {
			viewMode = 3;
			view = PrimaryView.getInstance();
		} else {
			viewMode = 2;
			if(SecondaryView.instance == null) {
				view = new SecondaryView();
				SecondaryView.instance = (SecondaryView)view;
			} else {
				view = SecondaryView.instance;
			}
		}

		ViewManager.open(viewMode, view);
		NetworkClient.getInstance().listener = instance;
		Network.getInstance().joinGame((byte) target);
	}

	public final void handlePacket(Packet msg) {
		try {
			Vector summary;
			byte kind = -1;
			byte sub = -1;
			if(msg.command != 37) {
				kind = msg.input().readByte();
				sub = msg.input().readByte();
			}

			// type 37 has no header and is always handled
			if(!Notifier.accepts(kind, sub) && msg.command != 37) {
				return;
			}

			switch(msg.command) {
				case 20:
					byte flag = msg.input().readByte();
					int opponentId = msg.input().readInt();
					GameCanvas.closeWaiting();
					Client.view.startGame(opponentId, flag);
					Client.view.show();
					break;
				case 21:
					int moverId = msg.input().readInt();
					byte from = msg.input().readByte();
					byte to = msg.input().readByte();
					int tileValue = msg.input().readInt();
					Client.view.addMove(moverId, from, to, tileValue);
					break;
				// Records the last move with -1 in place of the tile value, then shows that
				// player's name with the done suffix.
				case 22:
					int updatedId = msg.input().readInt();
					byte lastFrom = msg.input().readByte();
					byte lastTo = msg.input().readByte();
					Client.view.addMove(updatedId, lastFrom, lastTo, -1);
					Plot item = GameMap.findPlot(updatedId);
					Client.view.showText(item.name + Texts.doneSuffix);
					Notifier.refresh();
					break;
				case 23:
					// This leading int is read only to reach the text.
					msg.input().readInt();
					String text = msg.input().readUTF();
					Client.view.showText(text);
					Notifier.refresh();
					break;
				case 25:
					Client.view.showText(Texts.failedText);
					Notifier.refresh();
					return;
				case 37:
					summary = new Vector();
					
					// Each record is one byte and three ints (13 bytes), read until the stream is
					// empty. Every record adds two lines: the name with its result label, and a
					// change line.
					while(msg.input().available() > 0) {
						byte result = msg.input().readByte();
						int plotRef = msg.input().readInt();
						int gained = msg.input().readInt();
						int bonus = msg.input().readInt();
						Plot patch;
						int total = (patch = GameMap.findPlot(plotRef)).points + gained;
						patch.setPoints(total);
						// The gain as a percentage of the best points: gained 5 and maxPoints 20 give
						// 500 / 20 = 25. Integer division truncates, and maxPoints 0 (a player with no
						// points yet) gives 0.
						int percent = patch.maxPoints == 0 ? 0 : gained * 100 / patch.maxPoints;
						String line = patch.name;
						// A result other than -1, 0 or 1 leaves the bare name.
						if(result == 0) {
							line = line + ": " + Texts.neutralLabel;
						} else if(result == -1) {
							line = line + ": " + Texts.negativeLabel;
						} else if(result == 1) {
							line = line + ": " + Texts.positiveLabel;
						}

						summary.addElement(line);
						if(gained == 0 && bonus == 0) {
							line = Texts.unchangedText;
						} else {
							// With percent 25 and bonus -3 this gives the prefix, +25%, the amount
							// label, -3 and the unit. A zero shows as +0.
							line = Texts.percentPrefix + (percent >= 0 ? "+" + percent : String.valueOf(percent)) + "%   " + Texts.amountLabel + (bonus >= 0 ? "+" + bonus : String.valueOf(bonus)) + Texts.amountUnit + ".";
						}

						summary.addElement(line);
					}

					ResultList.getInstance().show(summary);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
