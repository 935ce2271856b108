/*
 * Shows one farm, either the player's own or a friend's, and drives the tool, feeding, harvest and
 * shop actions on it. enterFarm stores the server's plot and animal lists in static vectors. When
 * needed it rebuilds a widened tile map, places coop and pen slots, and calls layoutPlots, which
 * positions each plot and sets its tile through updatePlot. Each frame onUpdate advances the
 * running action, finds the tile in front of the player to pick the pending mode, and collects at
 * slots; endAction finishes the action. Menu and dialog choices come back as numeric ids through
 * onAction and onMenuAction, and most of them send Network requests. Static server callbacks such
 * as addHarvest, collectProduce, onItemSold and removeSoldAnimal then update the shared lists.
 * loadAssets must have run before an action starts, because onUpdate reads cutSprite.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Nearly all state is static and shared with the action classes and server callbacks, so it
 * persists across calls to getInstance and across farm switches until enterFarm or resetState
 * replaces it.
 */
public final class FarmScreen extends GameScreen {
    /**
     * Created on the first getInstance call; the constructor loads images, so that first call does
     * archive work.
     */
    private static FarmScreen instance;
    /**
     * Compared with the player's id in many places to decide between owner and visitor behaviour.
     */
    public static int farmId;
    private String farmName;
    /**
     * Plot objects in slot order: index group * plotsPerGroup + position, the same numbering
     * findPlotIndex produces and the server requests use.
     */
    public static Vector plots;
    /**
     * Seed items (ids below 50) offered by the planting menu; loadFarmData replaces the whole
     * vector, and addItem and plantCrop change counts in place.
     */
    private static Vector inventory = new Vector();
    /**
     * Tool, feed and care items (ids 111 and up from addItem), filtered by kind and target in the
     * various popup menus.
     */
    public static Vector storage = new Vector();
    /**
     * Extra items listed after the produce on the sell tab; their names come from the matching
     * ItemDef.
     */
    private static Vector reserve = new Vector();
    /**
     * Harvested crops and collected animal products, merged by id so each id appears at most once.
     */
    public static Vector itemsForSale;
    /**
     * Coop slot positions (kind 1 animals); each TilePoint's id holds the animal definition id it
     * serves.
     */
    public static Vector cropSlots;
    /**
     * Pen slot positions (kind 2 animals), built the same way as cropSlots.
     */
    public static Vector animalSlots;
    /**
     * FarmAnimal entities of the current farm; enterFarm also adds them to GameMap.entities, and
     * removes them from there when the farm changes.
     */
    public static Vector placedCrops = new Vector();
    /**
     * Particle lists for items in flight: index 0 for kind 1 animals, index 1 for kind 4. Their
     * sizes are subtracted from item counts so in-flight items are not offered twice.
     */
    public static Vector[] effectSprites = new Vector[2];
    public static Image[] buttonImages;
    public static Image buyLandImage;
    public static Image coinImage;
    public static SpriteSheet viewSprite;
    public static SpriteSheet waterSprite;
    public static SpriteSheet machineSprite;
    public static SpriteSheet toolSprite;
    public static SpriteSheet cutSprite;
    public static SpriteSheet inventoryBgSprite;
    /**
     * Top-left tile of each group of plotsPerGroup plots; findPlotIndex and layoutPlots read every
     * entry, so all must be set before either runs.
     */
    public TilePoint[] plotOrigins;
    /**
     * Visitor harvest and collect tasks held back while VisitState.queueDelay is positive;
     * resetState executes them all.
     */
    private Vector pendingActions;
    /**
     * Pen columns after widening: PenLayout.baseWidth plus the extra columns passed to enterFarm.
     */
    public static int penWidth;
    /**
     * Field columns after widening, also used to bound where enterFarm places object 849.
     */
    public static int fieldWidth;
    /**
     * Tile codes written for plot states: index 1 after clearing, 2 for an empty uncleared plot, 3
     * when water is needed, 4 otherwise; index 0 stops layoutPlots.
     */
    private byte[] plotTileCodes;
    /**
     * Tile in front of the player when it carries marker 51, or -1,-1 otherwise; plot menus and
     * tool actions act on it.
     */
    public static TilePoint selectedTile;
    public static TilePoint homePos;
    public static TilePoint farmBottomRight;
    public static TilePoint farmTopLeft;
    /**
     * -1 while idle; otherwise the animTable row and the kind of running action (0 clears, 1
     * waters, 4 feeds, other values come from item kinds).
     */
    public static byte actionType = -1;
    public static byte animValue;
    /**
     * Tile the running action targets; endAction matches it against plot positions and then nulls
     * it.
     */
    private TilePoint actionTile;
    /**
     * Cycles 0 to 9, one step per onUpdate, as the column into animTable.
     */
    private int animTick;
    /**
     * With groupWidth 6 each group is 6 columns by 2 rows.
     */
    private static int plotsPerGroup = 12;
    private static int groupWidth = 6;
    /**
     * -1 means the action uses no item, and only then does endAction change the plot locally.
     */
    private static int pendingItemId = -1;
    /**
     * Counts onUpdate calls during an action; the 21st call ends it.
     */
    private int actionTicks;
    /**
     * Reset whenever the farm is requested, so onUpdate asks for a fresh copy only after 300
     * seconds with no request.
     */
    private long lastSaveTime;
    /**
     * Counts onUpdate calls on the farm maps; a tip bubble appears after 250.
     */
    private static int tipCounter = 0;
    private static final byte[][] animTable;
    /**
     * The four modes built by initModes; ids 0 to 3 arrive in onAction when activated.
     */
    private static MenuItem moveMode;
    private static MenuItem defaultMode;
    private static MenuItem plantMode;
    private static MenuItem cancelMode;
    public Vector menuEntries;
    FarmAnimal selectedCrop;
    /**
     * Time in tenths of a second when the action animation started, or -1 before it starts; it
     * also paces the swing toggle.
     */
    private long lastActionTick;
    /**
     * Set when a tap on a marker-51 tile redirects the walk, cleared once the player arrives.
     */
    private boolean dragMoved;
    /**
     * Counts 0 to 7 to bob the selection arrow down by drawFrame / 2, so 0 to 3 pixels.
     */
    private int drawFrame;

    static {
        // Animation value per action type, indexed by the animation tick
        animTable = new byte[][] {
            { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 },
            { 2, 2, 2, 2, 2, 3, 3, 3, 3, 3 },
            { 4, 4, 4, 4, 4, 5, 5, 5, 5, 5 },
            { 6, 6, 6, 6, 6, 7, 7, 7, 7, 7 },
            { 8, 8, 8, 8, 8, 9, 9, 9, 9, 9 }
        };
    }

    public static FarmScreen getInstance() {
        // Lazy creation with no locking; all calls are expected on the game thread.
        return FarmScreen.instance == null ? (FarmScreen.instance = new FarmScreen()) : FarmScreen.instance;
    }

    @Override
    public final void show() {
        super.show();
    }

    /**
     * cutSprite serves as the loaded flag. After clearAssets nulls it, the next call loads
     * everything again. Sizes scale with DisplayScale.scale; for example, factor 2 gives 48 by 48
     * cut frames.
     */
    public static void loadAssets() {
        if (FarmScreen.cutSprite != null) {
            return;
        }
        // Every load between init and dispose reads from the farm archive, so new loads must stay
        // inside this bracket.
        ImageArchive.init(Texts.farmArchive);
        FarmScreen.buyLandImage = ImageArchive.loadImage("buyLand");
        FarmScreen.cutSprite = SpriteSheet.load("cut", 24 * DisplayScale.scale, 24 * DisplayScale.scale);
        FarmScreen.viewSprite = SpriteSheet.load("vp", 16 * DisplayScale.scale, 16 * DisplayScale.scale);
        FarmScreen.buttonImages = new Image[2];
        FarmScreen.buttonImages[0] = ImageArchive.loadImage("w");
        FarmScreen.buttonImages[1] = ImageArchive.loadImage("g");
        // Sizes scale linearly; at scale 2 the water frames are 26 by 18 and the machine frames 54
        // by 34.
        FarmScreen.waterSprite = SpriteSheet.load("wg", 13 * DisplayScale.scale, 9 * DisplayScale.scale);
        FarmScreen.machineSprite = SpriteSheet.load("m", 27 * DisplayScale.scale, 17 * DisplayScale.scale);
        FarmScreen.toolSprite = SpriteSheet.load("tc", 13 * DisplayScale.scale, 13 * DisplayScale.scale);
        ImageArchive.dispose();
    }
    
    /**
     * Mode ids 0 to 3 arrive in onAction. The screen starts in the default (menu) mode.
     */
    public final void initModes() {
        // Only the first two modes carry labels; plantMode and cancelMode are activated through
        // pendingMode instead of being shown.
        FarmScreen.moveMode = new MenuItem(Texts.selectLabel, 0);
        FarmScreen.defaultMode = new MenuItem(Texts.menuLabel, 1);
        FarmScreen.plantMode = new MenuItem(null, 2);
        FarmScreen.cancelMode = new MenuItem(null, 3);
        // currentMode fires on key 5 when no pendingMode is set; handleInput checks this.
        this.currentMode = FarmScreen.defaultMode;
    }
    
