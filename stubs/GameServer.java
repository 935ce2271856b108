// A plain stand-in for the game's server, for local runs and tests: it is not the real server.
// It keeps its state in memory and answers each request from what was sent and that state.
// Run: java -cp target/classes stubs/GameServer.java [port]   (port 7777 by default, bound to 127.0.0.1)

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.zip.*;

import unnamed.Board;

public class GameServer {
	static final int SPEED = 10;
	static final int BOT = 9001, EVENT = 9002;
	// The bot's plot stands where the farm's first view shows its building effect (87): map 25 starts the player at
	// 612,84, so the view spans x 524-700 and y 0-208, and the effect runs 70-95 to the right of the plot.
	static final int BOT_X = 540, BOT_Y = 150;
	static final Object LOCK = new Object();
	static final Map<String, Account> accounts = new LinkedHashMap<>();
	static int nextId = 1001, nextAnimal = 1;

	// Game definitions, read from the client's own /data/defs.txt (tab-separated lines):
	// crop id -> {growMinutes, lifeMinutes, seed coins, seed gems}
	static final Map<Integer, int[]> CROPS = new TreeMap<>();
	// animal def id -> {kind (1 coop, 2 pen, 3 none, 4 pond), growMinutes, coins, gems}
	static final Map<Integer, int[]> ANIMALS = new TreeMap<>();
	// item id -> {kind (5 feed), target (0 plot, 1 coop, 2 pen, 4 pond, 100/101 all), coins, gems}
	static final Map<Integer, int[]> ITEMS = new TreeMap<>();
	// farm data id -> {type, parent, coins, gems}: buildings and looks, bought from the grid shop into the bag
	static final Map<Integer, int[]> FARM = new TreeMap<>();
	// panel kind -> ids it lists (Network.openPanel): 8 the grid options, 1 the farm data for sale whose ids fit a byte
	static final Map<Integer, List<Integer>> PANELS = new TreeMap<>(Map.of(8, List.of(1, 2, 3, 4, 5, 6), 1, new ArrayList<>()));

	static void loadDefs() throws IOException {
		InputStream in = ClassLoader.getSystemResourceAsStream("data/defs.txt");
		if (in == null) in = new FileInputStream("src/main/resources/data/defs.txt");
		BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		for (String line; (line = r.readLine()) != null;) {
			String[] f = line.split("\t");
			if (f[0].equals("c")) CROPS.put(num(f[1]), new int[] {num(f[3]), num(f[4]), num(f[5]), num(f[6])});
			if (f[0].equals("a")) ANIMALS.put(num(f[1]), new int[] {num(f[3]), num(f[4]), num(f[8]), num(f[9])});
			if (f[0].equals("t")) ITEMS.put(num(f[1]), new int[] {num(f[3]), num(f[4]), num(f[5]), num(f[6])});
			if (f[0].equals("d") || f[0].equals("s")) {
				FARM.put(num(f[1]), new int[] {num(f[4]), num(f[5]), num(f[7]), num(f[8])});
				if (num(f[1]) < 128 && num(f[7]) + num(f[8]) > 0) PANELS.get(1).add(num(f[1]));
			}
		}
	}

	static int num(String s) { return Integer.parseInt(s.trim()); }

	static int sellPrice(int id) {
		int[] d = CROPS.containsKey(id) ? CROPS.get(id) : ANIMALS.containsKey(id) ? ANIMALS.get(id) : ITEMS.get(id);
		return d == null ? 1 : Math.max(1, d[2] / (ANIMALS.containsKey(id) ? 20 : 2));
	}

	static class Plot {
		int crop = -1, bonus, pickState;
		long planted, watered, weeded;
	}

	static class Animal {
		int id, def;
		long born, fed, cared, product;
	}

	static class Account {
		String name, password, display;
		int id, xp;
		int[] money = {0, 5000, 50};
		// The client's stat types (Icons.updateStat): 0 level, 1 health, 2 hunger, 3 mood, 4 hygiene, 5 energy.
		int[] stats = {1, 100, 50, 50, 50, 100};
		Map<Integer, Integer> seeds = new TreeMap<>(), produce = new TreeMap<>(), storage = new TreeMap<>(),
				reserve = new TreeMap<>(), session = new TreeMap<>();
		List<Plot> plots = new ArrayList<>();
		List<Animal> animals = new ArrayList<>();
		List<Integer> refs = new ArrayList<>();
		int penExtra, fieldExtra, pendingLand;
		Conn conn;

