/*
 * Runs the clinic scene: mode 0 shows a two-choice menu where frame 0 restores health and frame 1
 * cures illness, and mode 4 lists medicines to buy. handleSceneKey moves frame, opens the list or
 * confirms through treatChild, and onFire buys the medicine at cursor. Both spend gold from the
 * shared inventory and report with showMessage, which draw paints last. page and idleTicks rise
 * once per draw and time the greeting, the arrow bob and the info boxes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ClinicScene extends BaseScene {
    /**
     * Any nonzero mode draws the plain background, with the list added only in mode 4; the message
     * comes last so it sits on top.
     */
    public final void draw(Graphics g) {
        if (this.mode == 0) {
            renderClinic(g);
            renderWaiting(g);
        } else {
            renderTreatment(g);
            renderShop(g);
        }
        drawMessage(g);
    }

    /**
     * Frame 0 costs 1000 gold to restore health and frame 1 costs 100 to clear illness 0 or 1 by
     * setting it to -1; gold equal to the price is enough. When nothing needs treating a message
     * says so at no cost, and any other frame does nothing.
     */
    private void treatChild() {
        switch (this.frame) {
            case 0:
                if (this.game.baby.health != 100) {
                    if (this.inventory.gold - 1000 >= 0) {
                        this.inventory.spendGold(1000);
                        this.game.baby.resetHealth();
                        showMessage("宝宝健康值已满。");
                        return;
                    } else {
                        break;
                    }
                } else {
                    showMessage("你的宝宝健康值是满的。");
                    return;
                }
            case 1:
                if (this.game.baby.illness == 0 || this.game.baby.illness == 1) {
                    if (this.inventory.gold - 100 >= 0) {
                        this.inventory.spendGold(100);
                        this.game.baby.illness = -1;
                        showMessage("您宝宝的病已经好了。");
                        return;
                    } else {
                        break;
                    }
                } else {
                    showMessage("宝宝没得皮炎病或脓疤病,无须治疗。");
                    return;
                }
            default:
                return;
        }
        // not enough gold
        this.game.selection = 1;
        this.game.setState(20);
    }

    public final void handleSceneKey(int key) {
        switch (key) {
            // -7 closes the view, -6/-5 confirm, -4/-3 move the choice between frames 0 and 1,
            // wrapping at either end, and -2 opens the medicine list.
            case -7:
                returnToRoom();
                return;
            case -6:
            case -5:
                // Resetting idleTicks hides the info box until ten more draws pass without a key.
                this.idleTicks = 0;
                treatChild();
                return;
            case -4:
                this.frame++;
                this.frame = this.frame > 1 ? 0 : this.frame;
                this.idleTicks = 0;
                return;
            case -3:
                this.frame--;
                this.frame = this.frame < 0 ? 1 : this.frame;
                this.idleTicks = 0;
                return;
            case -2:
                // Down opens the medicine list (mode 4) at its first row; -7 there comes back.
                this.mode = 4;
                this.page = 0;
                this.firstVisible = 0;
                this.cursor = 0;
                return;
            default:
                return;
        }
    }

    /**
     * Column 0 of the cursor's row is the item code added to the inventory and column 1 the price.
     * Gold must exceed the price, so with gold 100 and price 100 the shortfall message shows.
     */
    public final void onFire() {
        int cost = ShopCatalog.medicineItems[this.cursor][1];
        String str = "";
        if (this.inventory.gold - cost > 0) {
            this.inventory.addItem(ShopCatalog.medicineItems[this.cursor][0]);
            this.inventory.spendGold(cost);
            str = new StringBuffer().append("购买了").append(ShopCatalog.medicineNames[this.cursor]).append("。").toString();
        } else {
            str = "您的金额不足，请进行充值";
        }
        showMessage(str);
    }

    public ClinicScene(MotherCanvas game, Inventory inventory) {
        super(game, inventory);
        this.scrollX = 0;
        this.scrollY = 0;
        this.mode = 0;
        this.firstVisible = 0;
        this.scrollLength = 45;
        // itemCount bounds the list by the number of medicine names.
        this.itemCount = ShopCatalog.medicineNames.length;
    }

    /**
     * Draws up to four rows 61 pixels apart from firstVisible with the hand beside the cursor row.
     * page%2 bobs the scroll arrows by one pixel; the up arrow shows once the list has scrolled
     * and the down arrow unless firstVisible+3 is the last index.
     */
    private void renderShop(Graphics g) {
        if (this.mode == 4) {
            g.setFont(BabyCareUtils.getDefaultFont());
            this.page++;
            if (this.firstVisible != 0) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 27, 138, 18, 10, 171, 30 - (this.page % 2));
            }
            if (this.firstVisible + 3 != this.itemCount - 1) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 27, 151, 18, 10, 171, 286 - (this.page % 2));
            }
            int i = 0;
            while (i < 4 && this.firstVisible + i <= this.itemCount) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 0, 0, 116, 61, 22, 33 + (i * 61));
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 0, 60, 53, 51, 155, 49 + (i * 61));
                g.drawString(ShopCatalog.medicineNames[this.firstVisible + i], 32, 33 + (i * 61) + 37, 20);
                BaseScene.drawNumber(g, String.valueOf(ShopCatalog.medicineItems[this.firstVisible + i][1]), 33 + (i * 61) + 10);
                g.drawImage(BabyCareUtils.loadImage(new StringBuffer().append("yao/").append(ShopCatalog.medicineItems[this.firstVisible + i][0]).toString()), 169, 49 + (i * 61) + 14, 20);
                i++;
            }
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("hand"), 0, 0, 24, 24, 94, 33 + ((this.cursor - this.firstVisible) * 61) + 41);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop1"), 241, 155, 32, 14, 9, 301);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 51, 143, 32, 14, 206, 303);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 0, 141, 20, 18, 75, 298);
            drawScore(g);
            this.idleTicks++;
            // After ten draws with no key the cursor's treatment text appears in an info box.
            if (this.idleTicks >= 10) {
                BaseScene.drawInfoBox(g, 33 + ((this.cursor - this.firstVisible) * 61) + 39, ShopCatalog.treatmentNames[this.cursor]);
            }
        }
    }

    /**
     * Draws the background, bottom buttons and score; after ten idle draws a speech box shows the
     * rewardTexts entry for frame.
     */
    private void renderClinic(Graphics g) {
        renderBackground(g);
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop1"), 215, 71, 32, 23, 65, 284);
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop1"), 123, 102, 62, 18, 99, 281);
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop1"), 217, 101, 32, 23, 160, 284);
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 0, 141, 20, 18, 75, 298);
        drawScore(g);
        this.idleTicks++;
        if (this.idleTicks >= 10) {
            int bx = 0;
            int bw = 0;
            // frame picks the box x and bw one of two tails: frame 0 gives x 20 with its tail at
            // 52, frame 1 gives x 120 with the other tail at 166.
            switch (this.frame) {
                case 0:
                    bx = 20;
                    bw = 1;
                    break;
                case 1:
                    bx = 120;
                    break;
                case 2:
                    bx = 60;
                    break;
                case 3:
                    bx = 95;
                    break;
                case 4:
                    bx = 123;
                    break;
                default:
                    bw = 1;
                    break;
            }
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("rbg/bg3"), 69, 18, 112, 21, bx, 163);
            if (bw != 0) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("rbg/bg3"), 207, 23, 21, 15, bx + 32, 151);
            } else {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("rbg/bg3"), 207, 8, 21, 15, bx + 46, 151);
            }
            g.setFont(BabyCareUtils.getDefaultFont());
            g.drawString(ShopCatalog.rewardTexts[this.frame], bx + 4, 166, 20);
        }
    }

    private void renderTreatment(Graphics g) {
        renderBackground(g);
    }

    /**
     * Tiles 45-pixel squares in a 7 by 8 grid starting one tile up and left, shifted by scrollX on
     * both axes so edges stay covered; setClip first resets any clip left from earlier drawing.
     * The status bar image goes down twice, 120 pixels apart.
     */
    private void renderBackground(Graphics g) {
        g.setClip(0, 0, 240, 320);
        for (int j = 0; j < 8; j++) {
            for (int i = 0; i < 7; i++) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 52, 60, 45, 45, ((i - 1) * 45) + this.scrollX, ((j - 1) * 45) + this.scrollX);
            }
        }
        for (int j2 = 0; j2 < 2; j2++) {
            g.drawImage(BabyCareUtils.loadImage("zhuangtai3"), 120 * j2, 292, 20);
        }
    }

    /**
     * Draws two choice slots 103 pixels apart with icons, a figure and a hand over the chosen
     * slot: frame%2 picks the column and frame/2 the row, 88 pixels apart, so frame 1 puts the
     * hand at 179, 135.
     */
    private void renderWaiting(Graphics g) {
        for (int i = 0; i < 2; i++) {
            int offset = i * 103;
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 0, 60, 53, 51, 41 + offset, 105);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop1"), i * 36, 134, 36, 36, 41 + offset + 8, 113);
        }
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop1"), 0, 0, 54, 132, 6, 187);
        // page counts draws: a small image flashes on every tenth, and the greeting bubble shows
        // only for the first 30 after page was last reset.
        this.page++;
        if (this.page % 10 == 0) {
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop1"), 241, 140, 27, 12, 28, 224);
        }
        if (this.page < 30) {
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop1"), 122, 0, 132, 69, 79, 196);
            g.setFont(BabyCareUtils.getDefaultFont());
            g.drawString("欢迎来到医院。", 84, 216, 20);
        }
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("hand"), 0, 0, 24, 24, 41 + ((this.frame % 2) * 103) + 35, 105 + ((this.frame / 2) * 88) + 30);
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop1"), 273, 155, 32, 14, 3, 303);
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 51, 143, 32, 14, 206, 303);
    }
}
