/*
 * Holds the client's display strings as public static fields that other classes read and index
 * directly, such as statNames in StatsItem, actionPrompts in ConfirmAction and progressLabel in
 * ProgressItem. Several fields are aliases set from earlier arrays or strings. Static initializers
 * run top to bottom, so an alias must stay below its source: an array alias placed above would
 * fail class initialization, and a string alias would read null. The fields are not final, so an
 * alias copies the reference once at load and later reassigning the source leaves it unchanged.
 */
package unnamed;

public final class Texts {
	public static String nextFarm = "Next Farm ";
	public static String killingPests = "\u0110ang di\u1ec7t s\u00e2u c\u1ecf";
	public static String feeding = "\u0110ang cho \u0103n";
	public static String curing = "\u0110ang ch\u1eefa b\u1ec7nh";
	public static String done = "Xong";
	public static String greetingEarly = "D\u1eady s\u01a1m th\u1ebf ?";
	public static String greetingMorning = "Ch\u00fac bu\u1ed5i s\u00e1ng t\u1ed1t l\u00e0nh";
	public static String greetingNoon = "Tr\u01b0a r\u00f9i k\u00ece";
	public static String greetingOnline = "Online vui v\u1ebb!";
	public static String greetingStudy = "Kh\u00f4ng h\u1ecdc b\u00e0i \u00e0 =.=";
	public static String greetingNight = "Kh\u00f4ng ng\u1ee7 \u00e0?";
	public static String notHungry = "Kh\u00f4ng \u0111\u00f3i\n";
	public static String fullStomach = "No b\u1ee5ng";
	public static String notSupported = "Ch\u01b0a h\u1ed7 tr\u1ee3";
	public static String nothingToFeed = "Kh\u00f4ng cho \u0103n\nT\u1ea5t c\u1ea3 \u0111\u1ec1u kh\u00f4ng \u0111\u00f3i";
	public static String feedingDone = "Cho \u0103n xong";
	public static String note = "Ch\u00fa \u00fd:";
	public static String addCharacter = "Th\u00eam NV";
	/**
	 * Entries 4 and 5 carry a trailing and a leading space so a count fits between them; they are
	 * re-exported below as consumedPrefix and consumedSuffix.
	 */
	public static String[] sellMessages = new String[] { "\u0110ang b\u00e1n",
			"C\u00f2n non", "B\u01a1m m\u00e1u \u0111i \u0111\u00e3",
			"Bye bye T.T", "\u0110\u00e3 b\u00e1n ", " con",
			"Kh\u00f4ng c\u00f3 g\u00ec \u0111\u1ec3 b\u00e1n" };
	public static String[] sellOptions = new String[] { "B\u00e1n g\u00e0", "B\u00e1n c\u00e1",
			"B\u00e1n all" };
	public static String[] injectMessages = new String[] { "\u0110ang b\u01a1m thu\u1ed1c ...",
			"H\u00eat thu\u1ed1c b\u1ed5", "\u0110\u00e3 b\u01a1m thu\u1ed1c",
			"B\u01a1m thu\u1ed1c xong", "Kh\u00f4ng c\u00f3 g\u00ec \u0111\u1ec3 l\u00e0m" };
	public static String[] cureMessages = new String[] { "\u0110ang ch\u1eefa b\u1ec7nh...",
			"H\u1ebft ti\u00eau ch\u1ea3y", "H\u1ebft thu\u1ed1c ti\u00eau ch\u1ea3y",
			"H\u1ebft c\u00fam", "H\u1ebft thu\u1ed1c c\u00fam",
			"Ch\u1eefa xong", "Kh\u00f4ng c\u00f3 g\u00ec \u0111\u1ec3 l\u00e0m" };
	public static String[] tillMessages = new String[] { "\u0110ang l\u00e0m \u0111\u1ea5t...",
			"\u0110\u00e3 l\u00e0m \u0111\u1ea5t xong", "Kh\u00f4ng c\u00f3 vi\u1ec7c \u0111\u1ec3 l\u00e0m" };
	public static String[] sowMessages = new String[] { "\u0110ang gieo h\u1ea1t ...",
			"H\u1ebft gi\u1ed1ng r\u1ed3i!\nMua th\u00eam \u0111i!",
			"\u0110\u00e3 gieo h\u1ea1t xong", "Kh\u00f4ng c\u00f3 vi\u1ec7c \u0111\u1ec3 l\u00e0m" };
	public static String outOfSeeds = "Kho \u0111\u00e3 h\u1ebft gi\u1ed1ng.";
	public static String[] fertilizeMessages = new String[] { "Kh\u00f4ng c\u00f3 ph\u00e2n",
			"\u0110\u1ee3i...", "H\u1ebft ph\u00e2n b\u00f3n", "\u0110\u00e3 b\u00f3n ph\u00e2n",
			"Kh\u00f4ng b\u00f3n ph\u00e2n\nT\u1ea5t c\u1ea3 \u0111\u1ec1u kh\u1ecfe" };
	public static String[] waterMessages = new String[] { "\u0110ang t\u01b0\u1edbi",
			"\u0110\u00e3 t\u01b0\u1edbi n\u01b0\u1edbc" };
	public static String[] harvestMessages = new String[] { "\u0110ang thu ho\u1ea1ch",
			"\u0110\u00e3 thu ho\u1ea1ch", "Kh\u00f4ng c\u00f3 g\u00ec c\u1ea3" };
	public static String[] pestMessages = new String[] { "\u0110\u1ee3i...",
			"H\u1ebft thu\u1ed1c di\u1ec7t c\u1ecf r\u1ed5i",
			"H\u1ebft thu\u1ed1c tr\u1eeb s\u00e2u",
			"\u0110\u00e3 di\u1ec7t c\u1ecf v\u00e0 s\u00e2u",
			"Kh\u00f4ng c\u00f3 c\u1ecf v\u00e0 s\u00e2u" };
	/**
	 * Index 3 is also read as shopTabTitle, so reordering this menu changes that tab's title.
	 */
	public static String[] mainMenu = new String[] { "Ch\u0103m s\u00f3c", "N\u00f4ng tr\u1ea1i",
			"V\u1eadt nu\u00f4i", "C\u1eeda h\u00e0ng", "R\u00fat ti\u1ec1n nhanh",
			"\u0110\u0103ng xu\u1ea5t", "Chuy\u1ec3n nv", "Tho\u00e1t" };
	public static String[] farmMenu = new String[] { "V.i.P", "C\u00f4ng tr\u00ecnh",
			"Chuy\u1ec3n nv", "\u0110\u0103ng xu\u1ea5t" };
	public static String[] toolsMenu = new String[] { "Auto Chat", "Xem gi\u1edd",
			"AutoKiss" };
	public static String[] iconFiles = new String[] { "bug_delete.png",
			"cookie_chocolate.png", "cart.png", "tree.png", "apple.png",
			"cure.png", "vac.png", "money.png" };
	/**
	 * Ten entries; 7, 8 and 9 are aliased by itemsTitle and sellTabTitle, plotMenuTitle and
	 * clearPlotLabel, so inserting or removing entries shifts those titles.
	 */
	public static String[] careActions = new String[] { "Di\u1ec7t c\u1ecf, s\u00e2u",
			"B\u00f3n ph\u00e2n", "Thu ho\u1ea1ch", "Gieo h\u1ea1t", "Cho \u0103n",
			"Ch\u1eefa b\u1ec7nh", "B\u01a1m thu\u1ed1c", "B\u00e1n",
			"T\u01b0\u1edbi n\u01b0\u1edbc", "L\u00e0m \u0111\u1ea5t" };
	/**
	 * Three fragments that carry their own spacing: a trailing space on the first and a leading
	 * space on the second.
	 */
	public static String[] lifetimeParts = new String[] { "con song ", " ngay", ":" };
	/**
	 * Entry 0 is a button label and entry 1 a prompt containing a line break.
	 */
	public static String[] endOfList = new String[] {
			"OK",
			"\u0110\u00e3 h\u1ebft danh s\u00e1ch \nQuay l\u1ea1i \u0111\u1ea7u danh s\u00e1ch ?" };
	/**
	 * Entry 6 doubles as back, declared further down.
	 */
	public static String[] accountMessages = new String[] { "Nh\u1eadp tk", "Nh\u1eadp mk",
			"\u0110\u00e3 t\u1ed3n t\u1ea1i", "Th\u00eam v\u00e0o th\u00e0nh c\u00f4ng",
			"Ch\u1ecdn menu -> th\u00eam v\u00e0o", "Ch\u1ecdn nh\u00e2n v\u1eadt", "Tr\u1edf v\u1ec1",
			"\u0110ang chuy\u1ec3n t\u00e0i kho\u1ea3n" };
	public static String[] buyAnimal = new String[] { "Mua", "Mua V\u1eadt Nu\u00f4i",
			"S\u1ed1 l\u01b0\u1ee3ng:" };
	/**
	 * Entry 0 is re-exported as quantityLabel.
	 */
	public static String[] buySeeds = new String[] { "S\u1ed1 l\u01b0\u1ee3ng:",
			"S\u1ed1 l\u1ea7n mua kh\u00f4ng \u0111\u00fang", "Mua gi\u1ed1ng" };
	public static String buy = "Mua";
	public static String ok = "OK";
	public static String buyConfirm = "\nMua?";
	public static String[] accountMenu = new String[] { "X\u00f3a",
			"\u0110\u0103ng nh\u1eadp", "X\u00f3a th\u00e0nh c\u00f4ng!", "1.9.5" };
	public static String firstChoiceLabel = "Ch\u1ecdn 1";
	public static String secondChoiceLabel = "Ch\u1ecdn 2";
	/**
	 * Must stay below careActions; placed above it, careActions would still be null and indexing
	 * it would fail class initialization.
	 */
	public static String plotMenuTitle = careActions[8];
	public static String clearPlotLabel = careActions[9];
	/**
	 * itemsTitle and sellTabTitle both hold careActions[7].
	 */
	public static String itemsTitle = careActions[7];
	/**
	 * Copy of the outOfSeeds reference as it was at load time.
	 */
	public static String noSeedsMessage = outOfSeeds;
	public static String notEnoughMessage = "Kh\u00f4ng \u0111\u1ee7";
	public static String needFirstText = "\u0110\u00f3i";
	public static String needSecondText = "Kh\u00e1t";
	public static String dirtyText = "B\u1ea9n";
	public static String lowHealthText = "\u1ed0m";
	public static String item50Name = "Tr\u1ee9ng";
	public static String item51Name = "S\u1eefa";
	public static String farmNotFoundMessage = "Kh\u00f4ng t\u00ecm th\u1ea5y n\u00f4ng tr\u1ea1i";
	/**
	 * Reads mainMenu[3], so it must follow mainMenu.
	 */
	public static String shopTabTitle = mainMenu[3];
	public static String toolsTabTitle = "V\u1eadt ph\u1ea9m";
	public static String sellTabTitle = careActions[7];
	public static String storageTabTitle = "Kho";
	public static String notOwnerMessage = "Kh\u00f4ng ph\u1ea3i n\u00f4ng tr\u1ea1i c\u1ee7a b\u1ea1n";
	public static String alreadyTakenMessage = "\u0110\u00e3 l\u1ea5y r\u1ed3i";
	public static String takenText = "\u0110\u00e3 l\u1ea5y";
	public static String exitConfirmMessage = "R\u1eddi n\u00f4ng tr\u1ea1i?";
	/**
	 * Taken from sellMessages[4] and [5]; those entries supply the spaces around a number placed
	 * between them.
	 */
	public static String consumedPrefix = sellMessages[4];
	public static String consumedSuffix = sellMessages[5];
	public static String clearConfirmMessage = "C\u00e2y \u0111ang l\u1edbn. L\u00e0m \u0111\u1ea5t?";
	public static String itemConfirmMessage = "B\u00e1n?";
	public static String farmArchive = "farm";

