/*
 * Menu entry for a unit slot. It paints the icon of an ItemDef view centred in the cell. When info
 * display is on and it is the selected entry, it shows the view's name, the entry's name and the
 * status line from Icons.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class UnitSlotAction extends MenuItem {

    private final ItemDef view;
    private final int index;
    private final ItemData entry;

    /**
     * view supplies the icon and first info line, while entry supplies the name line.
     */
    UnitSlotAction(String title, Action action, ItemDef view, int index, ItemData entry) {
        super(title, action);
        this.view = view;
        this.index = index;
        this.entry = entry;
    }

    public final void paint(Graphics graphics, int x, int y) {
        this.view.drawIcon(graphics, x + Canvas2.itemSize / 2, y + Canvas2.itemSize / 2);
    }

    public final void onSelect() {
        // selection index is offset by the items for sale listed before this entry
        if(Canvas2.showInfo && this.index == Canvas2.selectedIndex - FarmScreen.itemsForSale.size()) {
            // For example, with three items for sale, index 0 matches when selectedIndex is 3.
            Canvas2.clearInfo();
            Canvas2.addInfoLine(this.view.name);
            Canvas2.addInfoLine(Texts.namePrefix + this.entry.name);
            Canvas2.addInfoLine(Icons.getStatusLine());
        }

    }
}
