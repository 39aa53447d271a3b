/*
 * Drives the shop screen in two modes. Mode 0 draws a 2×2 grid of four categories, and `frame`
 * moves across it as row*2+col. Confirming calls enterCategory, which sets mode to frame+1 and
 * takes itemCount from that category's ShopCatalog name array. In list mode, draw paints up to
 * four rows starting at firstVisible, and onFire buys the row at cursor. Both still switch on
 * frame, so frame keeps naming the category after the mode changes. A purchase goes through only
 * when gold is strictly greater than the price; otherwise the game is sent to state 20 with
 * selection 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// 商城界面
// mode 0 为分类选择界面，其余 mode 为对应分类的商品列表
public final class ShopScreen extends BaseScene {

	/**
	 * Starts on the category grid with no scroll. 67 matches the size of the background tile drawn
	 * in paintTiledFloor.
	 */
	public ShopScreen(MotherCanvas game, Inventory inventory) {
		super(game, inventory);
		mode = 0;
		scrollX = 0;
		scrollY = 0;
		firstVisible = 0;
		scrollLength = 67;
	}

	// 按 frame 进入对应的商品分类
	private void enterCategory() {
		// Frame 0 (toys) gives mode 1 and frame 3 (furniture) gives mode 4, so mode 0 stays
		// reserved for the grid. Resetting page, firstVisible and cursor opens each list at its
		// top.
		mode = frame + 1;
		page = 0;
		firstVisible = 0;
		cursor = 0;
		// The key handlers keep frame within 0..3, so one of these four cases always sets
		// itemCount.
		switch (frame) {
			case 0: itemCount = ShopCatalog.toyNames.length; return;
			case 1: itemCount = ShopCatalog.babyCareNames.length; return;
			case 2: itemCount = ShopCatalog.foodNames.length; return;
			case 3: itemCount = ShopCatalog.furnitureNames.length; return;
		}
	}

	// 购买当前选中商品
	public final void onFire() {
		switch (frame) {
			case 0: // 玩具
				int toyPrice = ShopCatalog.toyItems[cursor][1];
				// The check is gold minus price greater than zero, so gold equal to the price is
				// refused. With 250 gold, a 250 toy is refused; with 251 gold, it is bought and 1
				// gold remains.
				if (inventory.gold - toyPrice > 0) {
					// The two toys with a use count, 301 and 302, go through addItem. The
					// decorative toys go through addItemId, the same as furniture.
					if (ShopCatalog.toyItems[cursor][0] == 301 || ShopCatalog.toyItems[cursor][0] == 302) {
						inventory.addItem(ShopCatalog.toyItems[cursor][0]);
					} else {
						inventory.addItemId(ShopCatalog.toyItems[cursor][0]);
					}
					inventory.spendGold(toyPrice);
					showMessage(new StringBuffer("购买了").append(ShopCatalog.toyNames[cursor]).append("。").toString());
				} else {
					// When gold is too low, nothing is added and no gold is spent; only the game
					// state changes.
					game.selection = 1;
					game.setState(20);
				}
				break;
			case 1: // 护理
				int carePrice = ShopCatalog.babyCareItems[cursor][1];
				if (inventory.gold - carePrice > 0) {
					inventory.addItem(ShopCatalog.babyCareItems[cursor][0]);
					inventory.spendGold(carePrice);
					showMessage(new StringBuffer("购买了").append(ShopCatalog.babyCareNames[cursor]).append("。").toString());
				} else {
					game.selection = 1;
					game.setState(20);
				}
				break;
			case 2: // 食物
				int foodPrice = ShopCatalog.foodItems[cursor][1];
				if (inventory.gold - foodPrice > 0) {
					inventory.addItem(ShopCatalog.foodItems[cursor][0]);
					inventory.spendGold(foodPrice);
					showMessage(new StringBuffer("购买了").append(ShopCatalog.foodNames[cursor]).append("。").toString());
				} else {
					game.selection = 1;
					game.setState(20);
				}
				break;
			case 3: // 家具
				int furniturePrice = ShopCatalog.furnitureItems[cursor][1];
				if (inventory.gold - furniturePrice > 0) {
					inventory.addItemId(ShopCatalog.furnitureItems[cursor][0]);
					inventory.spendGold(furniturePrice);
					showMessage(new StringBuffer("购买了").append(ShopCatalog.furnitureNames[cursor]).append("。").toString());
				} else {
					game.selection = 1;
					game.setState(20);
				}
				break;
		}
		// This check runs after every branch, whether or not the purchase succeeded.
		if (game.tasks.stage == 3) {
			game.startNewGame();
		}
	}

	// 菜单/导航键
	public final void handleSceneKey(int key) {
		switch (key) {
			case -7: // 右软键
				returnToRoom();
				// Removes entries from the last index down to 0, so each removal cannot shift an
				// entry the loop has yet to visit.
				for (int i = inventory.itemCount - 1; i >= 0; i--) {
					inventory.removeItemAt(i);
				}
				return;
			case -6: // 左软键
			case -5: // FIRE
				// Resetting idleTicks makes the description box wait another 10 paints before it
				// appears in the newly opened list.
				idleTicks = 0;
				enterCategory();
				return;
			case -4: // RIGHT
				// Frame is numbered row*2+col, so RIGHT from 1 moves to 2, the first cell of the
				// next row. Clamping keeps frame within 0..3.
				frame++;
				if (frame > 3) {
					frame = 3;
				}
				return;
			case -3: // LEFT
				frame--;
				if (frame < 0) {
					frame = 0;
				}
				return;
			case -2: // DOWN（纵向 +2）
				// Adding 2 moves down one row. The step is undone when it overshoots: 1 becomes 3,
				// but 2 becomes 4 and is set back to 2.
				frame += 2;
				if (frame > 3) {
					frame -= 2;
				}
				return;
			case -1: // UP
				frame -= 2;
				if (frame < 0) {
					frame += 2;
				}
				return;
		}
	}

	public final void draw(Graphics g) {
		// Background layers are painted first, and in list mode the message is drawn last so it
		// sits on top.
		if (mode == 0) {
			paintSignView(g);
			paintWelcomeView(g);
		} else {
			paintCounter(g);
			paintItemList(g);
			drawMessage(g);
		}
	}

	// 商品条目列表 + 光标 + 描述小框
	private void paintItemList(Graphics g) {
		g.setFont(BabyCareUtils.getDefaultFont());
		// Page counts paints. Page % 2 lifts both scroll arrows by one pixel on alternate paints,
		// so they bob.
		page++;

		// The up arrow appears whenever the window has scrolled past the first row.
		if (firstVisible != 0) {
			BabyCareUtils.drawImageClipped(
				g,
				BabyCareUtils.loadImage("shop2"),
				27, 138,
				18, 10,
				171, 30 - (page % 2));
		}
		// The down arrow is hidden only when firstVisible+3 equals itemCount-1. For the 17 food
		// items, that happens at firstVisible 13.
		if (firstVisible + 3 != itemCount - 1) {
			BabyCareUtils.drawImageClipped(
				g,
				BabyCareUtils.loadImage("shop2"),
				27, 151,
				18, 10,
				171, 286 - (page % 2));
		}

		String imagePath = "";
		// Slots sit 61 pixels apart, with slot i's frame at y 33+i*61. The loop stops once
		// firstVisible+i passes itemCount.
		for (int i = 0; i < 4; i++) {
			if (firstVisible + i > itemCount) {
				break;
			}
			BabyCareUtils.drawImageClipped(
				g,
				BabyCareUtils.loadImage("shop2"),
				0, 0,
				116, 60,
				22, 33 + i * 61);
			BabyCareUtils.drawImageClipped(
				g,
				BabyCareUtils.loadImage("shop2"),
				0, 60,
				52, 51,
				155, 49 + i * 61);

			switch (frame) {
				case 0: // 玩具：名称+价格+图片
					g.drawString(ShopCatalog.toyNames[firstVisible + i], 32, 33 + i * 61 + 37, 20);
					BaseScene.drawNumber(g, String.valueOf(ShopCatalog.toyItems[firstVisible + i][1]), 33 + i * 61 + 10);
					// The image path is a category folder plus the item id, for example toy 305
					// becomes "wj/305".
					imagePath = new StringBuffer().append("wj/").append(ShopCatalog.toyItems[firstVisible + i][0]).toString();
					break;
				case 1: // 护理
					g.drawString(ShopCatalog.babyCareNames[firstVisible + i], 32, 33 + i * 61 + 37, 20);
					BaseScene.drawNumber(g, String.valueOf(ShopCatalog.babyCareItems[firstVisible + i][1]), 33 + i * 61 + 10);
					imagePath = new StringBuffer().append("rc/").append(ShopCatalog.babyCareItems[firstVisible + i][0]).toString();
					break;
				case 2: // 食物
					g.drawString(ShopCatalog.foodNames[firstVisible + i], 32, 33 + i * 61 + 37, 20);
					BaseScene.drawNumber(g, String.valueOf(ShopCatalog.foodItems[firstVisible + i][1]), 33 + i * 61 + 10);
					imagePath = new StringBuffer().append("sw/").append(ShopCatalog.foodItems[firstVisible + i][0]).toString();
					break;
				case 3: // 家具
					g.drawString(ShopCatalog.furnitureNames[firstVisible + i], 32, 33 + i * 61 + 37, 20);
					BaseScene.drawNumber(g, String.valueOf(ShopCatalog.furnitureItems[firstVisible + i][1]), 33 + i * 61 + 10);
					imagePath = new StringBuffer().append("zs/").append(ShopCatalog.furnitureItems[firstVisible + i][0]).toString();
					break;
			}
			// The picture is placed inside the small frame drawn at y 49+i*61, 14 pixels below its
			// top.
			g.drawImage(BabyCareUtils.loadImage(imagePath), 169, 49 + i * 61 + 14, 20);
		}

		// 光标
		BabyCareUtils.drawImageClipped(
			g,
			BabyCareUtils.loadImage("hand"),
			0, 0,
			24, 24,
			94, 33 + (cursor - firstVisible) * 61 + 41);

		// 描述小框（需要光标停留 10 帧才显示）
		idleTicks++;
		// idleTicks rises on every paint and is reset to 0 on entering a category, so the box
		// appears from the 10th paint onward.
		if (idleTicks < 10) {
			return;
		}
		// The cursor's row within the visible window places the box beside the hand: a cursor of 5
		// with firstVisible 3 gives y 33+2*61+39=194.
		int offset = cursor - firstVisible;
		switch (frame) {
			case 0:
				BaseScene.drawInfoBox(g, 33 + offset * 61 + 39, ShopCatalog.toyDescs[cursor]);
				return;
			case 1:
				BaseScene.drawInfoBox(g, 33 + offset * 61 + 39, ShopCatalog.babyCareDescs[cursor]);
				return;
			case 2:
				BaseScene.drawInfoBox(g, 33 + offset * 61 + 39, ShopCatalog.foodDescs[cursor]);
				return;
			case 3:
				BaseScene.drawInfoBox(g, 33 + offset * 61 + 39, ShopCatalog.furnitureDescs[cursor]);
				return;
		}
	}

	// 背景 + 底栏图标 + 分数
	private void paintCounter(Graphics g) {
		paintTiledFloor(g);

		BabyCareUtils.drawImageClipped(
			g,
			BabyCareUtils.loadImage("shop1"),
			241, 155,
			32, 14,
			9, 301);
		BabyCareUtils.drawImageClipped(
			g,
			BabyCareUtils.loadImage("shop2"),
			51, 143,
			32, 14,
			206, 303);
		BabyCareUtils.drawImageClipped(
			g,
			BabyCareUtils.loadImage("shop2"),
			0, 141,
			20, 18,
			75, 298);

		drawScore(g);
	}

	// 平铺背景图块 + 底部状态栏
	private void paintTiledFloor(Graphics g) {
		// Resets the clip to the full 240×320 screen, because earlier clipped image draws may have
		// narrowed it.
		g.setClip(0, 0, 240, 320);
		// A grid of 5×6 tiles, each 67 pixels, starting one tile above and left of the origin,
		// covers the screen when shifted. Both axes use scrollX as the shift.
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 5; col++) {
				BabyCareUtils.drawImageClipped(
					g,
					BabyCareUtils.loadImage("shop1"),
					254, 0,
					67, 67,
					(col - 1) * 67 + scrollX,
					(row - 1) * 67 + scrollX);
			}
		}

		// Two copies of the status bar image, placed at x 0 and x 120, fill the bottom strip from
		// y 292.
		for (int i = 0; i < 2; i++) {
			g.drawImage(
				BabyCareUtils.loadImage("zhuangtai3"),
				120 * i, 292, 20);
		}
	}

	// mode 0: 画 4 个分类格 + 欢迎语 + 光标
	private void paintWelcomeView(Graphics g) {
		// Cell (i, j) sits at x 41+i*103, y 35+j*88. Its label is cut from shop1 at 144+i*35,
		// 136+j*17, so each cell gets its own caption.
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 2; j++) {
				BabyCareUtils.drawImageClipped(
					g,
					BabyCareUtils.loadImage("shop2"),
					0, 60,
					53, 51,
					41 + i * 103,
					35 + j * 88);
				BabyCareUtils.drawImageClipped(
					g,
					BabyCareUtils.loadImage("shop1"),
					144 + i * 35,
					136 + j * 17,
					35, 17,
					41 + i * 103 + 8,
					35 + j * 88 + 17);
			}
		}

		BabyCareUtils.drawImageClipped(
			g,
			BabyCareUtils.loadImage("shop1"),
			57, 0,
			62, 123,
			6, 187);

		// Page counts paints here. The small image is drawn only on every 10th paint, and the
		// welcome bubble only while page is below 30.
		page++;
		if (page % 10 == 0) {
			BabyCareUtils.drawImageClipped(
				g,
				BabyCareUtils.loadImage("shop1"),
				241, 140,
				27, 12,
				32, 214);
		}
		if (page < 30) {
			BabyCareUtils.drawImageClipped(
				g,
				BabyCareUtils.loadImage("shop1"),
				122, 0,
				132, 69,
				79, 196);
			g.setFont(BabyCareUtils.getDefaultFont());
			g.drawString("欢迎来到商城。", 84, 216, 20);
		}

		// The hand is placed from frame by column frame%2 and row frame/2. Frame 3 puts it at x
		// 41+103+35=179, y 35+88+30=153.
		BabyCareUtils.drawImageClipped(
			g,
			BabyCareUtils.loadImage("hand"),
			0, 0,
			24, 24,
			41 + ((frame % 2) * 103) + 35,
			35 + (frame / 2 * 88) + 30);
	}

	// mode 0: 背景 + 底栏图标
	private void paintSignView(Graphics g) {
		// Mode 0 shares the tiled background with list mode but draws its own set of bottom bar
		// icons.
		paintTiledFloor(g);
		BabyCareUtils.drawImageClipped(
			g,
			BabyCareUtils.loadImage("shop1"),
			215, 71,
			32, 23,
			65, 294);
		BabyCareUtils.drawImageClipped(
			g,
			BabyCareUtils.loadImage("shop1"),
			123, 84,
			62, 18,
			99, 291);
		BabyCareUtils.drawImageClipped(
			g,
			BabyCareUtils.loadImage("shop1"),
			217, 101,
			32, 23,
			160, 294);

		BabyCareUtils.drawImageClipped(
			g,
			BabyCareUtils.loadImage("shop1"),
			273, 155,
			32, 14,
			3, 303);
		BabyCareUtils.drawImageClipped(
			g,
			BabyCareUtils.loadImage("shop2"),
			51, 143,
			32, 14,
			206, 303);
	}
}