		Account(String name, String password) {
			this.name = name;
			this.password = password;
			this.display = name;
			this.id = nextId++;
			long now = System.currentTimeMillis();
			for (int i = 0; i < 12; i++) plots.add(new Plot());
			Integer[] crops = CROPS.keySet().toArray(new Integer[0]);
			for (int i = 0; i < 4 && crops.length > 0; i++) {
				int crop = crops[i % crops.length];
				int age = i == 0 ? CROPS.get(crop)[0] : i == 2 ? CROPS.get(crop)[0] + CROPS.get(crop)[1] + 1 : i * 3;
				plant(plots.get(i), crop, now - age * 60_000L / SPEED);
				seeds.put(crop, 10 - i);
			}
			for (int item : ITEMS.keySet()) if (item >= 111) storage.put(item, item <= 112 ? 1 : 3);
			if (!ITEMS.isEmpty()) reserve.put(ITEMS.keySet().iterator().next(), 1);
			session.put(101, 2);
			session.put(102, 1);
			session.put(105, 1);
			for (int ref : PANELS.get(1)) if (ref > 0 && refs.size() < 3) refs.add(ref);
			for (Map.Entry<Integer, int[]> e : ANIMALS.entrySet()) {
				if (e.getValue()[0] > 2) continue;
				addAnimal(e.getKey(), now - (e.getValue()[1] + 30) * 60_000L / SPEED);
				addAnimal(e.getKey(), now);
			}
		}

		void plant(Plot p, int crop, long at) {
			p.crop = crop;
			p.planted = p.watered = p.weeded = at;
			p.bonus = 0;
			p.pickState = 0;
		}

		Animal addAnimal(int def, long born) {
			Animal a = new Animal();
			a.id = nextAnimal++;
			a.def = def;
			a.born = a.fed = a.cared = a.product = born;
			animals.add(a);
			return a;
		}

		Animal animal(int id) {
			for (Animal a : animals) if (a.id == id) return a;
			return null;
		}
	}

	static long gameMinutes(long since) {
		return (System.currentTimeMillis() - since) * SPEED / 60_000;
	}

	static boolean needsWater(Plot p) { return p.crop != -1 && gameMinutes(p.watered) > 30; }
	static boolean weeds(Plot p) { return p.crop != -1 && gameMinutes(p.weeded) > 40; }
	static boolean bugs(Plot p) { return p.crop != -1 && gameMinutes(p.weeded) > 60; }

	static int health(Plot p) {
		if (p.crop == -1) return 100;
		long h = 100 - gameMinutes(p.planted) / 10 + p.bonus - (needsWater(p) ? 10 : 0) - (weeds(p) ? 10 : 0) - (bugs(p) ? 10 : 0);
		return (int) Math.max(0, Math.min(100, h));
	}

	static boolean ripe(Plot p) {
		if (p.crop == -1 || p.pickState == 100) return false;
		int[] c = CROPS.get(p.crop);
		long age = gameMinutes(p.planted);
		return age >= c[0] && age - c[0] <= c[1];
	}

	static boolean adult(Animal a) { return gameMinutes(a.born) >= ANIMALS.get(a.def)[1]; }
	static int productCount(Animal a) { return adult(a) ? (int) Math.min(5, gameMinutes(Math.max(a.product, a.born)) / 10) : 0; }
	// An animal's needs come with game time, as a plot's do: hunger since it was fed; thirst, dirt and falling health
	// since it was last cared for (the client shows it sick below 20).
	static boolean hungry(Animal a) { return gameMinutes(a.fed) > 30; }
	static boolean thirsty(Animal a) { return gameMinutes(a.cared) > 30; }
	static boolean dirty(Animal a) { return gameMinutes(a.cared) > 40; }
	static int health(Animal a) {
		return (int) Math.max(0, 100 - gameMinutes(a.cared) / 2 - (hungry(a) ? 20 : 0) - (thirsty(a) ? 10 : 0) - (dirty(a) ? 10 : 0));
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 7777;
		synchronized (LOCK) {
			loadDefs();
			Account friend = new Account("hangxom", "123");
			friend.display = "H\u00e0ng x\u00f3m";
			accounts.put(friend.name, friend);
		}
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("GameServer (stand-in) listening on 127.0.0.1:" + port);
		Timer keepalive = new Timer(true);
		keepalive.schedule(new TimerTask() {
			public void run() {
				synchronized (LOCK) {
					for (Account a : accounts.values()) if (a.conn != null && !a.conn.inGame()) a.conn.send(78, new Out());
				}
			}
		}, 30_000, 30_000);
		while (true) {
			Socket s = server.accept();
			new Thread(new Conn(s)).start();
		}
	}