    public FarmScreen() {
        // Index 0 of this table is the code layoutPlots stops at, and indices 1 to 4 are written
        // to plot tiles.
        this.plotTileCodes = new byte[] { 33, 34, 35, 36, 37 };
        this.menuEntries = new Vector();
        this.lastActionTick = -1L;
        this.drawFrame = 0;
        // Both particle lists must exist before spawnParticles or showAnimalMenu reads them.
        FarmScreen.effectSprites[0] = new Vector();
        FarmScreen.effectSprites[1] = new Vector();
        this.initModes();
        // The coin image and inventory background are loaded here once per instance, and
        // clearAssets leaves them in place.
        ImageArchive.init(Texts.farmArchive);
        FarmScreen.coinImage = ImageArchive.loadImage("coin");
        FarmScreen.inventoryBgSprite = SpriteSheet.load("iB", 9 * DisplayScale.scale, 13 * DisplayScale.scale);
        ImageArchive.dispose();
        this.menuEntries.addElement(Icons.getInstance().backItem);
        // Action id 20 opens panel 8 in onMenuAction.
        final MenuItem panelItem = new MenuItem(Texts.panelLabel, 20);
        this.menuEntries.addElement(panelItem);
        this.menuEntries.addElement(new MenuItem(Texts.chessLabel, new PlayChessAction()));
    }
    
    private void showFeedMenu() {
        // Lists kind 5 items whose target is 4 or 101; choosing one runs a FeedAction with that
        // storage entry.
        final Vector vector = new Vector();
        for (int i = 0; i < FarmScreen.storage.size(); ++i) {
            final ItemData itemData = (ItemData)FarmScreen.storage.elementAt(i);
            ItemDef itemDef;
            // Every stored id needs an ItemDef, since findItemDef returns null for unknown ids and
            // the field read would then throw.
            if ((itemDef = findItemDef(itemData.id)).kind == 5 && (itemDef.target == 4 || itemDef.target == 101)) {
                vector.addElement(new ItemEntry(itemDef.name, new FeedAction(this, itemData), itemDef));
            }
        }
        // Popup cells are one scaled tile, enlarged by a third in touch mode; for example a 24
        // pixel tile at scale 2 gives 48, or 64 when touching.
        final int entrySize = GameMap.tileSize * DisplayScale.scale;
        final int popupSize = entrySize + (GameCanvas.touchMode ? (entrySize / 3) : 0);
        GameCanvas.popup.show(vector, GameCanvas.popupAnchor, popupSize, popupSize);
    }
    
    private void showInventoryMenu() {
        // An empty seed list shows a message instead of an empty popup.
        if (FarmScreen.inventory.size() == 0) {
            GameCanvas.showMessage(Texts.noSeedsMessage);
            return;
        }
        final Vector vector = new Vector();
        for (int i = 0; i < FarmScreen.inventory.size(); ++i) {
            // The index is captured for ListSelectAction, so the inventory must keep its order
            // until the choice arrives.
            final int index = i;
            final ItemData itemData = (ItemData)FarmScreen.inventory.elementAt(index);
            // Entries read as name(count), for example a seed with count 3 shows its name followed
            // by (3).
            vector.addElement(new SeedEntry(new StringBuffer(String.valueOf(itemData.name)).append("(").append(itemData.count).append(")").toString(), new ListSelectAction(this, index), itemData));
        }
        final int entrySize = GameMap.tileSize * DisplayScale.scale;
        final int popupSize = entrySize + (GameCanvas.touchMode ? (entrySize / 3) : 0);
        GameCanvas.popup.show(vector, GameCanvas.popupAnchor, popupSize, popupSize);
    }
    
    /**
     * The first and second choices arrive in onAction as 51 and 52.
     */
    public static void showDialog(final String message) {
        // The two choices come back as ids 51 and 52, which onAction sends as land payment options
        // 1 and 2.
        final Vector vector = new Vector();
        vector.addElement(new MenuItem(Texts.firstChoiceLabel, 51));
        vector.addElement(new MenuItem(Texts.secondChoiceLabel, 52));
        vector.addElement(GameCanvas.cancelItem);
        GameCanvas.showChoiceDialog(message, vector);
    }
    
    private void showPlotMenu(final Plot plot) {
        final Vector vector = new Vector();
        final LabelEntry labelEntry = new LabelEntry(Texts.plotMenuTitle);
        // The clear option is offered to the owner always, and to visitors only for empty plots or
        // stage 6 and above, so visitors cannot clear a growing crop.
        if (FarmScreen.farmId == GameMidlet.player.id || plot.cropId == -1 || plot.stage >= 6) {
            vector.addElement(new IconItem(Texts.clearPlotLabel, new ClearPlotAction(this, plot)));
        }
        vector.addElement(labelEntry);
        // Tools (target 0) are listed only while a crop is still growing, below stage 6.
        if (plot.cropId != -1 && plot.stage < 6) {
            for (int i = 0; i < FarmScreen.storage.size(); ++i) {
                final ItemData itemData = (ItemData)FarmScreen.storage.elementAt(i);
                final ItemDef itemDef = findItemDef(itemData.id);
                if (itemDef.target == 0) {
                    vector.addElement(new ItemEntry(new StringBuffer(String.valueOf(itemDef.name)).append("(").append(itemData.count).append(")").toString(), new UseToolAction(this, itemData), itemDef));
                }
            }
        }
        final int entrySize = GameMap.tileSize * DisplayScale.scale;
        final int popupSize = entrySize + (GameCanvas.touchMode ? (entrySize / 3) : 0);
        GameCanvas.popup.show(vector, GameCanvas.popupAnchor, popupSize, popupSize);
    }
    
    public final void onMenuAction(final int action) {
        switch (action) {
            case 1: {
                // Starts a watering action (type 1) with no item on the selected tile; endAction
                // applies it and sends item 100.
                this.startAction((byte)1, -1);
                break;
            }
            case 2: {
                // Sells the selected animal only when one is selected; the popup is closed first.
                if (GameMap.selectedObject != null) {
                    GameCanvas.closePopup();
                    Network.getInstance().sendSellAnimal(FarmScreen.farmId, GameMap.selectedObject.id);
                    break;
                }
                break;
            }
            case 20: {
                // The waiting indicator is shown before opening panel 8.
                GameCanvas.showWaiting();
                Panels.getInstance().open(8);
                break;
            }
        }
    }
    
    private void showAnimalMenu() {
        // Builds two sections: feed (kind 5) matching the animal's kind when that kind is 4 or 1,
        // then care items. A null animal or definition here would throw, so a selected object must
        // be a placed animal.
        final Vector vector = new Vector();
        final FarmAnimal animal = findAnimal(GameMap.selectedObject.id);
        final AnimalDef animalDef = GameData.getAnimalDef(animal.defId);
        vector.addElement(new MenuTitle(Texts.itemsTitle));
        for (int i = 0; i < FarmScreen.storage.size(); ++i) {
            final ItemData itemData = (ItemData)FarmScreen.storage.elementAt(i);
            final ItemDef itemDef = findItemDef(itemData.id);
            if (itemDef.target == animalDef.kind && itemDef.kind == 5 && (animalDef.kind == 4 || animalDef.kind == 1)) {
                int available = itemData.count;
                // Items already flying toward the animal are subtracted; for example count 5 with
                // two particles in list 1 shows (3) for a kind 4 animal.
                if (animalDef.kind == 4) {
                    available -= FarmScreen.effectSprites[1].size();
                }
                else if (animalDef.kind == 1) {
                    available -= FarmScreen.effectSprites[0].size();
                }
                vector.addElement(new ItemEntry(new StringBuffer(String.valueOf(itemDef.name)).append("(").append(available).append(")").toString(), new FeedAnimalAction(this, itemData, animalDef), itemDef));
            }
        }
        for (int j = 0; j < FarmScreen.storage.size(); ++j) {
            final ItemData careData = (ItemData)FarmScreen.storage.elementAt(j);
            final ItemDef careDef = findItemDef(careData.id);
            // Care items are non-feed, non-tool items whose target equals the animal's kind, or
            // 101 for any animal, or 100 for any animal except kind 4.
            if (careDef.kind != 5 && careDef.target != 0 && (careDef.target == animalDef.kind || careDef.target == 101 || (careDef.target == 100 && animalDef.kind != 4))) {
                vector.addElement(new ItemEntry(new StringBuffer(String.valueOf(careDef.name)).append("(").append(careData.count).append(")").toString(), new CareAction(this, careDef, careData), careDef));
            }
        }
        final int entrySize = GameMap.tileSize * DisplayScale.scale;
        final int popupSize = entrySize + (GameCanvas.touchMode ? (entrySize / 3) : 0);
        GameCanvas.popup.show(vector, GameCanvas.popupAnchor, popupSize, popupSize);
    }
    
    protected final void spawnParticles(final ItemData itemData, final int group) {
        // Particles fly right when facing is 0 and left otherwise.
        final int direction = (GameMidlet.player.facing != 0) ? -1 : 1;
        final int size = FarmScreen.effectSprites[group].size();
        // Only items not already in flight can be thrown; with none left a message replaces the
        // throw.
        if (itemData.count - size <= 0) {
            GameCanvas.showMessage(Texts.notEnoughMessage);
            return;
        }
        // At most three particles, limited by the items not yet in flight
        for (int i = 0; i < 3; ++i) {
            if (i < itemData.count - size) {
                // Particles start 40 pixels above the player and land on groundY, 20 to 5 pixels
                // above the player's feet in steps of 5.
                final Particle particle = new Particle(GameMidlet.player.x, GameMidlet.player.y - 40);
                final ItemDef itemDef = findItemDef(itemData.id);
                particle.itemId = itemData.id;
                particle.width = 2;
                particle.height = 2;
                particle.velocityY = -(4 + Util.random(3));
                particle.velocityX = direction * (2 + Util.random(3));
                particle.groundY = GameMidlet.player.y - 20 + Util.random(4) * 5;
                // Kind 4 feed thrown while tile 14 lies 23 pixels below the player lands between
                // 50 and 99 with little sideways speed.
                if (itemDef.target == 4) {
                    final int tileIndex = GameMap.tileIndexAt(GameMidlet.player.x, GameMidlet.player.y + 23);
                    if (GameMap.tiles[tileIndex] == 14) {
                        particle.groundY = 50 + Util.random(50);
                        particle.velocityX = direction * Util.random(3);
                    }
                }
                particle.motion = new ParticleMotion(particle);
                // Each particle goes into both lists: the group list for count bookkeeping and
                // GameMap.effects for drawing and updating.
                FarmScreen.effectSprites[group].addElement(particle);
                GameMap.effects.addElement(particle);
            }
        }
    }
    