	/**
	 * Always returns "/" as a fixed string.
	 */
	public static String basePath() {
		return "/";
	}

	public static String selectLabel = "Ch\u1ecdn";
	public static String menuLabel = "Menu";
	public static String panelLabel = "B\u1ea3ng";
	public static String quantityLabel = buySeeds[0];
	public static String namePrefix = "T\u00ean: ";
	/**
	 * The leading space separates it from the amount PlotItem appends just before it inside the
	 * parentheses.
	 */
	public static String unitSuffix = " c\u00e1i";
	/**
	 * PlotItem puts the formatted grow time after this label and the total price after priceLabel.
	 */
	public static String timeLabel = "Th\u1eddi gian: ";
	public static String priceLabel = "Gi\u00e1: ";
	public static String connectionLost = "M\u1ea5t k\u1ebft n\u1ed1i";
	/**
	 * Shown by PacketHandler for command -69.
	 */
	public static String noticeMessage = "T\u00e0i kho\u1ea3n \u0111\u00e3 \u0111\u0103ng nh\u1eadp \u1edf n\u01a1i kh\u00e1c";
	public static String boardArchive = "board";
	public static String chessLabel = "C\u1edd t\u01b0\u1edbng";
	public static String againLabel = "Ch\u01a1i l\u1ea1i";
	public static String checkText = "Chi\u1ebfu t\u01b0\u1edbng!";
	public static String invalidMoveText = "N\u01b0\u1edbc \u0111i kh\u00f4ng h\u1ee3p l\u1ec7";
	/**
	 * Built once from done as a space followed by its text; it must stay below done, and
	 * reassigning done later does not update it.
	 */
	public static String doneSuffix = " " + done;
	public static String failedText = "Kh\u00f4ng th\u00e0nh c\u00f4ng";
	public static String neutralLabel = "H\u00f2a";
	public static String negativeLabel = "Thua";
	public static String positiveLabel = "Th\u1eafng";
	public static String unchangedText = "Kh\u00f4ng thay \u0111\u1ed5i";
	public static String percentPrefix = "\u0110i\u1ec3m ";
	public static String amountLabel = "Th\u01b0\u1edfng ";
	/**
	 * amountUnit and coinUnit hold equal text in separate fields, so changing one leaves the other
	 * as it is.
	 */
	public static String amountUnit = " xu";
	public static String coinUnit = " xu";
	public static String gemUnit = " ng\u1ecdc";