	static class Out extends DataOutputStream {
		Out() { super(new ByteArrayOutputStream()); }
		byte[] bytes() { return ((ByteArrayOutputStream) out).toByteArray(); }
		Out i(int v) throws IOException { writeInt(v); return this; }
		Out s(int v) throws IOException { writeShort(v); return this; }
		Out b(int v) throws IOException { writeByte(v); return this; }
		Out z(boolean v) throws IOException { writeBoolean(v); return this; }
		Out u(String v) throws IOException { writeUTF(v); return this; }
	}

	static class Conn implements Runnable {
		final Socket socket;
		final DataOutputStream out;
		Account account;
		boolean eventShown;
		Object game;

		// While a game runs the client's chess view listens, and it reads a kind and a sub byte before each body.
		boolean inGame() {
			return game instanceof Chess && !((Chess) game).over;
		}

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		}

		synchronized void send(int cmd, Out body) {
			try {
				byte[] b = body.bytes();
				out.writeByte(cmd);
				out.writeShort(b.length);
				out.write(b);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try { socket.close(); } catch (IOException e) { }
		}

		public void run() {
			try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
				while (true) {
					int cmd = in.readByte();
					byte[] body = new byte[in.readUnsignedShort()];
					in.readFully(body);
					synchronized (LOCK) {
						try {
							handle(cmd, new DataInputStream(new ByteArrayInputStream(body)));
						} catch (IOException e) {
							log("request " + cmd + " with a short body: " + e);
						}
					}
				}
			} catch (IOException e) {
				synchronized (LOCK) {
					if (account != null && account.conn == this) account.conn = null;
				}
				log("disconnected");
			}
		}

		void log(String text) {
			System.out.println("[" + (account == null ? socket.getPort() + "" : account.name + "#" + account.id) + "] " + text);
		}

		void handle(int cmd, DataInputStream in) throws IOException {
			if (cmd != 1 && account == null) {
				log("request " + cmd + " before login: ignored");
				return;
			}
			switch (cmd) {
			case 1: login(in.readUTF(), in.readUTF(), in.readUTF()); break;
			case 2: select(in.readByte()); break;
			case 3: notice(in.readShort(), in.readByte()); break;
			case 4: trade(in.readInt(), in.readShort(), in.readByte()); break;
			case 5: info(in.readInt()); break;
			case 6: panel(in.readByte()); break;
			case 7: task(in.readByte(), in.readByte(), in.readShort()); break;
			case 10: farm(in.readInt()); break;
			case 11: useItem(in.readInt(), in.readInt(), in.readShort()); break;
			case 12: plant(in.readInt(), in.readByte(), in.readShort()); break;
			case 13: harvest(in.readInt(), in.readByte()); break;
			case 14: collect(in.readInt(), in.readInt()); break;
			case 15: sellAnimal(in.readInt(), in.readInt()); break;
			case 16: payLand(in.readInt(), in.readByte()); break;
			case 17: buyLand(in.readInt()); break;
			case 18: command(in.readInt(), in.readByte()); break;
			case 19: buyItem(in.readShort(), in.readByte(), in.readByte()); break;
			case 20: buyAnimal(in.readShort(), in.readByte()); break;
			case 21: sell(in.readInt(), in.readShort()); break;
			case 40: case 41: chess(cmd, in); break;
			default: log("request " + cmd + ": unknown, ignored");
			}
		}

		// Chess requests (40 join, 41 move) and their replies, types 20-37: the chess part goes here.
		void chess(int cmd, DataInputStream in) throws IOException {
			if (cmd == 40) {
				Chess c = new Chess(in.readByte(), ++games % 2);
				game = c;
				log("GAME_JOIN target=" + c.target + " bot plays side " + c.botSide);
				send(20, c.header().b(c.botSide == 0 ? 1 : 0).i(BOT));
				if (c.botSide == 0) botMove(c);
				return;
			}
			int from = in.readByte() & 255, to = in.readByte() & 255;
			log("GAME_MOVE " + from + "-" + to);
			if (!(game instanceof Chess)) return;
			Chess c = (Chess) game;
			if (c.over || c.board.sideToMove == c.botSide || !c.board.isLegalMove(Board.encodeMove(from, to))) {
				send(25, c.header());
				return;
			}
			c.play(Board.encodeMove(from, to));
			int end = c.end();
			if (end == 0) {
				botMove(c);
			} else {
				send(23, c.header().i(BOT).u(end == 1 ? "B\u1ea1n th\u1eafng!" : "H\u00f2a"));
				result(c, end == 1 ? 1 : 0);
			}
		}