    protected final void useTool(final ItemData itemData) {
        final int index;
        // Does nothing unless the selected tile is a bought plot and storage is not empty.
        if ((index = this.findPlotIndex(FarmScreen.selectedTile.x, FarmScreen.selectedTile.y)) < 0 || index >= FarmScreen.plots.size() || FarmScreen.storage.size() == 0) {
            return;
        }
        final ItemDef itemDef = findItemDef(itemData.id);
        byte kind;
        // Item kind 7 plays the animation of action type 3; other kinds use their own row of
        // animTable.
        if ((kind = itemDef.kind) == 7) {
            kind = 3;
        }
        // Passing the item id keeps endAction from changing the plot locally; the server's reply
        // carries the result.
        this.startAction(kind, itemDef.id);
        Network.getInstance().sendUseItem(FarmScreen.farmId, index, itemDef.id);
    }
    
    public static void showFloatText(final int oldValue, final int newValue, final Plot plot, final FarmAnimal animal) {
        // Equal values show nothing. A positive difference gets an explicit +, while a negative
        // one already prints its minus; 10 to 13 shows +3 and 13 to 10 shows -3.
        if (oldValue != newValue) {
            String s = "";
            if (newValue - oldValue > 0) {
                s = new StringBuffer(String.valueOf(s)).append("+").toString();
            }
            int textX;
            int textY;
            // A plot places the text half a tile above its tile centre; otherwise animal must be
            // non-null and the text goes 30 pixels above it.
            if (plot != null) {
                textX = plot.column * GameMap.tileSize + GameMap.tileSize / 2;
                textY = plot.row * GameMap.tileSize - GameMap.tileSize / 2;
            }
            else {
                textX = animal.x;
                textY = animal.y - 30;
            }
            GameCanvas.addFloatingText(new StringBuffer(String.valueOf(s)).append(newValue - oldValue).toString(), textX, textY, 0, -1);
        }
    }
    
    private int findPlotIndex(final int column, final int row) {
        // Position j in a group sits at column origin.x + j % 6 and row origin.y + j / 6. For
        // origin (10,4), tile (12,5) is j = 8, so in group 1 it returns 20.
        for (int i = 0; i < this.plotOrigins.length; ++i) {
            for (int j = 0; j < FarmScreen.plotsPerGroup; ++j) {
                final int plotColumn = this.plotOrigins[i].x + j % FarmScreen.groupWidth;
                final int plotRow = this.plotOrigins[i].y + j / FarmScreen.groupWidth;
                if (column == plotColumn && row == plotRow) {
                    return i * FarmScreen.plotsPerGroup + j;
                }
            }
        }
        // -1 means the tile is in no group. Results can be plots.size() or more for unbought
        // slots, so callers check the range.
        return -1;
    }
    
    private void startAction(final byte actionType, final int pendingItemId) {
        FarmScreen.pendingItemId = pendingItemId;
        FarmScreen.actionType = actionType;
        // Clearing the frame and path indices stops any walk in progress before the new target is
        // set.
        GameMidlet.player.frameIndex = -1;
        GameMidlet.player.pathIndex = -1;
        GameMidlet.player.pathTarget = -1;
        // Feeding (type 4) targets the selected object's tile; every other action targets the
        // selected tile.
        if (FarmScreen.actionType == 4) {
            this.actionTile = new TilePoint(GameMap.selectedObject.x / GameMap.tileSize, GameMap.selectedObject.y / GameMap.tileSize);
        }
        else {
            this.actionTile = new TilePoint(FarmScreen.selectedTile.x, FarmScreen.selectedTile.y);
        }
        // The player stands at the tile's left edge, or one tile further right when facing left,
        // at mid-height. With 24 pixel tiles, tile (5,3) gives y 84 and x 120 or 144.
        GameMidlet.player.targetY = this.actionTile.y * GameMap.tileSize + GameMap.tileSize / 2;
        GameMidlet.player.targetX = this.actionTile.x * GameMap.tileSize;
        if (GameMidlet.player.facing == Character.FACING_LEFT) {
            GameMidlet.player.targetX += GameMap.tileSize;
        }
    }
    
    private void layoutPlots() {
        for (int i = 0; i < this.plotOrigins.length; ++i) {
            for (int j = 0; j < FarmScreen.plotsPerGroup; ++j) {
                final int column = this.plotOrigins[i].x + j % FarmScreen.groupWidth;
                final int row = this.plotOrigins[i].y + j / FarmScreen.groupWidth;
                // Each slot tile is cleared before it is refilled, so repeated layouts start from
                // the same tile state.
                GameMap.clearTile(column, row);
                // Bought slots get pixel positions and their state tile from updatePlot, and join
                // the map objects for drawing.
                if (i * FarmScreen.plotsPerGroup + j < FarmScreen.plots.size()) {
                    final Plot plot = (Plot)FarmScreen.plots.elementAt(i * FarmScreen.plotsPerGroup + j);
                    plot.column = column;
                    plot.row = row;
                    plot.x = column * GameMap.tileSize + GameMap.tileSize / 2;
                    plot.y = row * GameMap.tileSize + 18;
                    this.updatePlot(i * FarmScreen.plotsPerGroup + j);
                    GameMap.objects.addElement(plot);
                }
                else {
                    // The first free slot shows the buy-land sign
                    if (i * FarmScreen.plotsPerGroup + j == FarmScreen.plots.size()) {
                        GameMap.objects.addElement(new MapObject(-3, column * GameMap.tileSize + 20, row * GameMap.tileSize + 20, FarmScreen.buyLandImage.getWidth()));
                    }
                    // Reaching a tile already holding plotTileCodes[0] ends the whole layout
                    // early; the objects are sorted first so drawing order stays valid.
                    if (GameMap.tiles[row * GameMap.width + column] == this.plotTileCodes[0]) {
                        GameMap.sortObjects(GameMap.objects);
                        return;
                    }
                    // Other unbought slots get tile 4.
                    GameMap.tiles[row * GameMap.width + column] = 4;
                }
            }
        }
        // Sorting after all additions keeps objects in drawing order.
        GameMap.sortObjects(GameMap.objects);
    }
    