	public static String[] menuOptions = new String[] { "Mua s\u1eafm", "Danh s\u00e1ch", "\u0110\u1ed1i t\u01b0\u1ee3ng", "Th\u00f4ng tin", "T\u00fai \u0111\u1ed3", "N\u00f4ng tr\u1ea1i" };
	public static String lookTitle = "Trang ph\u1ee5c";
	public static String refreshLabel = "L\u00e0m m\u1edbi";
	public static String noOpponentText = "Ch\u01b0a c\u00f3 \u0111\u1ed1i th\u1ee7";
	public static String opponentPrefix = "\u0110\u1ed1i th\u1ee7: ";
	public static String bagTitle = "T\u00fai \u0111\u1ed3";
	public static String clearCacheLabel = "X\u00f3a b\u1ed9 nh\u1edb";
	public static String homePageLabel = "Trang ch\u1ee7";

	/**
	 * Alias of accountMessages[6].
	 */
	public static String back = accountMessages[6];
	public static String useLabel = "D\u00f9ng";
	public static String tradeLabel = "Trao \u0111\u1ed5i";
	public static String infoLabel = "Th\u00f4ng tin";
	public static String visitLabel = "Th\u0103m";
	public static String cancelLabel = "H\u1ee7y";
	public static String clearLabel = "X\u00f3a";
	public static String closeLabel = "\u0110\u00f3ng";
	/**
	 * Same text as infoLabel; PacketHandler uses it as the only tab title of the score info panel.
	 */
	public static String infoTitle = infoLabel;
	/**
	 * StatsItem reads entries 0 to 5 in order; entry 0 ends with a space because the level number
	 * is appended to it.
	 */
	public static String[] statNames = new String[] { "C\u1ea5p ", "S\u1ee9c kh\u1ecfe", "\u0110\u00f3i", "T\u00e2m tr\u1ea1ng", "V\u1ec7 sinh", "N\u0103ng l\u01b0\u1ee3ng" };
	public static String[] statLabels = new String[] { "S\u1ee9c m\u1ea1nh: ", "Ph\u00f2ng th\u1ee7: ", "T\u1ed1c \u0111\u1ed9: ", "\u0110i\u1ec3m: " };
	/**
	 * ProgressItem uses entry 2 followed by ": " and a value.
	 */
	public static String[] detailLabels = new String[] { "Lo\u1ea1i", "Gi\u00e1", "Gi\u00e1 tr\u1ecb" };
	public static String rewardLabel = "Ph\u1ea7n th\u01b0\u1edfng";
	public static String levelLabel = "C\u1ea5p: ";
	public static String slotName = "\u00d4: ";
	public static String[] slotNames = new String[] { "M\u0169", "\u00c1o", "Qu\u1ea7n", "Gi\u00e0y" };
	public static String labelPrefix = "\u0110\u1ed3: ";
	public static String labelSuffix = "";
	public static String countPrefix = "S\u1ed1 l\u01b0\u1ee3ng: ";
	/**
	 * ProgressItem appends the remaining percentage and a % sign.
	 */
	public static String progressLabel = "C\u00f2n l\u1ea1i: ";
	/**
	 * Indexed by ConfirmAction's option, so only options 0 and 1 have a prompt; any other option
	 * throws ArrayIndexOutOfBoundsException when the dialog is built.
	 */
	public static String[] actionPrompts = new String[] { "Thu ho\u1ea1ch?", "T\u0103ng t\u1ed1c?" };

