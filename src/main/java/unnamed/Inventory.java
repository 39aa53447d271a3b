/*
 * Holds the player's gold, a list of item entries and a list of shop-item stacks capped at 99. It
 * persists them as one record in the "mother" record store and animates a hand sprite that
 * comforts the baby. The constructor loads the saved record, or seeds defaults when no record id
 * is cached under the "mom" key. saveToStore writes the same fields in the same order, so the two
 * methods must change together. The add and remove methods keep itemCount and stackCount in step
 * with the two vectors, and the save loops rely on those counts.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

// 物品栏：管理金币、道具及其存档
public final class Inventory extends Actor {

    private MotherCanvas parent;      // 父画布

    public int itemCount;               // 物品数量

    public int stackCount;          // 堆叠物品数量

    public Vector items;            // 物品列表
    public Vector stacks;          // 堆叠物品

    private int frameCounter;       // 动画计数器
    private int animStep;      // 动画步骤

    public int animState;
    public int gold;

    public Inventory(MotherCanvas parent) {
        items = new Vector(3);
        stacks = new Vector(3);
        this.parent = parent;
        // The 24x24 size matches the clip that drawHand takes from the hand image.
        width = 24;
        height = 24;
        loadFromStore();
    }

    /**
     * Runs only from loadFromStore when no record id is cached, while both vectors are still
     * empty. It sets 2000 gold, one item entry with id 201, and stacks of types 101, 4, 2 and 3.
     */
    private void applyDefaults() {
        animState = 0;
        gold = 2000;
        itemCount = 0;
        stackCount = 0;
        addItemId(201);
        addItem(101);
        addItem(4);
        addItem(2);
        addItem(3);
    }

    public final void drawHand(Graphics g) {
        if (!visible) {
            return;
        }
        frameCounter++;
        // 手部动画位置跟随主板
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("hand"), 24, 0, width, height, posX + (frameCounter % 3), posY + (frameCounter % 3));
        // Every third frame comforts the baby once; after 10 such steps, about 30 frames, the hand
        // hides and animState returns to 0.
        if (frameCounter % 3 == 0) {
            parent.baby.comfort();
            animStep++;
        }
        if (animStep == 10) {
            animStep = 0;
            animState = 0;
            visible = false;
        }
    }

    /**
     * Places the hand 4 pixels right of the baby and sets animState to 2 until drawHand finishes.
     */
    public final void startAnimation() {
        setPosition(parent.baby.posX + 4, parent.baby.posY);
        visible = true;
        animState = 2;
    }

    private void loadFromStore() {
        try {
            RecordStore store = RecordStore.openRecordStore("mother", true);
            // The record id comes from BabyCareUtils.cache; if there is no entry, nothing has been
            // saved yet and defaults apply.
            if (BabyCareUtils.cache.get(getRecordKey()) != null) {
                byte[] data = store.getRecord(((Integer) BabyCareUtils.cache.get(getRecordKey())).intValue());
                store.closeRecordStore();
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);
                // The read order must match saveToStore: visible, gold, animState, item count and
                // ids, then stack count and code/amount pairs.
                visible = dis.readBoolean();
                gold = dis.readInt();
                animState = dis.readInt();
                int itemCount = dis.readInt();
                for (int i = 0; i < itemCount; i++) {
                    addItemId(dis.readInt());
                }
                int stackCount = dis.readInt();
                for (int i = 0; i < stackCount; i++) {
                    // Restored stacks go through insertStack, so saved amounts are merged and
                    // capped at 99 just as normal adds are.
                    ShopItem shopItem = new ShopItem(dis.readInt());
                    shopItem.amount = dis.readInt();
                    insertStack(shopItem);
                }
                return;
            }
            store.closeRecordStore();
            applyDefaults();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void saveToStore() {
        try {
            RecordStore store = RecordStore.openRecordStore("mother", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeBoolean(visible);
            dos.writeInt(gold);
            dos.writeInt(animState);
            dos.writeInt(itemCount);
            for (int i = 0; i < itemCount; i++) {
                dos.writeInt(((LevelEntry) items.elementAt(i)).levelId);
            }
            dos.writeInt(stackCount);
            for (int i = 0; i < stackCount; i++) {
                ShopItem shopItem = (ShopItem) stacks.elementAt(i);
                dos.writeInt(shopItem.code);
                dos.writeInt(shopItem.amount);
            }
            byte[] data = baos.toByteArray();
            // The first save adds a record and caches its id; later saves overwrite that record in
            // place.
            if (BabyCareUtils.cache.get(getRecordKey()) == null) {
                BabyCareUtils.cache.put(getRecordKey(), new Integer(store.addRecord(data, 0, data.length)));
            } else {
                store.setRecord(((Integer) BabyCareUtils.cache.get(getRecordKey())).intValue(), data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addGold(int amount) {
        gold += amount;
    }

    public final boolean spendGold(int amount) {
        // Example: with 2000 gold, spending 2500 gives -500, so gold is unchanged and false is
        // returned. Spending exactly 2000 succeeds and leaves 0.
        int remaining = gold - amount;
        if (remaining >= 0) {
            gold -= amount;
            return true;
        }
        return false;
    }

    public final void addItemId(int itemId) {
        items.addElement(new LevelEntry(itemId));
        itemCount++;
    }

    public final void addItem(int type) {
        insertStack(new ShopItem(type));
    }

    private void insertStack(ShopItem item) {
        // The same ShopItem object becomes a new stack only if merging leaves part of its amount.
        int remaining = mergeIntoStacks(item);
        if (remaining != 0) {
            stacks.addElement(item);
            stackCount++;
        }
    }

    // 合并到已有同类堆叠（每堆上限99），返回剩余数量
    private int mergeIntoStacks(ShopItem item) {
        for (int i = 0; i < stackCount; i++) {
            ShopItem shopItem = (ShopItem) stacks.elementAt(i);
            int amount = shopItem.amount;
            if (shopItem.code == item.code) {
                // An amount that fits is added whole to the first matching stack with room, and
                // the search ends. Example: a stack of 95 plus an incoming 10 exceeds 99, so the
                // stack becomes 99 and the remaining 6 moves on to later stacks of the same code.
                if (amount + item.amount <= 99) {
                    shopItem.addAmount(item.amount);
                    item.amount = 0;
                    break;
                }
                shopItem.amount = 99;
                item.amount = item.amount + amount - 99;
            }
        }
        return item.amount;
    }

    public final LevelEntry getItemAt(int index) {
        return (LevelEntry) items.elementAt(index);
    }

    public final ShopItem getStackAt(int index) {
        return (ShopItem) stacks.elementAt(index);
    }

    public final void removeItemAt(int index) {
        items.removeElementAt(index);
        itemCount--;
    }

    public final void removeStack(ShopItem item) {
        stacks.removeElement(item);
        stackCount--;
    }

    private static String getRecordKey() {
        return "mom";
    }
}