    public final void onUpdate() {
        ++this.animTick;
        if (this.animTick >= 10) {
            this.animTick = 0;
        }
        if (FarmScreen.actionType != -1) {
            // For example action 1 at tick 6 gives animValue 3; ticks 0 to 4 use the row's first
            // value and 5 to 9 its second.
            FarmScreen.animValue = FarmScreen.animTable[FarmScreen.actionType][this.animTick];
            ++this.actionTicks;
            // An action ends after 21 calls even when the animation never started.
            if (this.actionTicks > 20) {
                this.actionTicks = 0;
                this.endAction();
            }
        }
        // Only on maps 24 and 53, a fresh copy of the farm is requested after 300 seconds with no
        // request.
        if ((GameMap.mapId == 24 || GameMap.mapId == 53) && (System.currentTimeMillis() - this.lastSaveTime) / 1000L > 300L) {
            this.lastSaveTime = System.currentTimeMillis();
            Network.getInstance().requestFarm(FarmScreen.farmId);
        }
        GameCanvas.mapView.update();
        if (GameMap.mapId != 25) {
            // The tile 23 pixels ahead of the player, in the facing direction, is the one that can
            // be selected or collected from.
            final int frontX = (GameMidlet.player.facing == Character.FACING_LEFT) ? (GameMidlet.player.x - 23) : (GameMidlet.player.x + 23);
            final int column = frontX / GameMap.tileSize;
            final int row = GameMidlet.player.y / GameMap.tileSize;
            final byte marker = GameMap.markers[row * GameMap.width + column];
            final int index = this.findPlotIndex(column, row);
            // Called every frame; collectAtSlot compares with the stored slot index, so products
            // are collected once per arrival.
            this.collectAtSlot(marker, row * GameMap.width + column);
            // The slot equal to plots.size() holds the buy-land sign and is selectable like a
            // plot.
            if (marker == 51 && index <= FarmScreen.plots.size()) {
                FarmScreen.selectedTile.x = column;
                FarmScreen.selectedTile.y = row;
                // While clearing or watering no mode is pending, so taps and keys cannot start a
                // second action.
                if (FarmScreen.actionType == 0 || FarmScreen.actionType == 1) {
                    this.pendingMode = null;
                }
                else {
                    this.pendingMode = FarmScreen.moveMode;
                }
            }
            else {
                // Leaving a plot drops the move and cancel modes, and the selection becomes -1,-1.
                if (this.pendingMode == FarmScreen.moveMode || this.pendingMode == FarmScreen.cancelMode) {
                    this.pendingMode = null;
                }
                FarmScreen.selectedTile.x = -1;
                FarmScreen.selectedTile.y = -1;
                boolean modeSet = false;
                if (GameMap.selectedObject == null) {
                    final int sideIndex = GameMap.tileIndexAt(GameMidlet.player.x + 12, GameMidlet.player.y);
                    final int belowIndex = GameMap.tileIndexAt(GameMidlet.player.x, GameMidlet.player.y + 12);
                    // With nothing selected, tile 100 to the right while facing 0, or tile 14
                    // below, sets cancel mode.
                    if ((GameMap.tiles[sideIndex] == 100 && GameMidlet.player.facing == 0) || GameMap.tiles[belowIndex] == 14) {
                        this.pendingMode = FarmScreen.cancelMode;
                        modeSet = true;
                    }
                    else {
                        this.pendingMode = null;
                    }
                }
                if (!modeSet) {
                    // A selected object with no other mode pending sets plant mode and remembers
                    // GameMap's focus object; plant mode and the focus are dropped once nothing is
                    // selected.
                    if (GameMap.selectedObject != null && this.pendingMode == null) {
                        if (this.focusObject == null) {
                            this.focusObject = GameMap.focusObject;
                        }
                        this.pendingMode = FarmScreen.plantMode;
                    }
                    if (GameMap.selectedObject == null && this.pendingMode == FarmScreen.plantMode) {
                        this.pendingMode = null;
                        this.focusObject = null;
                    }
                }
            }
        }
        // The action's visuals start only once the player has stopped (animState 0), which is when
        // the walk from startAction has ended.
        if (FarmScreen.actionType != -1 && this.lastActionTick == -1L && GameMidlet.player.animState == 0) {
            this.lastActionTick = System.currentTimeMillis() / 100L;
            int plotIndex = -1;
            if (this.actionTile != null) {
                plotIndex = this.findPlotIndex(this.actionTile.x, this.actionTile.y);
            }
            // Feeding uses no plot, so index 0 stands in to keep the action going.
            if (FarmScreen.actionType == 4) {
                plotIndex = 0;
            }
            // The player turns toward the target tile: left when its left edge lies left of the
            // player.
            if (this.actionTile.x * GameMap.tileSize < GameMidlet.player.x) {
                GameMidlet.player.facing = Character.FACING_LEFT;
            }
            else {
                GameMidlet.player.facing = 0;
            }
            GameMidlet.player.lastFacing = GameMidlet.player.facing;
            if (this.selectedCrop != null) {
                this.selectedCrop.selected = false;
                this.selectedCrop = null;
            }
            // A target that is not a plot ends the action at once.
            if (plotIndex == -1) {
                this.endAction();
            }
            else {
                // Type -2 marks this object for removal by endAction. It sits 10 pixels ahead and
                // 5 up; clearing moves it another 5 ahead and 3 higher.
                final Entity cutMarker = new MapObject(-2, GameMidlet.player.x, GameMidlet.player.y - 5, FarmScreen.cutSprite.frameWidth);
                GameMap.objects.addElement(cutMarker);
                int offset = 0;
                if (FarmScreen.actionType == 0) {
                    cutMarker.y = GameMidlet.player.y - 8;
                    offset = 5;
                }
                if (GameMidlet.player.facing == 0) {
                    cutMarker.x = GameMidlet.player.x + 10 + offset;
                }
                else {
                    cutMarker.x = GameMidlet.player.x - 10 - offset;
                }
            }
        }
        // For actions 0, 1 and 2 the player's pose alternates between states 6 and 0 more than
        // every 0.2 seconds, giving a swing animation.
        if (this.lastActionTick != -1L && (FarmScreen.actionType == 1 || FarmScreen.actionType == 0 || FarmScreen.actionType == 2) && System.currentTimeMillis() / 100L - this.lastActionTick > 2L) {
            this.lastActionTick = System.currentTimeMillis() / 100L;
            if (GameMidlet.player.animState == 6) {
                GameMidlet.player.setAnimState((byte)0);
            }
            else {
                GameMidlet.player.setAnimState((byte)6);
            }
        }
        // Now and then a random animal shows a bubble with its needs
        if ((GameMap.mapId == 24 || GameMap.mapId == 53) && FarmScreen.placedCrops.size() > 0 && ++FarmScreen.tipCounter > 250) {
            FarmScreen.tipCounter = 0;
            final FarmAnimal crop = (FarmAnimal)FarmScreen.placedCrops.elementAt(Util.random(FarmScreen.placedCrops.size()));
            String s = "";
            if (crop.needs[0]) {
                s = new StringBuffer(String.valueOf(s)).append(Texts.needFirstText).toString();
            }
            if (crop.needs[1]) {
                if (!s.equals("")) {
                    s = new StringBuffer(String.valueOf(s)).append(", ").toString();
                }
                s = new StringBuffer(String.valueOf(s)).append(Texts.needSecondText).toString();
            }
            if (crop.dirty) {
                if (!s.equals("")) {
                    s = new StringBuffer(String.valueOf(s)).append(", ").toString();
                }
                s = new StringBuffer(String.valueOf(s)).append(Texts.dirtyText).toString();
            }
            // Health below 20 adds the low-health text.
            if (crop.health < 20) {
                if (!s.equals("")) {
                    s = new StringBuffer(String.valueOf(s)).append(", ").toString();
                }
                s = new StringBuffer(String.valueOf(s)).append(Texts.lowHealthText).toString();
            }
            // An animal with no needs gets no bubble, and the counter still restarts.
            if (!s.equals("")) {
                (crop.bubble = new SpeechBubble(25, s, (byte)0)).setPosition(crop.x, crop.y - 45);
            }
        }
    }

    private void endAction() {
        // Removes the action markers (type -2) added when the action started.
        for (int i = 0; i < GameMap.objects.size(); ++i) {
            if (((MapObject)GameMap.objects.elementAt(i)).type == -2) {
                GameMap.objects.removeElementAt(i);
                if (i > 0) {
                    --i;
                }
            }
        }
        this.lastActionTick = -1L;
        int index = -1;
        // The plot is found by its laid-out column and row rather than by findPlotIndex, so
        // layoutPlots must already have set positions.
        if (this.actionTile != null) {
            index = 0;
            while (true) {
                if (index < plots.size()) {
                    Plot plot;
                    if ((plot = (Plot)plots.elementAt(index)).column == this.actionTile.x && plot.row == this.actionTile.y) {
                        break;
                    }
                    ++index;
                }
                else {
                    index = -1;
                    break;
                }
            }
        }
        // No matching plot, as with feeding, just returns the player to idle.
        if (index == -1) {
            FarmScreen.actionType = -1;
            GameMidlet.player.animState = 0;
            GameMidlet.player.frameIndex = 0;
            return;
        }
        // Item actions leave the plot alone; only the built-in clear and water actions are applied
        // here.
        if (FarmScreen.pendingItemId == -1) {
            final Plot plot = (Plot)plots.elementAt(index);
            switch (FarmScreen.actionType) {
                case 0: {
                    // Clearing marks the tile as cleared; updatePlot keeps that state while cropId
                    // stays -1. The server hears of it only when a crop was there.
                    plot.type = this.plotTileCodes[1];
                    plot.stage = 0;
                    GameMap.tiles[plot.row * GameMap.width + plot.column] = plot.type;
                    if (plot.cropId != -1) {
                        Network.getInstance().sendPlant(FarmScreen.farmId, index, -1);
                    }
                    plot.cropId = -1;
                    break;
                }
                case 1: {
                    // Watering clears needsWater and reports item 100 for this plot.
                    plot.type = this.plotTileCodes[4];
                    plot.needsWater = false;
                    GameMap.tiles[plot.row * GameMap.width + plot.column] = plot.type;
                    Network.getInstance().sendUseItem(FarmScreen.farmId, index, 100);
                    break;
                }
            }
        }
        // Idle is restored last so the next startAction begins from a clean state.
        FarmScreen.pendingItemId = -1;
        this.actionTile = null;
        FarmScreen.actionType = -1;
        GameMidlet.player.frameIndex = 0;
        GameMidlet.player.animState = 0;
    }
    
    @Override
    public final void handleInput() {
        if (GameCanvas.touchMode) {
            // After a redirected tap walk, once the player stands idle on the target, facing
            // returns to 0.
            if (this.dragMoved && GameMidlet.player.frameIndex == 0 && GameMidlet.player.x == GameMidlet.player.targetX && GameMidlet.player.y == GameMidlet.player.targetY) {
                this.dragMoved = false;
                GameMidlet.player.facing = 0;
            }
            if (GameCanvas.pointerPressed) {
                final int touchX = GameCanvas.pointerX + Camera.getInstance().offsetX;
                final int touchY = GameCanvas.pointerY + Camera.getInstance().offsetY;
                final int cellSize = GameMap.tileSize * DisplayScale.scale;
                // Tapping the selected tile while a mode is pending activates that mode and
                // consumes the press.
                if (this.pendingMode != null && FarmScreen.selectedTile != null && touchX / cellSize == FarmScreen.selectedTile.x && touchY / cellSize == FarmScreen.selectedTile.y) {
                    this.pendingMode.activate();
                    GameCanvas.pointerPressed = false;
                }
                else if (touchY / cellSize * GameMap.width + touchX / cellSize >= 0 && touchY / cellSize * GameMap.width + touchX / cellSize < GameMap.markers.length && GameMap.markers[touchY / cellSize * GameMap.width + touchX / cellSize] == 51) {
                    final int shiftedX = GameCanvas.pointerX - GameMap.tileSize;
                    GameCanvas.lastPointerX = shiftedX;
                    GameCanvas.pointerX = shiftedX;
                    this.dragMoved = true;
                }
            }
        }
        // Key 5 on the farm maps fires the current mode only when no pendingMode is waiting.
        if (GameCanvas.keys[5]) {
            if (GameMap.mapId == 24 || GameMap.mapId == 53) {
                if (this.currentMode != null && this.pendingMode == null) {
                    this.currentMode.activate();
                }
            }
        }
        super.handleInput();
        GameCanvas.mapView.scroll();
        // The player cannot walk while an action runs.
        if (FarmScreen.actionType == -1) {
            GameMidlet.player.updateMovement();
        }
    }
    
    @Override
    public final void paint(final Graphics graphics) {
        this.paintFarm(graphics);
        super.paint(graphics);
    }
    
