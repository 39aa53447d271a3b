/*
 * Runs a virtual day in which each real second, counted from game.elapsedMs, adds one game minute.
 * From tick it also drives the event system and the baby's per-minute and half-hour updates. tick
 * must be called repeatedly; it credits minutes to activeMinutes up to 1380 and then to
 * lateMinutes. Once their sum reaches 1440 it starts a new day by moving elapsedMs to now. A
 * separate count of ticked seconds raises monthCount and toggles BabyScene banner flags every 60
 * seconds.
 */
package unnamed;

// 游戏时间管理类：精确到分钟的虚拟时钟系统
public final class GameClock {
    private MotherCanvas game;       // 父画布
    public int dayCount;           // 天数
    public int monthCount;      // 月份计数器
    public int lateMinutes;     // 夜间分钟数
    public int activeMinutes;     // 正常时段分钟数
    public long lastMinute;       // 上一次处理的分钟数
    public int lastSecond;          // 上一次秒数
    public int tickCount;       // 秒计数器

    public GameClock(MotherCanvas game) {
        this.game = game;
        reset();
    }

    public final void reset() {
        dayCount = 0;
        monthCount = 0;
        activeMinutes = 0;
        lateMinutes = 0;
        lastMinute = 0L;
    }

    public final void tick() {
        long nowMs = System.currentTimeMillis();
        // This value is read before this call's increment, so every check below, including the
        // 1440 rollover, sees the minute as it stood on entry.
        int currentMinutes = getMinutes();
        // 每秒推进一次时间
        if (lastSecond != (int) ((nowMs - game.elapsedMs) / 1000)) {
            lastSecond = (int) ((nowMs - game.elapsedMs) / 1000);
            tickCount++;
            // At one minute per second a game day lasts 1440 real seconds; from minute 1380 on,
            // the time counts as late.
            if (activeMinutes < 1380) {
                activeMinutes++;
            } else {
                lateMinutes++;
            }
        }
        // 跨天逻辑：重置时间
        if (currentMinutes >= 1440) {
            game.elapsedMs = nowMs;
            nextDay();
        }
        game.events.update();
        game.baby.randomSpeech();
        game.baby.checkNosebleed();
        // 分钟变化时刷新宝宝状态，每30分钟更新一次
        if (currentMinutes >= 1380 && lastMinute != currentMinutes) {
            game.baby.update(currentMinutes);
        } else if (lastMinute != currentMinutes && currentMinutes % 30 == 0) {
            if (game.baby.state != 0) {
                game.baby.update(currentMinutes);
            } else {
                game.baby.setState(1);
            }
        } else if (lastMinute != currentMinutes && game.baby.state == 0) {
            game.baby.setState(1);
        }

        lastMinute = currentMinutes;
        // 满60秒递增计数器
        if (tickCount >= 60) {
            tickCount = 0;
            // Once monthCount reaches 365, the 60-second rollover only clears tickCount.
            if (monthCount < 365) {
                BabyScene.showDate = true;
                monthCount++;
                BabyScene.giftBoxShown = !BabyScene.giftBoxShown;
                BabyScene.bannerScroll = 0;
            }
        }
    }

    private void nextDay() {
        activeMinutes = 0;
        lateMinutes = 0;
        dayCount++;
    }

    public final int getMinutes() {
        return activeMinutes + lateMinutes;
    }
}
