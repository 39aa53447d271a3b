package unnamed;

// 房间物品：床、气球、玩具等摆设
public final class LevelEntry extends Actor {
    public int levelId;

    /**
     * Takes its place in the room from the item's row of ShopCatalog.roomLayout {id, x, y, w, h}.
     */
    public LevelEntry(int id) {
        this.levelId = id;
        for (int i = 0; i < ShopCatalog.roomLayout.length; i++) {
            if (ShopCatalog.roomLayout[i][0] == id) {
                setPosition(ShopCatalog.roomLayout[i][1], ShopCatalog.roomLayout[i][2]);
            }
        }
    }
}