    public final void paintFarm(final Graphics graphics) {
        GameCanvas.mapView.paintBackground(graphics);
        GameCanvas.mapView.paintLayers(graphics);
        // Anchor 3 is HCENTER | VCENTER; the arrow sits over the tile's top edge and bobs over 8
        // frames.
        if (FarmScreen.selectedTile != null && FarmScreen.selectedTile.x != -1 && GameMap.mapId != 25) {
            if (this.drawFrame >= 8) {
                this.drawFrame = 0;
            }
            graphics.drawImage(Icons.selectionArrow, (FarmScreen.selectedTile.x * GameMap.tileSize + GameMap.tileSize / 2) * DisplayScale.scale, (FarmScreen.selectedTile.y * GameMap.tileSize - 4 + this.drawFrame / 2) * DisplayScale.scale, 3);
            ++this.drawFrame;
        }
        if (GameMap.mapId != 25) {
            // The farm name is drawn near homePos; at scale 2 the y gains 7 extra pixels.
            GameCanvas.font.drawString(graphics, this.farmName, (FarmScreen.homePos.x + 26) * DisplayScale.scale, (FarmScreen.homePos.y - 14) * DisplayScale.scale + (DisplayScale.scale - 1) * 7, 2);
        }
        GameCanvas.paintEffects(graphics);
        GameMap.paintOverlay(graphics);
    }
    
    public static void loadFarmData(final Vector seeds, final Vector produce, final Vector items, final Vector reserveItems) {
        // The given vectors are kept, not copied, so later changes here also change the caller's
        // vectors.
        FarmScreen.inventory = seeds;
        for (int i = 0, size = seeds.size(); i < size; ++i) {
            final ItemData itemData = (ItemData)FarmScreen.inventory.elementAt(i);
            final SpriteFrame2 cropDef = GameData.getCrop(itemData.id);
            if (cropDef != null) {
                itemData.name = cropDef.name;
            }
        }
        FarmScreen.itemsForSale = produce;
        for (int j = 0, size = produce.size(); j < size; ++j) {
            final ItemData itemData = (ItemData)FarmScreen.itemsForSale.elementAt(j);
            // Produce ids below 50 are crops and take their icon and name from the crop; ids 50 to
            // 99 take the animal icon, with fixed names only for 50 and 51.
            if (itemData.id < 50) {
                itemData.iconIds[0] = GameData.getCrop(itemData.id).iconId;
                itemData.name = GameData.getCrop(itemData.id).name;
            }
            else if (itemData.id < 100) {
                itemData.iconIds[0] = GameData.getAnimalDef(itemData.id).iconId;
                if (itemData.id == 51) {
                    itemData.name = Texts.item51Name;
                }
                else if (itemData.id == 50) {
                    itemData.name = Texts.item50Name;
                }
            }
        }
        FarmScreen.storage = items;
        FarmScreen.reserve = reserveItems;
        // Reserve items take the names of their definitions, which the sell list shows.
        for (int k = 0, size = reserveItems.size(); k < size; ++k) {
            final ItemData itemData = (ItemData)FarmScreen.reserve.elementAt(k);
            final ItemDef itemDef = findItemDef(itemData.id);
            if (itemDef != null) {
                itemData.name = itemDef.name;
            }
        }
    }
    
    public static ItemDef findItemDef(final int id) {
        for (int i = 0; i < GameData.itemDefs.size(); ++i) {
            final ItemDef itemDef = (ItemDef)GameData.itemDefs.elementAt(i);
            if (itemDef.id == id) {
                return itemDef;
            }
        }
        return null;
    }
    
    public static void addItem(final ItemData itemData, final int amount, final byte currency) {
        // The currency is set to the given total, not added to.
        GameMidlet.player.currencies[currency] = amount;
        // Counts of zero or less change nothing besides the currency.
        if (itemData.count <= 0) {
            return;
        }
        // Ids from 111 merge into storage by id; a new entry takes its definition name.
        if (itemData.id >= 111) {
            final ItemData existing = ItemData.find(FarmScreen.storage, itemData.id);
            if (existing != null) {
                existing.count += itemData.count;
                return;
            }
            itemData.name = findItemDef(itemData.id).name;
            FarmScreen.storage.addElement(itemData);
        }
        else if (itemData.id <= 100 && itemData.id < 50) {
            final ItemData existing = ItemData.find(FarmScreen.inventory, itemData.id);
            if (existing != null) {
                existing.count += itemData.count;
            }
            else {
                FarmScreen.inventory.addElement(itemData);
                itemData.name = GameData.getCrop(itemData.id).name;
            }
            if (FarmScreen.inventory.size() == 0) {
                FarmScreen.inventory.addElement(itemData);
            }
        }
    }
    
    public final void enterFarm(final int farmId, final Vector plots, final Vector placedCrops, final byte penExtra, final byte fieldExtra) {
        // The previous id decides below whether animals and the map must be rebuilt.
        final int previousFarmId = FarmScreen.farmId;
        FarmScreen.farmId = farmId;
        VisitState.ready = false;
        // A visitor's farm needs the friend entry for its name; with no entry a message is shown
        // and nothing is rebuilt. Particles in flight are dropped.
        if (farmId != GameMidlet.player.id) {
            final Character friend = Friends.find(farmId);
            if (friend == null) {
                GameCanvas.showMessage(Texts.farmNotFoundMessage);
                return;
            }
            if (friend.displayName == null) {
                friend.loadDisplayName(friend.accountId);
            }
            this.farmName = friend.displayName;
            FarmScreen.effectSprites[0].removeAllElements();
            FarmScreen.effectSprites[1].removeAllElements();
        }
        else {
            this.farmName = GameMidlet.player.displayName;
        }
        // A rebuild happens for a different farm, or when arriving from a map other than 24 or 53.
        final boolean rebuild = farmId != previousFarmId || (GameMap.mapId != 24 && GameMap.mapId != 53);
        if (farmId != previousFarmId) {
            // Another farm's animals leave the map with it.
            for (int i = 0; i < FarmScreen.placedCrops.size(); ++i) {
                GameMap.entities.removeElement(FarmScreen.placedCrops.elementAt(i));
            }
            FarmScreen.placedCrops = new Vector();
        }
        // Plots are always replaced, so a refresh of the same farm updates plot states without a
        // rebuild.
        FarmScreen.plots = plots;
        // Animals are taken from the server only when the map is rebuilt with none loaded.
        if (rebuild && FarmScreen.placedCrops.size() == 0) {
            FarmScreen.placedCrops = placedCrops;
        }
        // Stages and pen leaders are recomputed for whichever animal list is now current.
        updateAnimalStates();
        // The map is rebuilt when arriving from outside maps 24 and 53, or for another farm.
        if (rebuild) {
            // A rebuild resets the selection, the running action and both slot selections.
            FarmScreen.selectedTile = new TilePoint();
            FarmScreen.actionType = -1;
            this.actionTicks = 0;
            PenLayout.selectedIndex = -1;
            CoopLayout.selectedIndex = -1;
            this.plotOrigins = new TilePoint[4];
            // Load state 0 during the rebuild and 1 after it brackets the work for GameCanvas.
            GameCanvas.mapView.setMap(25);
            GameCanvas.loadState = 0;
            try {
                FarmScreen.fieldWidth = FieldLayout.baseWidth + fieldExtra;
                FarmScreen.penWidth = PenLayout.baseWidth + penExtra;
                // Field and pen columns come from the farm corner pixel positions; the pen column
                // is two tiles right of the bottom-right corner.
                final int fieldColumn = FarmScreen.farmTopLeft.x / GameMap.tileSize;
                final int penColumn = FarmScreen.farmBottomRight.x / GameMap.tileSize + 2;
                final InputStream stream = GameMap.openMapStream(25);
                // One byte per tile, read in row order.
                GameMap.tiles = new short[stream.available()];
                for (int i = 0; i < GameMap.tiles.length; ++i) {
                    GameMap.tiles[i] = (short)stream.read();
                }
                // Widen the map by repeating the tiles of the field and pen columns
                final short[] widened = new short[GameMap.tiles.length + GameMap.height * (fieldExtra + penExtra)];
                int pos = 0;
                for (int j = 0; j < GameMap.tiles.length; ++j) {
                    widened[pos] = GameMap.tiles[j];
                    ++pos;
                    if (j % GameMap.width == fieldColumn) {
                        for (int k = 0; k < fieldExtra; ++k, ++pos) {
                            widened[pos] = GameMap.tiles[j];
                        }
                    }
                    if (j % GameMap.width == penColumn) {
                        for (int l = 0; l < penExtra; ++l, ++pos) {
                            widened[pos] = GameMap.tiles[j];
                        }
                    }
                }
                // The width must grow together with the array, or every row * width + column index
                // would be wrong.
                GameMap.width += fieldExtra + penExtra;
                GameMap.tiles = widened;
                GameMap.objects.removeAllElements();
                GameCanvas.mapView.load(null, GameMap.mapId + 1, true);
                // The player shifts right by the pen columns only.
                GameMidlet.player.x += penExtra * GameMap.tileSize;
                // Object 849 lands in the field at a random column within the first fieldWidth - 2
                // and one of three rows.
                GameMap.placeObject(849, FarmScreen.farmTopLeft.x + 12 + Util.random(FarmScreen.fieldWidth - 2) * GameMap.tileSize, FarmScreen.farmTopLeft.y + 12 + Util.random(3) * GameMap.tileSize);
            }
            catch (Exception ex) {
                System.out.println("ERROR FARM");
            }
            FarmScreen.cropSlots = new Vector();
            FarmScreen.animalSlots = new Vector();
            // Coop slots (kind 1) get marker 87 and object -8; pen slots (kind 2) get marker 86
            // and object -7. collectAtSlot looks for these markers.
            placeGroup(1, CoopLayout.slotOrigin, (byte)87, -8, FarmScreen.cropSlots);
            placeGroup(2, PenLayout.slotOrigin, (byte)86, -7, FarmScreen.animalSlots);
            // Each animal is prepared before it joins the map entities.
            for (int i = 0; i < FarmScreen.placedCrops.size(); ++i) {
                final FarmAnimal animal = (FarmAnimal)FarmScreen.placedCrops.elementAt(i);
                animal.prepare();
                GameMap.entities.addElement(animal);
            }
            GameCanvas.loadState = 1;
            GameCanvas.closePopup();
        }
        // Plots, the buy-land sign and objects 100 to 799 are removed before layoutPlots adds them
        // again, so refreshes never duplicate them.
        for (int i = 0; i < GameMap.objects.size(); ++i) {
            final MapObject object;
            if (((object = (MapObject)GameMap.objects.elementAt(i)).type < 800 && object.type >= 100) || object.type == -3 || object instanceof Plot) {
                GameMap.objects.removeElement(object);
                --i;
            }
        }
        this.layoutPlots();
        // The entry counts as a request, which restarts the 300 second refresh timer.
        this.lastSaveTime = System.currentTimeMillis();
        // show runs only when another screen is current, so a refresh does not show it again.
        if (GameCanvas.currentScreen != this) {
            super.show();
        }
    }
    
