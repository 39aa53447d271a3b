package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// 维护一组 Bird 对象，负责生命周期管理（添加、替换、结束判定）。
public final class SpriteCluster {

	private int targetCount = 10;
	public Vector items = new Vector();
	private int addedCount = 0;
	private Random random;
	private PlayerSprite player;

	// 进入状态 12 时取得的 1~5 随机数，由外部读取
	public int rollResult;

	// 是否已添加完所有目标物体
	public boolean complete = false;

	// 状态码: -1=运行中, 10/12=结束状态, 11=暂停
	public int state = -1;
	private int previousState = 0;

	public SpriteCluster(PlayerSprite player) {
		this.player = player;
		populateItems();
	}

	// 初始化：随机添加 4 个不同航道的物体
	private void populateItems() {
		random = new Random();
		addedCount = 0;
		// start falls in 0..3. The four starting Birds take start, start+1, start+2 and start+3
		// mod 4, so each of the four lanes is used exactly once.
		int start = Math.abs(random.nextInt() % 4);
		items.addElement(new Bird(false, 2, 0, start));
		items.addElement(new Bird(true, 3, 0, (start + 1) % 4));
		items.addElement(new Bird(false, 3, 0, (start + 2) % 4));
		items.addElement(new Bird(true, 5, 0, (start + 3) % 4));
		addedCount = 4;
	}

	public final void drawAndUpdate(Graphics g) {
		int listSize = items.size();

		for (int i = 0; i < listSize; i++) {
			Bird item;
			(item = (Bird) items.elementAt(i)).draw(g);

			if (state == -1) {
				int lane;
				// 返回值既非 100 也非 -1: 移除该物体，并以该值为航道加入一个新的随机物体
				if ((lane = item.update(player)) != 100 && lane != -1) {
					items.removeElementAt(i);
					listSize--;
					// The element is removed in place, so i and listSize are stepped back to keep
					// the loop on the next element. The new Bird is appended at the end and is
					// reached later in this same pass.
					i--;
					int r = Math.abs(random.nextInt());
					// A replacement Bird gets a random boolean from r%2 and a value of 2..5 from
					// r%4+2. It flies in the lane returned by update.
					items.addElement(new Bird(r % 2 == 1, r % 4 + 2, 0, lane));
					addedCount++;
				}

				// 返回 100: 切换到状态 10
				if (lane == 100) {
					state = 10;
					return;
				}

				// 已添加目标数量达到上限: 标记完成
				if (addedCount == targetCount) {
					complete = true;
				}
			}
		}

		// 全部添加完且玩家越过 278: 在 69~169 区间内为状态 12，否则为状态 10
		if (complete && player.getBodyY() + PlayerSprite.getBodyHeight() > 278) {
			if (player.getHeadX() < 169 && player.getHeadX() + PlayerSprite.getHeadWidth() > 69) {
				state = 12;
				// rollResult is drawn only once. Later frames in state 12 keep the first value.
				if (rollResult == 0) {
					rollResult = BabyCareUtils.randomInt(1, 5);
				}
			} else {
				state = 10;
			}
		}
	}

	// 暂停/继续切换
	public final void pauseOrResume() {
		// States 10 and 12 are final. Pausing is ignored once either one is reached.
		if (state == 10 || state == 12) {
			return;
		}
		if (state != 11) {
			previousState = state;
			state = 11;
		} else {
			state = previousState;
		}
	}
}