	static {
		String[] autoChatDialog = new String[] {
				"AutoChat",
				"OK",
				"H\u1ee7y",
				"H\u01b0\u1edbng d\u1eabn: M\u1ed7i l\u1eddi nh\u1eafn \u0111\u1ec3 \u1edf m\u1ed7i d\u00f2ng." };
		String[] autoChatMenu = new String[] {
				"\u0110\u1eb7t n\u1ed9i dung",
				"B\u1eadt",
				"T\u1eaft",
				"H\u01b0\u1edbng d\u1eabn",
				"AutoChat",
				"C\u00e1c l\u1eddi chat \u0111\u01b0\u1ee3c \u0111\u1eb7t tr\u00ean c\u00e1c d\u00f2ng kh\u00e1c nhau.VD:\n\ngamewap.example\nChia s\u1ebb, trao \u0111\u1ed5i v\u1ec1 Game\nGh\u00e9 th\u0103m wap c\u00e1c b\u1ea1n nh\u00e9!\nFrom:\n http://gamewap.example",
				"AutoChat Menu" };
		String[] autoKissMenu = new String[] { "B\u1eadt Auto Kiss",
				"T\u1eaft Auto Kiss", "Tr\u1edf v\u1ec1", "AutoKiss" };
		String[] autoKissMessages = new String[] { "\u0110\u00e3 b\u1eadt Auto Kiss",
				"\u0110\u00e3 t\u1eaft Auto Kiss" };
	}
}
