package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu entry for one storage slot. The item is looked up once, at construction.
 */
final class MenuItemSlot extends MenuItem
{

    private ItemData item;
    private final int slot;

    MenuItemSlot(String s, Action action, int i)
    {
        super(s, action);
        slot = i;
        item = (ItemData)FarmScreen.storage.elementAt(i);
    }

    public final void paint(Graphics g, int i, int j)
    {
        ItemDef itemdef = FarmScreen.findItemDef(item.id);
        itemdef.drawIcon(g, i + Canvas2.itemSize / 2, j + Canvas2.itemSize / 2);
    }

    public final void onSelect()
    {
        // Slots follow the inventory entries in the selection, hence the offset. The amount shown
        // drops by one per element of effectSprites[1] for target 4, or effectSprites[0] for
        // target 1, so 5 with two elements shows 3.
        if (Canvas2.showInfo && slot == Canvas2.selectedIndex - FarmScreen.getInventory().size())
        {
            Canvas2.clearInfo();
            Canvas2.addInfoLine(FarmScreen.findItemDef(item.id).name);
            ItemDef def = FarmScreen.findItemDef(item.id);
            int i = item.count;
            if (def.target == 4)
            {
                i -= FarmScreen.effectSprites[1].size();
            }
            else if (def.target == 1)
            {
                i -= FarmScreen.effectSprites[0].size();
            }
            Canvas2.addInfoLine((new StringBuffer()).append(Texts.quantityLabel).append(i).toString());
        }
    }
}