		// The most valuable capture, otherwise a random legal move.
		void botMove(Chess c) throws IOException {
			int best = 0, bestValue = -1, count = 0;
			for (int from = 0; from < 256; from++)
				for (int to = 0; to < 256; to++) {
					int move = Board.encodeMove(from, to);
					if (!c.board.isLegalMove(move)) continue;
					int value = c.board.squares[to] == 0 ? 0 : "0224951".charAt((c.board.squares[to] & 7) - 1) - '0';
					if (value > bestValue || value == bestValue && c.random.nextInt(++count) == 0) {
						if (value > bestValue) count = 1;
						best = move;
						bestValue = value;
					}
				}
			c.play(best);
			int end = c.end();
			log("bot plays " + Board.moveFrom(best) + "-" + Board.moveTo(best) + (end == 0 ? "" : ", game over"));
			if (end == 0) {
				send(21, c.header().i(BOT).b(Board.moveFrom(best)).b(Board.moveTo(best)).i(c.plies));
			} else {
				send(22, c.header().i(BOT).b(Board.moveFrom(best)).b(Board.moveTo(best)));
				result(c, end == 1 ? -1 : 0);
			}
		}

		// Type 37: a record for the player and one for the bot; a win gives 3 points and 100 coins, a draw 1 and 20.
		void result(Chess c, int player) throws IOException {
			c.over = true;
			Out o = new Out();
			for (int side = 0; side < 2; side++) {
				int r = side == 0 ? player : -player, points = r == 1 ? 3 : r == 0 ? 1 : 0, coins = r == 1 ? 100 : r == 0 ? 20 : 0;
				o.b(r).i(side == 0 ? account.id : BOT).i(points).i(coins);
			}
			account.money[1] += player == 1 ? 100 : player == 0 ? 20 : 0;
			send(37, o);
		}

		static int games;

		static class Chess {
			final Board board = new Board();
			final int target, botSide;
			final Random random;
			int plies;
			boolean over;

			Chess(int target, int botSide) {
				this.target = target;
				this.botSide = botSide;
				random = new Random(games);
				board.setPosition(Board.startPositions[0]);
			}

			Out header() throws IOException {
				return new Out().b(2).b(target);
			}

			// As the client does: a capture restarts the quiet-move count.
			void play(int move) {
				boolean capture = board.squares[Board.moveTo(move)] != 0;
				board.makeMove(move);
				if (capture) board.resetQuietMoves();
				plies++;
			}

			// 0 while the game goes on, 1 when the side to move has lost (mated, or it checked for ever), 2 for a draw.
			int end() {
				if (board.isMated()) return 1;
				int repetition = board.repetitionStatus();
				if (repetition > 0) return board.repetitionValue(repetition) < -9800 ? 1 : 2;
				return board.quietMoves >= 100 ? 2 : 0;
			}
		}

		Account owner(int farmId) {
			for (Account a : accounts.values()) if (a.id == farmId) return a;
			return null;
		}

		void status(int farmId, int currency, String text) throws IOException {
			send(111, new Out().i(farmId).i(account.money[currency]).b(currency).u(text));
		}

