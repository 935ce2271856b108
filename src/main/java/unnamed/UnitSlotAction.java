package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu entry for a unit. When selected, it lists the view name, the entry name and a description.
 */
final class UnitSlotAction extends MenuItem {

    private final ItemDef view;
    private final int index;
    private final ItemData entry;

    UnitSlotAction(String title, Action action, ItemDef view, int index, ItemData entry) {
        super(title, action);
        this.view = view;
        this.index = index;
        this.entry = entry;
    }

    /**
     * The view is drawn at the centre of the tile, half a tile in from x and y.
     */
    public final void paint(Graphics graphics, int x, int y) {
        this.view.draw(graphics, x + Canvas2.tileSize / 2, y + Canvas2.tileSize / 2);
    }

    public final void activate() {
        // selection index is offset by the items for sale listed before this entry
        if(Canvas2.active && this.index == Canvas2.selected - FarmScreen.itemsForSale.size()) {
            Canvas2.clearMenu();
            Canvas2.addLine(this.view.name);
            Canvas2.addLine(Texts.namePrefix + this.entry.name);
            Canvas2.addLine(Icons.describe());
        }

    }
}
