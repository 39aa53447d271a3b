/*
 * Builds an inventory item from a numeric code whose hundreds digit picks a ShopCatalog table: 0
 * babyCare, 1 food, 3 toy, 4 medicine. The constructor fills name, description and amount from
 * that table, and getImagePath maps the same digit to an image folder.
 */
package unnamed;

public final class ShopItem {
    public int code;
    public String name;
    public String description;
    public int amount;

    /**
     * Tables are scanned whole, so a later duplicate code wins, and an unknown code leaves name
     * and description null and amount 0; category 2 and others set nothing.
     */
    public ShopItem(int i) {
        this.code = i;
        switch (i / 100) {
            case 0:
                for (int c = 0; c < ShopCatalog.babyCareItems.length; c++) {
                    if (ShopCatalog.babyCareItems[c][0] == i) {
                        this.amount = ShopCatalog.babyCareItems[c][2];
                        this.name = ShopCatalog.babyCareNames[c];
                        this.description = ShopCatalog.babyCareShortDescs[c];
                    }
                }
                return;
            case 1:
                for (int c = 0; c < ShopCatalog.foodItems.length; c++) {
                    if (ShopCatalog.foodItems[c][0] == i) {
                        this.amount = ShopCatalog.foodItems[c][2];
                        this.name = ShopCatalog.foodNames[c];
                        this.description = ShopCatalog.foodShortDescs[c];
                    }
                }
                return;
            case 2:
            default:
                return;
            case 3:
                // Toy codes are looked up in the toy table, so 305 is its third row.
                for (int c = 0; c < ShopCatalog.toyItems.length; c++) {
                    if (ShopCatalog.toyItems[c][0] == i) {
                        this.name = ShopCatalog.toyNames[c];
                        this.description = ShopCatalog.toyShortDescs[c];
                    }
                }
                // Toy amounts are not read from the table: 301 and 302 get 7 and the rest stay 0.
                if (i == 301 || i == 302) {
                    this.amount = 7;
                    return;
                }
                return;
            case 4:
                this.amount = 1;
                // Medicine codes index rows from 401, so 401 is row 0; 400 gives index -1 and
                // throws.
                this.name = ShopCatalog.medicineNames[(i % 400) - 1];
                this.description = ShopCatalog.treatmentNames[(i % 400) - 1];
                return;
        }
    }

    public final void addAmount(int i) {
        this.amount += i;
    }

    public final String getImagePath() {
        String s = "";
        // Example: 105 gives "sw/105"; category 2 matches no case and returns the empty string.
        switch (this.code / 100) {
            case 0:
                s = new StringBuffer().append("rc/").append(this.code).toString();
                break;
            case 1:
                s = new StringBuffer().append("sw/").append(this.code).toString();
                break;
            case 3:
                s = new StringBuffer().append("wj/").append(this.code).toString();
                break;
            case 4:
                s = new StringBuffer().append("yao/").append(this.code).toString();
                break;
        }
        return s;
    }
}