		void login(String name, String password, String version) throws IOException {
			log("LOGIN name=" + name + " version=" + version);
			Account a = accounts.get(name);
			if (a == null) {
				a = new Account(name, password);
				accounts.put(name, a);
			} else if (!a.password.equals(password)) {
				send(101, new Out().u("Sai m\u1eadt kh\u1ea9u"));
				return;
			}
			if (a.conn != null && a.conn != this) {
				a.conn.send(-69, new Out());
				a.conn.close();
			}
			a.conn = this;
			account = a;
			for (Account f : loginOk()) {
				sendPlot(f.id, f.display, 100 + 60 * f.id % 400, 200, 1, 30);
				send(58, new Out().i(f.id).i(f.id).s(-1).u(f.display).i(f.xp).b(0));
			}
			sendPlot(a.id, a.display, 100, 260, 1, 0);
			sendPlot(BOT, "Bot", BOT_X, BOT_Y, 2, 50);
			sendPlot(EVENT, "Ch\u1ee3 phi\u00ean", 400, 260, 13, 0);
			send(84, new Out().i(BOT).s(2));
			send(87, new Out().i(BOT).b(2));
			send(58, new Out().i(BOT).i(1).s(-1).u("Bot").i(120).b(1));
			send(-38, new Out().s(BOT).i(3));
			send(57, new Out().i(a.money[1]).b(1));
			send(57, new Out().i(a.money[2]).b(2));
			send(53, new Out().i(a.xp));
			for (int i = 0; i < a.stats.length; i++) send(-68, new Out().b(i).i(a.stats[i]));
			sendSession();
			sendIcons();
			Out images = new Out().i(BOT).s(0).s(120).b(1).s(PNG.length);
			images.write(PNG);
			send(91, images);
		}

		void sendPlot(int id, String name, int x, int y, int state, int sellPct) throws IOException {
			List<Integer> refs = owner(id) == null ? List.of() : owner(id).refs;
			Out o = new Out().i(id).u(name).b(refs.size());
			for (int ref : refs) o.s(ref);
			send(51, o.s(x).s(y).b(state).b(sellPct).s(600));
		}

		void sendSession() throws IOException {
			Out o = new Out().b(account.session.size());
			for (Map.Entry<Integer, Integer> e : account.session.entrySet()) o.s(e.getKey()).i(e.getValue());
			send(55, o);
		}

		void sendIcons() throws IOException {
			Out o = new Out().b(account.storage.size());
			for (int id : account.storage.keySet()) o.b(Math.min(127, id));
			send(60, o);
		}

		List<Account> loginOk() throws IOException {
			Out ok = new Out().i(account.id).u(account.display).b(account.money.length);
			for (int m : account.money) ok.i(m);
			List<Account> friends = new ArrayList<>();
			for (Account f : accounts.values()) if (f != account) friends.add(f);
			ok.b(friends.size());
			for (Account f : friends) ok.i(f.id).u(f.display);
			send(100, ok);
			return friends;
		}

		void select(int option) throws IOException {
			log("SELECT option=" + option);
			loginOk();
		}

		void panel(int kind) throws IOException {
			log("PANEL kind=" + kind);
			List<Integer> ids = PANELS.getOrDefault(kind, List.of());
			Out o = new Out().b(ids.size());
			for (int id : ids) o.b(id);
			send(60, o);
		}

		// Option 0 takes the finished cell off the own plot, option 1 speeds it up for quantity gems.
		void task(int option, int quantity, int itemId) throws IOException {
			log("TASK option=" + option + " quantity=" + quantity + " item=" + itemId);
			if (!account.refs.contains(itemId) || quantity <= 0 || option == 1 && account.money[2] < quantity) {
				send(86, new Out().z(false).u(account.refs.contains(itemId) && quantity > 0 ? "Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n" : "Kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m n\u00e0y"));
				return;
			}
			if (option == 0) {
				account.refs.remove((Integer) itemId);
				sendPlot(account.id, account.display, 100, 260, 1, 0);
			} else {
				account.money[2] -= quantity;
				send(57, new Out().i(account.money[2]).b(2));
			}
			send(86, new Out().z(true));
		}

		void notice(int id, int value) throws IOException {
			log("NOTIFY item=" + id + " value=" + value);
			Integer held = account.session.get(id);
			if (held == null) {
				send(86, new Out().z(false).u("Kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m n\u00e0y"));
				return;
			}
			int left = Math.max(0, held - value);
			if (left == 0) account.session.remove(id); else account.session.put(id, left);
			send(54, new Out().s(id).i(left));
			send(86, new Out().z(true));
		}

		void trade(int target, int item, int count) throws IOException {
			log("TRADE to=" + target + " item=" + item + " count=" + count);
			Integer held = account.session.get(item);
			if (target != BOT || held == null || count <= 0 || held < count) {
				send(86, new Out().z(false).u(target != BOT ? "Ch\u1ec9 trao \u0111\u1ed5i v\u1edbi Bot" : "Kh\u00f4ng \u0111\u1ee7 v\u1eadt ph\u1ea9m"));
				return;
			}
			if (held == count) account.session.remove(item); else account.session.put(item, held - count);
			send(54, new Out().s(item).i(held - count));
			send(86, new Out().z(true));
		}

