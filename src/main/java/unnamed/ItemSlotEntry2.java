/*
 * Menu entry that draws sprite frame `index` centred in its cell. When info display is on and this
 * entry is selected, it refills the info panel with the slot name, its label and the player's
 * count.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

final class ItemSlotEntry2 extends MenuItem {

    private final int index;
    private final String[] labels;

    ItemSlotEntry2(String title, Action action, int index, String[] labels) {
        super(title, action);
        this.index = index;
        this.labels = labels;
    }

    public final void paint(Graphics graphics, int x, int y) {
        Icons.sprites.drawFrame(this.index, x + Canvas2.itemSize / 2, y + Canvas2.itemSize / 2, 0, 3, graphics);
    }

    public final void onSelect() {
        // selection index is offset by the session's item entries
        if(Canvas2.showInfo && Canvas2.selectedIndex - Session.getInstance().items.size() == this.index) {
            // For example, with two session items, index 1 is shown when selectedIndex is 3.
            Canvas2.clearInfo();
            Canvas2.addInfoLine(Texts.slotName + Texts.slotNames[this.index]);
            // labels is indexed by this entry's own index, so it needs more than index elements.
            Canvas2.addInfoLine(Texts.labelPrefix + this.labels[this.index] + Texts.labelSuffix);
            Canvas2.addInfoLine(Texts.countPrefix + GameMidlet.player.count);
        }

    }
}