    private static void placeGroup(final int kind, final TilePoint origin, final byte marker, final int objectType, final Vector slots) {
        int placed = 0;
        // One slot per distinct definition id of the given kind with a sprite; two chickens and a
        // duck, for example, give two slots.
        for (int i = 0; i < FarmScreen.placedCrops.size(); ++i) {
            final FarmAnimal animal = (FarmAnimal)FarmScreen.placedCrops.elementAt(i);
            final AnimalDef animalDef = GameData.getAnimalDef(animal.defId);
            if (animalDef.kind == kind && animalDef.spriteId != -1) {
                boolean exists = false;
                for (int j = 0; j < slots.size(); ++j) {
                    if (((TilePoint)slots.elementAt(j)).id == animal.defId) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    // Slots run rightward from origin, one tile apart, in the order definitions
                    // first appear.
                    final int slotX = origin.x + placed * GameMap.tileSize;
                    slots.addElement(new TilePoint(slotX, origin.y, animal.defId));
                    final int tileIndex = GameMap.tileIndexAt(slotX, origin.y);
                    GameMap.markers[tileIndex] = marker;
                    GameMap.placeObject(objectType, slotX, origin.y);
                    ++placed;
                }
            }
        }
    }
    
    public static void updateAnimalStates() {
        final Vector leaders = new Vector();
        // For pen animals, the first animal of each definition leads itself; later ones get its
        // id, stored in the TilePoint's x.
        for (int i = 0; i < FarmScreen.placedCrops.size(); ++i) {
            final FarmAnimal animal = (FarmAnimal)FarmScreen.placedCrops.elementAt(i);
            final AnimalDef animalDef = GameData.getAnimalDef(animal.defId);
            if (animal instanceof PenAnimal) {
                boolean found = false;
                for (int j = 0; j < leaders.size(); ++j) {
                    final TilePoint leader;
                    if ((leader = (TilePoint)leaders.elementAt(j)).id == animal.defId) {
                        ((PenAnimal)animal).leaderId = leader.x;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    ((PenAnimal)animal).leaderId = animal.id;
                    leaders.addElement(new TilePoint(animal.id, 0, animal.defId));
                }
            }
            int stageLength;
            // Growth runs in three stages; with growMinutes 30 a stage lasts 600, so age 1300
            // gives stage 2. A zero stage length leaves the stage unchanged.
            if ((stageLength = animalDef.growMinutes * 60 / 3) > 0) {
                animal.stage = animal.age / stageLength;
            }
            // Stages stop at 2.
            if (animal.stage > 2) {
                animal.stage = 2;
            }
            // Age -1 and kind 3 animals always show stage 0.
            if (animal.age == -1 || animalDef.kind == 3) {
                animal.stage = 0;
            }
        }
    }
    
    public final void plantCrop(final int plotIndex, final int seedId) {
        // Only applies on maps 24 and 53; without the seed nothing changes.
        if (GameMap.mapId != 24 && GameMap.mapId != 53) {
            return;
        }
        final ItemData seed = ItemData.find(FarmScreen.inventory, seedId);
        if (seed != null) {
            final Plot plot;
            (plot = (Plot)FarmScreen.plots.elementAt(plotIndex)).cropId = seedId;
            plot.type = this.plotTileCodes[4];
            GameMap.tiles[plot.row * GameMap.width + plot.column] = plot.type;
            plot.stage = 0;
            plot.hasWeeds = false;
            plot.hasBugs = false;
            plot.age = 0;
            plot.plantedAt = 0L;
            plot.health = 100;
            plot.pickState = 0;
            // One seed is used, and a used-up seed leaves the inventory.
            --seed.count;
            if (seed.count <= 0) {
                FarmScreen.inventory.removeElement(seed);
            }
        }
    }
    
    public final void updatePlot(final int index) {
        final Plot plot;
        if ((plot = (Plot)FarmScreen.plots.elementAt(index)).cropId == -1) {
            // A cleared plot stays cleared: the server keeps no such state, and a refresh
            // must not undo it before a seed is planted.
            if (plot.type != this.plotTileCodes[1]) {
                plot.type = this.plotTileCodes[2];
            }
        }
        else {
            // Growth runs in five stages; with growMinutes 10 a stage lasts 120, so age 300 gives
            // stage 2, capped at 5.
            final SpriteFrame2 crop;
            final int stageLength = (crop = GameData.getCrop(plot.cropId)).growMinutes * 60 / 5;
            plot.stage = plot.age / stageLength;
            if (plot.stage >= 5) {
                plot.stage = 5;
            }
            // Stage 6 marks a withered or already picked crop
            if (plot.age < 0 || plot.age - crop.growMinutes * 60 > crop.lifeMinutes * 60 || plot.pickState == 100 || plot.stage < 0) {
                plot.stage = 6;
            }
            // A planted plot shows code 3 while it needs water and code 4 otherwise.
            if (plot.needsWater) {
                plot.type = this.plotTileCodes[3];
            }
            else {
                plot.type = this.plotTileCodes[4];
            }
        }
        // The tile is written in every case, so the map always matches the plot's state.
        GameMap.tiles[plot.row * GameMap.width + plot.column] = plot.type;
    }
    
    public static void addHarvest(final int plotIndex, final int amount) {
        final Plot plot = (Plot)FarmScreen.plots.elementAt(plotIndex);
        // Only the owner's plot becomes picked and loses weeds and bugs; a visitor's harvest
        // leaves it as it was.
        if (FarmScreen.farmId == GameMidlet.player.id) {
            plot.stage = 6;
            plot.pickState = 100;
            plot.hasWeeds = false;
            plot.hasBugs = false;
        }
        // The floating icon uses frame 5 of the crop, placed at the plot's tile.
        if (amount > 0) {
            final SpriteFrame2 crop = GameData.getCrop(plot.cropId);
            final Frame frame = GameData.frames[crop.frameIds[5]];
            GameCanvas.addFloatingIcon(amount, plot.column * GameMap.tileSize + 11, plot.row * GameMap.tileSize, Util.cropImage(frame.srcX * DisplayScale.scale, frame.srcY * DisplayScale.scale, frame.width * DisplayScale.scale, frame.height * DisplayScale.scale, GameData.images[frame.imageId]), -1);
        }
        // The amount merges into the sale list by crop id, or starts a new entry with the crop's
        // icon and name.
        final ItemData existing = ItemData.find(FarmScreen.itemsForSale, plot.cropId);
        if (existing != null) {
            existing.count += amount;
            return;
        }
        final ItemData produce = new ItemData();
        produce.id = (byte)plot.cropId;
        produce.count = amount;
        produce.iconIds[0] = GameData.getCrop(plot.cropId).iconId;
        produce.name = GameData.getCrop(plot.cropId).name;
        FarmScreen.itemsForSale.addElement(produce);
    }
    
    public static void collectProduce(final int animalId, final int amount) {
        final FarmAnimal animal;
        // Zero or negative amounts, or an unknown animal, change nothing.
        if (amount <= 0 || (animal = findAnimal(animalId)) == null) {
            return;
        }
        final AnimalDef animalDef = GameData.getAnimalDef(animal.defId);
        // Products are keyed by the animal's definition id in the sale list.
        final ItemData existing = ItemData.find(FarmScreen.itemsForSale, animal.defId);
        if (existing != null) {
            existing.count += amount;
        }
        else {
            final ItemData produce = new ItemData();
            produce.id = (short)animal.defId;
            produce.count = amount;
            produce.name = animalDef.name;
            produce.iconIds[0] = animalDef.iconId;
            FarmScreen.itemsForSale.addElement(produce);
        }
        // The floating icon appears above the animal's coop or pen slot, and only when the sprite
        // image exists.
        if (GameData.getImage(animalDef.spriteId) != null) {
            TilePoint slot = null;
            if (animalDef.kind == 1) {
                slot = findSlotByCrop(FarmScreen.cropSlots, animal.defId);
            }
            else if (animalDef.kind == 2) {
                slot = findSlotByCrop(FarmScreen.animalSlots, animal.defId);
            }
            if (slot != null) {
                GameCanvas.addFloatingIcon(amount, slot.x, slot.y - 25, GameData.getImage(animalDef.spriteId).image, -1);
            }
        }
    }
    
    private static TilePoint findSlotByCrop(final Vector slots, final int defId) {
        for (int i = 0; i < slots.size(); ++i) {
            final TilePoint slot;
            if ((slot = (TilePoint)slots.elementAt(i)).id == defId) {
                return slot;
            }
        }
        return null;
    }
    
    public static void setStatusMessage(final int targetFarmId, final int amount, final byte currency, final String message) {
        // Replies for a farm other than the one shown are ignored.
        if (targetFarmId != FarmScreen.farmId) {
            return;
        }
        GameMidlet.player.currencies[currency] = amount;
        GameCanvas.showMessage(message);
    }
    
    public static void refreshFarm(final int targetFarmId) {
        Network.getInstance().requestFarm(targetFarmId);
    }
    
    public final void openShopMenu() {
        final Vector vector = new Vector();
        // The shop's first tab holds one entry per seed index followed by one per animal
        // definition.
        for (int i = 0; i < GameData.seeds.length; ++i) {
            final int index = i;
            vector.addElement(new PlotItem(Texts.selectLabel, new BuySeedAction(this, index), index));
        }
        for (int j = 0, size = GameData.animalDefs.size(); j < size; ++j) {
            final AnimalDef animalDef = (AnimalDef)GameData.animalDefs.elementAt(j);
            vector.addElement(new AnimalShopEntry(Texts.selectLabel, new BuyAnimalAction(this, animalDef), animalDef, j));
        }
        Canvas2.getInstance().show();
        // Three tabs: seeds and animals, buyable items, and the sell list.
        Canvas2.getInstance().setTabs(new String[] { Texts.shopTabTitle, Texts.toolsTabTitle, Texts.sellTabTitle }, new Vector[] { vector, this.buildBuyList(), this.buildSellList() }, null);
    }
    
    public final Vector buildBuyList() {
        final Vector vector = new Vector();
        for (int i = 0; i < GameData.itemDefs.size(); ++i) {
            final ItemDef itemDef;
            // Only buyable definitions with a price in at least one currency are listed.
            if ((itemDef = (ItemDef)GameData.itemDefs.elementAt(i)).buyable && (itemDef.premiumPrice > 0 || itemDef.price > 0)) {
                vector.addElement(new ItemShopEntry(Texts.selectLabel, new BuyItemAction(this, itemDef), itemDef, i));
            }
        }
        return vector;
    }
    
    public final Vector buildSellList() {
        final Vector vector = new Vector();
        // Produce comes first, then reserve items; each entry keeps its index within its own list.
        for (int size = FarmScreen.itemsForSale.size(), i = 0; i < size; ++i) {
            final int index = i;
            final ItemData itemData = (ItemData)FarmScreen.itemsForSale.elementAt(index);
            vector.addElement(new ProduceEntry(Texts.itemsTitle, new SellProduceAction(this, itemData), itemData, index));
        }
        for (int j = 0; j < FarmScreen.reserve.size(); ++j) {
            final int index = j;
            final ItemData itemData = (ItemData)FarmScreen.reserve.elementAt(j);
            final ItemDef itemDef = findItemDef(itemData.id);
            vector.addElement(new UnitSlotAction("", new SellItemAction(this, itemDef), itemDef, index, itemData));
        }
        return vector;
    }
    
    public final void openSellMenu() {
        // Only the owner may open it.
        if (GameMidlet.player.id != FarmScreen.farmId) {
            GameCanvas.showMessage(Texts.notOwnerMessage);
            return;
        }
        final Vector vector = new Vector();
        // The storage tab shows one slot per seed, then one per stored item, with actions that do
        // nothing.
        for (int i = 0; i < FarmScreen.inventory.size(); ++i) {
            vector.addElement(new ListItemAction("", new NoOpAction(), i));
        }
        for (int j = 0; j < FarmScreen.storage.size(); ++j) {
            vector.addElement(new MenuItemSlot("", new NoOpAction(), j));
        }
        Canvas2.getInstance().show();
        Canvas2.getInstance().setTabs(new String[] { Texts.sellTabTitle, Texts.storageTabTitle }, new Vector[] { this.buildSellList(), vector }, null);
    }
    
    public final void onAction(final int button) {
        switch (button) {
            case 51: {
                // Both land payments reset the refresh timer and ask for the farm again to show
                // the result.
                Network.getInstance().sendPayLand(FarmScreen.farmId, 1);
                this.lastSaveTime = System.currentTimeMillis();
                Network.getInstance().requestFarm(FarmScreen.farmId);
                break;
            }
            case 52: {
                Network.getInstance().sendPayLand(FarmScreen.farmId, 2);
                this.lastSaveTime = System.currentTimeMillis();
                Network.getInstance().requestFarm(FarmScreen.farmId);
                break;
            }
            case 0: {
                final FarmScreen farmScreen = this;
                // The first pass handles empty plots: uncleared ones get the plot menu so they can
                // be cleared, and cleared ones the seed menu.
                final int index = this.findPlotIndex(FarmScreen.selectedTile.x, FarmScreen.selectedTile.y);
                if (index >= 0 && index < FarmScreen.plots.size()) {
                    final Plot plot = (Plot)FarmScreen.plots.elementAt(index);
                    if (plot.cropId == -1 && plot.type != farmScreen.plotTileCodes[1]) {
                        farmScreen.showPlotMenu(plot);
                        return;
                    }
                    if (plot.cropId == -1 && plot.type == farmScreen.plotTileCodes[1]) {
                        farmScreen.showInventoryMenu();
                        return;
                    }
                }
                final FarmScreen farmScreen2 = this;
                // On map 25 nothing more happens.
                if (GameMap.mapId == 25) {
                    return;
                }
                final int index2 = this.findPlotIndex(FarmScreen.selectedTile.x, FarmScreen.selectedTile.y);
                final int size = FarmScreen.plots.size();
                // The slot right after the last plot is the buy-land sign
                if (index2 - size == 0) {
                    GameCanvas.showWaiting();
                    Network.getInstance().sendBuyLand(FarmScreen.farmId);
                }
                if (index2 >= 0 && index2 < size) {
                    final Plot plot = (Plot)FarmScreen.plots.elementAt(index2);
                    if (plot.cropId == -1) {
                        farmScreen2.showInventoryMenu();
                    }
                    else {
                        // Stage 5 is ripe and gets harvested; other stages open the plot menu.
                        if (plot.stage == 5) {
                            final FarmScreen farmScreen3 = farmScreen2;
                            final int index3 = farmScreen2.findPlotIndex(FarmScreen.selectedTile.x, FarmScreen.selectedTile.y);
                            final Plot ripePlot = (Plot)FarmScreen.plots.elementAt(index3);
                            if (GameMidlet.player.id != FarmScreen.farmId) {
                                VisitState.visiting = true;
                                // A visitor may take a ripe plot once: pickState 20 or more means
                                // it was already taken, and the flag is set before the request.
                                if (ripePlot.pickState >= 20) {
                                    GameCanvas.showMessage(Texts.alreadyTakenMessage);
                                    return;
                                }
                                ripePlot.pickState = 20;
                                GameCanvas.addFloatingText(Texts.takenText, ripePlot.column * GameMap.tileSize + 11, ripePlot.row * GameMap.tileSize, 1, -1);
                                // While queueDelay is positive a visitor's harvest waits in
                                // pendingActions until resetState runs it.
                                if (VisitState.queueDelay > 0) {
                                    if (farmScreen3.pendingActions == null) {
                                        farmScreen3.pendingActions = new Vector();
                                    }
                                    farmScreen3.pendingActions.addElement(new HarvestTask(index3));
                                    return;
                                }
                            }
                            Network.getInstance().sendHarvest(FarmScreen.farmId, index3);
                        }
                        else {
                            farmScreen2.showPlotMenu(plot);
                        }
                    }
                }
                break;
            }
            case 1: {
                // A visitor on a farm map is asked about leaving instead of getting the quick
                // menu.
                if (VisitState.visiting && (GameMap.mapId == 24 || GameMap.mapId == 53)) {
                    // A visitor is asked whether to leave instead.
                    requestExit();
                    break;
                }
                GameCanvas.popup.showList(QuickMenu.build(), 0);
                break;
            }
            case 2: {
                this.showAnimalMenu();
                break;
            }
            case 53: {
                // Id 53 is the confirmed clear from confirmClearPlot.
                this.startAction((byte)0, -1);
                GameCanvas.closePopup();
                break;
            }
            case 3: {
                this.showFeedMenu();
                break;
            }
            case 54: {
                // Id 54 is the confirmed exit from requestExit.
                this.resetState();
                return;
            }
        }
    }
    
    protected final void showConfirm(final AnimalDef animalDef) {
        // Both prices of the definition are offered, each with its own payment action.
        GameCanvas.showPriceDialog(animalDef.prices[0], animalDef.prices[1], new SecondaryRequestAction(animalDef), new PrimaryRequestAction(animalDef), null);
    }
    
    public static void requestExit() {
        // Only on farm maps; the popup is hidden and the confirmed answer arrives as 54 in
        // onAction.
        if (GameMap.mapId == 24 || GameMap.mapId == 53) {
            GameCanvas.popup.visible = false;
            GameCanvas.popup.active = false;
            GameCanvas.askConfirm(Texts.exitConfirmMessage, 54);
        }
    }
    
    public static boolean useStoredItem(final short itemId, final int target) {
        // Sends the use request only when the item is in storage; it returns false either way.
        if (ItemData.find(FarmScreen.storage, itemId) == null) {
            return false;
        }
        Network.getInstance().sendUseItem(FarmScreen.farmId, target, itemId);
        return false;
    }
    
    public final void showCropMenu(final byte target) {
        final Vector vector = new Vector();
        for (int i = 0; i < FarmScreen.storage.size(); ++i) {
            final ItemData itemData = (ItemData)FarmScreen.storage.elementAt(i);
            final ItemDef itemDef;
            // Lists kind 5 items aimed at the given target or at 101; the popup skips the touch
            // enlargement the other menus add.
            if (((itemDef = findItemDef(itemData.id)).target == target || itemDef.target == 101) && itemDef.kind == 5) {
                vector.addElement(new ItemEntry(new StringBuffer(String.valueOf(itemDef.name)).append("(").append(itemData.count).append(")").toString(), new AssignValueAction(target, itemData), itemDef));
            }
        }
        GameCanvas.popup.show(vector, GameCanvas.popupAnchor, GameMap.tileSize * DisplayScale.scale, GameMap.tileSize * DisplayScale.scale);
    }
    
    private void collectFromAnimal(final FarmAnimal animal, final TilePoint slot) {
        // A visitor's collection shows the taken text and may wait in pendingActions, which
        // onListSelect creates for visitors; the owner's is sent at once.
        if (VisitState.visiting && FarmScreen.farmId != GameMidlet.player.id) {
            GameCanvas.addFloatingText(Texts.takenText, slot.x, slot.y - 25, 1, -1);
            if (VisitState.queueDelay > 0) {
                this.pendingActions.addElement(new CollectTask(animal));
                return;
            }
            Network.getInstance().sendCollect(FarmScreen.farmId, animal.id);
        }
        else {
            Network.getInstance().sendCollect(FarmScreen.farmId, animal.id);
        }
    }
    
    /**
     * Standing in front of a coop slot (marker 87) or a pen slot (marker 86) collects the products
     * of that slot's animals, once each time the player comes to the slot.
     */
    private void collectAtSlot(final byte marker, final int tileIndex) {
        // -1 when the tile is not such a slot, so leaving a slot resets the stored index and the
        // next arrival collects again.
        final int coopSlot = (marker == 87) ? findSlotAt(FarmScreen.cropSlots, tileIndex) : -1;
        final int penSlot = (marker == 86) ? findSlotAt(FarmScreen.animalSlots, tileIndex) : -1;
        if (coopSlot != CoopLayout.selectedIndex) {
            CoopLayout.selectedIndex = coopSlot;
            this.onListSelect(1, coopSlot, FarmScreen.cropSlots);
        }
        if (penSlot != PenLayout.selectedIndex) {
            PenLayout.selectedIndex = penSlot;
            this.onListSelect(2, penSlot, FarmScreen.animalSlots);
        }
    }

    private static int findSlotAt(final Vector slots, final int tileIndex) {
        // A slot matches when its pixel position falls in the given tile.
        for (int i = 0; i < slots.size(); ++i) {
            final TilePoint slot = (TilePoint)slots.elementAt(i);
            if (GameMap.tileIndexAt(slot.x, slot.y) == tileIndex) {
                return i;
            }
        }
        return -1;
    }
    
    public final void onListSelect(final int kind, final int index, final Vector slots) {
        // Out-of-range indexes, including the -1 from leaving a slot, do nothing.
        if (index < 0 || index >= slots.size()) {
            return;
        }
        // Any interaction on another player's farm marks the visit, and queued tasks then need a
        // vector.
        if (GameMidlet.player.id != FarmScreen.farmId) {
            VisitState.visiting = true;
        }
        if (VisitState.visiting && this.pendingActions == null) {
            this.pendingActions = new Vector();
        }
        final TilePoint slot = (TilePoint)slots.elementAt(index);
        for (int i = 0; i < FarmScreen.placedCrops.size(); ++i) {
            final FarmAnimal animal = (FarmAnimal)FarmScreen.placedCrops.elementAt(i);
            final AnimalDef animalDef = GameData.getAnimalDef(animal.defId);
            // Counts are zeroed before requesting, so the same products are not collected twice;
            // only animals whose kind matches the slot kind are collected.
            if (animal.productCount > 0 && slot.id == animal.defId) {
                animal.productCount = 0;
                if (kind == 1 && animalDef.kind == kind) {
                    this.collectFromAnimal(animal, slot);
                }
                if (kind == 2 && animalDef.kind == kind) {
                    this.collectFromAnimal(animal, slot);
                }
            }
        }
    }
    
    public final void onItemSold(final int amount, final int coins, final short itemId) {
        // The coin total is set; the sold entry then leaves the sale list, or the reserve when it
        // is not produce.
        GameMidlet.player.currencies[1] = coins;
        GameCanvas.showMessage(new StringBuffer(String.valueOf(Texts.consumedPrefix)).append(amount).append(Texts.consumedSuffix).toString());
        final ItemData produce = ItemData.find(FarmScreen.itemsForSale, itemId);
        if (produce == null) {
            FarmScreen.reserve.removeElement(ItemData.find(FarmScreen.reserve, itemId));
        }
        else {
            FarmScreen.itemsForSale.removeElement(produce);
        }
        // An open shop is rebuilt: on map 25 the shop reopens on its sell tab (index 2), elsewhere
        // the sell menu reopens.
        if (GameCanvas.currentScreen == Canvas2.getInstance()) {
            Canvas2.getInstance().clearTabs();
            if (GameMap.mapId == 25) {
                this.openShopMenu();
                Canvas2.getInstance().selectTab(2);
            }
            else {
                this.openSellMenu();
            }
        }
        GameCanvas.closePopup();
    }
    
    public static void removeSoldAnimal(final int animalId, final int coins) {
        final FarmAnimal animal;
        if ((animal = findAnimal(animalId)) != null) {
            // The gain is the new total minus the current coins, shown with the animal's current
            // frame above it.
            final int gained = coins - GameMidlet.player.currencies[1];
            GameMap.selectedObject = null;
            final Image image = GameData.getImage(GameData.getAnimalDef(animal.defId).stageSpriteIds[animal.stage]).image;
            GameCanvas.addFloatingIcon(gained, animal.x, animal.y - 7, Util.cropImage(0, animal.frameIndex * animal.frameHeight, image.getWidth(), animal.frameHeight, image), -1);
            FarmScreen.placedCrops.removeElement(animal);
            GameMap.entities.removeElement(animal);
        }
        // Coins are updated even when the animal is not found.
        GameMidlet.player.currencies[1] = coins;
    }
    
    public final void showText(final byte command, final String message) {
        GameCanvas.showConfirmDialog(message, new ServerCommandAction(command));
    }
    
    public final void resetState() {
        // Queued visitor harvests and collections are executed before leaving, so they are not
        // lost.
        if (this.pendingActions != null) {
            for (int i = 0; i < this.pendingActions.size(); ++i) {
                ((Action)this.pendingActions.elementAt(i)).execute();
            }
        }
        PenLayout.selectedIndex = -1;
        CoopLayout.selectedIndex = -1;
        this.pendingActions = null;
        this.focusObject = null;
        this.pendingMode = null;
        // The plot vector is emptied in place, which also empties the vector that was passed to
        // enterFarm.
        FarmScreen.plots.removeAllElements();
        MapLoader.getInstance().load(25, 0);
    }
    
    public static void clearAssets() {
        // Nulling cutSprite makes the next loadAssets call load everything again.
        FarmScreen.cutSprite = null;
        FarmScreen.buyLandImage = null;
        FarmScreen.viewSprite = null;
        FarmScreen.buttonImages = null;
        FarmScreen.waterSprite = null;
    }
    
    public final void resetAll() {
        // Dropping the queue first means resetState runs no queued actions.
        this.pendingActions = null;
        this.resetState();
    }
    
    public static FarmAnimal findAnimal(final int animalId) {
        for (int i = 0; i < FarmScreen.placedCrops.size(); ++i) {
            final FarmAnimal animal;
            if ((animal = (FarmAnimal)FarmScreen.placedCrops.elementAt(i)).id == animalId) {
                return animal;
            }
        }
        return null;
    }

    /**
     * Sends the plant request for the chosen seed only when the selected tile is a bought plot.
     */
    static void plantFromInventory(final FarmScreen screen, final int seedIndex) {
        final int plotIndex;
        if ((plotIndex = screen.findPlotIndex(FarmScreen.selectedTile.x, FarmScreen.selectedTile.y)) >= 0 && plotIndex < FarmScreen.plots.size()) {
            final ItemData seed = (ItemData)FarmScreen.inventory.elementAt(seedIndex);
            Network.getInstance().sendPlant(FarmScreen.farmId, plotIndex, seed.id);
        }
    }

    static void confirmClearPlot(final FarmScreen screen, final Plot plot) {
        // A growing crop needs confirmation, which returns as 53 in onAction; otherwise clearing
        // starts at once.
        if (plot.cropId != -1 && plot.stage < 6) {
            GameCanvas.askConfirm(Texts.clearConfirmMessage, 53);
            return;
        }
        screen.startAction((byte)0, -1);
        GameCanvas.closePopup();
    }

    static void startFeeding(final FarmScreen screen, final int itemId) {
        // Feeding is action type 4 with an item id, so endAction leaves plots unchanged.
        screen.startAction((byte)4, itemId);
    }

    static void requestPurchase(final FarmScreen screen, final int id, final int category) {
        // Every category except 3 needs an amount first; without one the prompt opens and the
        // purchase waits.
        if (category != 3 && !Canvas2.hasAmount()) {
            Canvas2.promptAmount();
            return;
        }
        final int amount = Canvas2.getAmount();
        int price = 0;
        int premiumPrice = 0;
        // Category 0 prices come from the crop, 2 from farm data and 4 from the item definition;
        // other categories leave both prices 0.
        if (category == 0) {
            final SpriteFrame2 crop;
            price = (crop = GameData.getCrop(id)).prices[0];
            premiumPrice = crop.prices[1];
        }
        else if (category == 2) {
            price = GameData.getFarmData(id).prices[0];
            premiumPrice = GameData.getFarmData(id).prices[1];
        }
        else {
            final ItemDef itemDef;
            if (category == 4 && (itemDef = findItemDef(id)) != null) {
                price = itemDef.price;
                premiumPrice = itemDef.premiumPrice;
            }
        }
        // Totals scale with the amount; a price of 15 with amount 4 asks for 60.
        GameCanvas.showPriceDialog(price * amount, premiumPrice * amount, new PayCoinsAction(id, amount, price), new PayGemsAction(id, amount, premiumPrice), null);
    }

    static void confirmItem(final FarmScreen screen, final short itemId) {
        // The confirmed choice runs a ConfirmItemAction for the given id.
        GameCanvas.showConfirmDialog(Texts.itemConfirmMessage, new ConfirmItemAction(itemId));
    }

    static Vector getInventory() {
        // Returns the live seed vector, so callers see and make changes in place.
        return FarmScreen.inventory;
    }
}