		void info(int plotId) throws IOException {
			log("INFO plot=" + plotId);
			Account a = owner(plotId);
			int score = a == null ? 120 : a.xp;
			send(88, new Out().i(plotId).b(a == null ? 2 : 1).b(a == null ? 50 : 100 - Math.min(100, a.plots.size())).i(score).s(-1));
		}

		void farm(int farmId) throws IOException {
			log("FARM_GET farm=" + farmId);
			Account f = owner(farmId);
			if (f == null) {
				status(account.id, 1, "Kh\u00f4ng t\u00ecm th\u1ea5y n\u00f4ng tr\u1ea1i");
				return;
			}
			// The event plot pushed at login ends at the first farm entry; entering the farm drops every plot from the
			// client's map, so it is removed before the farm comes in.
			if (!eventShown) {
				eventShown = true;
				send(85, new Out().i(EVENT));
			}
			Out items = new Out();
			for (Map<Integer, Integer> m : List.of(account.seeds, account.produce, account.storage, account.reserve)) {
				items.b(m.size());
				for (Map.Entry<Integer, Integer> e : m.entrySet()) items.s(e.getKey()).i(e.getValue());
			}
			send(102, items);
			Out o = new Out().i(f.id).b(f.plots.size());
			for (Plot p : f.plots) plot(o, p);
			o.b(f.animals.size());
			for (Animal a : f.animals) animal(o, a);
			send(103, o.b(f.penExtra).b(f.fieldExtra));
			sendPlot(account.id, account.display, 100, 260, 1, 0);
			sendPlot(BOT, "Bot", BOT_X, BOT_Y, 2, 50);
			send(59, new Out().i(BOT).i(1).s(BOT).s(120 + account.xp % 100));
		}

		void plot(Out o, Plot p) throws IOException {
			o.s(p.crop).i(p.crop == -1 ? 0 : (int) gameMinutes(p.planted) * 60).b(health(p)).b(p.pickState)
					.z(needsWater(p)).z(weeds(p)).z(bugs(p));
		}

		void animal(Out o, Animal a) throws IOException {
			o.i(a.id).s(a.def).i((int) gameMinutes(a.born) * 60).b(health(a)).b(productCount(a))
					.z(hungry(a)).z(thirsty(a)).z(dirty(a));
		}

		int take(Map<Integer, Integer> stock, int id) {
			int left = stock.getOrDefault(id, 0) - 1;
			if (left <= 0) stock.remove(id); else stock.put(id, left);
			return Math.max(0, left);
		}

		void useItem(int farmId, int target, int itemId) throws IOException {
			log("USE_ITEM farm=" + farmId + " target=" + target + " item=" + itemId);
			Account f = owner(farmId);
			int[] def = ITEMS.get(itemId);
			boolean onPlot = itemId == 100 || def != null && def[1] == 0;
			if (f == null || def == null && itemId != 100 || itemId != 100 && account.storage.getOrDefault(itemId, 0) <= 0) {
				if (onPlot && f != null && target >= 0 && target < f.plots.size()) {
					Out o = new Out().b(target);
					plot(o, f.plots.get(target));
					send(104, o.s(itemId).i(account.storage.getOrDefault(itemId, 0)));
				}
				status(farmId, 1, "Kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m n\u00e0y");
				return;
			}
			long now = System.currentTimeMillis();
			if (onPlot) {
				if (target < 0 || target >= f.plots.size()) return;
				Plot p = f.plots.get(target);
				if (itemId == 100) p.watered = now;
				else if (itemId >= 111 && itemId <= 115) p.bonus += 25;
				else { p.weeded = now; p.bonus += 5; }
				int left = itemId == 100 ? 0 : take(account.storage, itemId);
				Out o = new Out().b(target);
				plot(o, p);
				send(104, o.s(itemId).i(left));
			} else {
				// Feed and care go to the animal the request names; feed thrown on the ground (no animal named, the
				// client sends 0 when it lands) goes to the first hungry animal of the kinds it is for.
				List<Animal> touched = new ArrayList<>();
				Animal named = f.animal(target);
				for (Animal a : f.animals) {
					int kind = ANIMALS.get(a.def)[0];
					boolean mine = named == null ? touched.isEmpty() : a == named;
					if (def[0] == 5 && mine && hungry(a) && (def[1] == kind || def[1] == 101 || def[1] == 100 && kind != 4)) { a.fed = now; touched.add(a); }
					if (def[0] != 5 && a == named) { a.cared = now; touched.add(a); }
				}
				if (touched.isEmpty()) {
					status(farmId, 1, "Kh\u00f4ng c\u00f3 con n\u00e0o c\u1ea7n");
					return;
				}
				int left = take(account.storage, itemId);
				for (Animal a : touched) {
					Out o = new Out().i(a.id);
					animal(o, a);
					send(115, o.s(itemId).i(left));
				}
			}
			account.stats[5] = Math.max(0, account.stats[5] - 1);
			send(-68, new Out().b(5).i(account.stats[5]));
		}

		void plant(int farmId, int index, int seed) throws IOException {
			log("PLANT farm=" + farmId + " plot=" + index + " seed=" + seed);
			Account f = owner(farmId);
			if (f == null || index < 0 || index >= f.plots.size()) return;
			Plot p = f.plots.get(index);
			if (seed == -1) {
				p.crop = -1;
				p.pickState = 0;
				p.bonus = 0;
			} else if (p.crop != -1 || !CROPS.containsKey(seed) || account.seeds.getOrDefault(seed, 0) <= 0) {
				status(farmId, 1, p.crop != -1 ? "\u00d4 \u0111\u1ea5t \u0111\u00e3 c\u00f3 c\u00e2y" : "Kh\u00f4ng c\u00f3 h\u1ea1t gi\u1ed1ng n\u00e0y");
				return;
			} else {
				take(account.seeds, seed);
				f.plant(p, seed, System.currentTimeMillis());
			}
			send(105, new Out().b(index).s(seed));
			send(82, new Out().i(farmId));
		}

		int harvestPlot(Account f, int index) throws IOException {
			Plot p = f.plots.get(index);
			boolean own = f == account;
			if (!ripe(p) || !own && p.pickState != 0) return 0;
			int amount = own ? 5 + health(p) / 20 : 1;
			p.pickState = own ? 100 : 20;
			account.produce.merge(p.crop, amount, Integer::sum);
			account.xp += amount;
			send(106, new Out().b(index).i(amount));
			return amount;
		}

		void harvest(int farmId, int index) throws IOException {
			log("HARVEST farm=" + farmId + " plot=" + index);
			Account f = owner(farmId);
			if (f == null || index < 0 || index >= f.plots.size()) return;
			if (harvestPlot(f, index) == 0) {
				status(farmId, 1, "Ch\u01b0a thu ho\u1ea1ch \u0111\u01b0\u1ee3c");
				return;
			}
			send(53, new Out().i(account.xp));
			send(82, new Out().i(farmId));
			int more = 0;
			for (Plot p : f.plots) if (ripe(p) && (f == account || p.pickState == 0)) more++;
			if (more > 0 && f == account) send(113, new Out().b(1).u("Thu ho\u1ea1ch th\u00eam " + more + " \u00f4?"));
		}

		void command(int farmId, int command) throws IOException {
			log("COMMAND farm=" + farmId + " command=" + command);
			Account f = owner(farmId);
			if (f == null || command != 1) return;
			for (int i = 0; i < f.plots.size(); i++) harvestPlot(f, i);
			send(53, new Out().i(account.xp));
			send(114, new Out().i(farmId));
		}

		void collect(int farmId, int animalId) throws IOException {
			log("COLLECT farm=" + farmId + " animal=" + animalId);
			Account f = owner(farmId);
			Animal a = f == null ? null : f.animal(animalId);
			int amount = a == null ? 0 : productCount(a);
			if (amount > 0) {
				if (f != account) amount = 1;
				a.product = System.currentTimeMillis();
				account.produce.merge(a.def, amount, Integer::sum);
			}
			send(107, new Out().i(animalId).i(amount));
		}

		void sellAnimal(int farmId, int animalId) throws IOException {
			log("SELL_ANIMAL farm=" + farmId + " animal=" + animalId);
			Animal a = farmId == account.id ? account.animal(animalId) : null;
			if (a == null || !adult(a)) {
				status(farmId, 1, a == null ? "Kh\u00f4ng b\u00e1n \u0111\u01b0\u1ee3c" : "C\u00f2n nh\u1ecf qu\u00e1");
				return;
			}
			account.animals.remove(a);
			account.money[1] += ANIMALS.get(a.def)[2] * 3 / 2;
			send(108, new Out().i(animalId).i(account.money[1]));
		}

		void buyLand(int farmId) throws IOException {
			log("BUY_LAND farm=" + farmId);
			if (farmId != account.id || account.plots.size() >= 48) {
				status(farmId, 1, "Kh\u00f4ng mua th\u00eam \u0111\u1ea5t \u0111\u01b0\u1ee3c");
				return;
			}
			account.pendingLand = account.plots.size() * 100;
			send(112, new Out().u("Mua \u0111\u1ea5t: 1 = " + account.pendingLand + " xu, 2 = " + account.pendingLand / 100 + " gem"));
		}

		void payLand(int farmId, int currency) throws IOException {
			log("PAY_LAND farm=" + farmId + " currency=" + currency);
			int price = currency == 1 ? account.pendingLand : account.pendingLand / 100;
			if (account.pendingLand == 0 || currency < 1 || currency > 2 || account.money[currency] < price) {
				status(farmId, Math.max(1, Math.min(2, currency)), "Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n");
				return;
			}
			account.money[currency] -= price;
			account.pendingLand = 0;
			account.plots.add(new Plot());
			status(farmId, currency, "\u0110\u00e3 mua th\u00eam \u0111\u1ea5t");
		}

		// Each id in defs.txt names one thing for sale: a seed (crop), an item or a farm data entry.
		// No price in the chosen currency means not sold in it.
		void buyItem(int itemId, int count, int mode) throws IOException {
			log("BUY_ITEM item=" + itemId + " count=" + count + " currency=" + mode);
			Map<Integer, Integer> stock = CROPS.containsKey(itemId) ? account.seeds : ITEMS.containsKey(itemId) ? account.storage : account.session;
			int[] def = CROPS.containsKey(itemId) ? CROPS.get(itemId) : ITEMS.containsKey(itemId) ? ITEMS.get(itemId) : FARM.get(itemId);
			int currency = mode == 2 ? 2 : 1;
			int unit = def != null ? def[currency + 1] : 0;
			if (count <= 0 || unit <= 0 || account.money[currency] < unit * count) {
				status(account.id, currency, count <= 0 ? "S\u1ed1 l\u01b0\u1ee3ng sai" : unit <= 0 ? "Kh\u00f4ng b\u00e1n" : "Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n");
				return;
			}
			account.money[currency] -= unit * count;
			int held = stock.merge(itemId, count, Integer::sum);
			send(109, new Out().s(itemId).i(count).i(account.money[currency]).b(currency));
			if (stock == account.session) send(54, new Out().s(itemId).i(held));
		}

		void buyAnimal(int defId, int mode) throws IOException {
			log("BUY_ANIMAL def=" + defId + " currency=" + mode);
			int[] def = ANIMALS.get(defId);
			int currency = mode == 2 ? 2 : 1;
			if (def == null || def[currency + 1] <= 0 || account.money[currency] < def[currency + 1]) {
				status(account.id, currency, def == null || def[currency + 1] <= 0 ? "Kh\u00f4ng b\u00e1n" : "Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n");
				return;
			}
			account.money[currency] -= def[currency + 1];
			account.addAnimal(defId, System.currentTimeMillis());
			status(account.id, currency, "\u0110\u00e3 mua v\u1eadt nu\u00f4i");
			send(114, new Out().i(account.id));
		}

		void sell(int farmId, int itemId) throws IOException {
			log("SELL farm=" + farmId + " item=" + itemId);
			Map<Integer, Integer> from = account.produce.containsKey(itemId) ? account.produce : account.reserve;
			Integer count = from.remove(itemId);
			if (farmId != account.id || count == null) {
				if (count != null) from.put(itemId, count);
				status(farmId, 1, "Kh\u00f4ng c\u00f3 g\u00ec \u0111\u1ec3 b\u00e1n");
				return;
			}
			account.money[1] += count * sellPrice(itemId);
			send(110, new Out().i(count).i(account.money[1]).s(itemId));
		}
	}

	static final byte[] PNG = png();

	static byte[] png() {
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(b);
			o.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
			chunk(o, "IHDR", new Out().i(1).i(1).b(8).b(2).b(0).b(0).b(0).bytes());
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(new byte[] {0, 90, (byte) 160, 60}); }
			chunk(o, "IDAT", z.toByteArray());
			chunk(o, "IEND", new byte[0]);
			return b.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(data);
		o.writeInt(data.length);
		o.writeBytes(type);
		o.write(data);
		o.writeInt((int) crc.getValue());
	}
}
