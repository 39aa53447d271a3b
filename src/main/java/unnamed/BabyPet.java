/*
 * Simulates a virtual baby: it holds the care stats, picks an animation state, draws that state
 * once per frame and saves itself to a MIDP RecordStore. Care calls such as feed, exercise,
 * comfort and the practice methods change stats through changeStat and decreaseStat, switch the
 * state and post Label messages to the canvas. drawState is called every frame and advances the
 * shared frame counter that times every animation. An action state plays a curtain-framed
 * animation, and when its closing curtain ends, drawCurtain restores lastState and shows the
 * queued pendingEvent bubble. update applies the periodic decay, and loadState and saveState use
 * one fixed field order for the saved record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Position and visibility live in the inherited posX, posY and visible fields, which this class
 * reads and writes directly as well as through moveBy and setPosition.
 */
public final class BabyPet extends Actor {

  /**
   * Only loadState assigns the name in this class, and saveState writes it back as UTF.
   */
  public String name;
  /**
   * The stats mood, health, hunger, tiredness and diaper are clamped to 0..100 by changeStat and
   * decreaseStat. hunger goes up when the baby is fed and down during decay, so a high value means
   * well fed.
   */
  public int mood;
  public int health;
  public int hunger;
  public int tiredness;
  public int diaper;
  /**
   * strength, intelligence and artistry are clamped to 0..1000. strength also sets the crawling
   * speed in drift: strength / 150 pixels per move, so any value below 150 leaves the baby
   * standing still.
   */
  public int strength;
  public int intelligence;
  public int artistry;
  /**
   * The code read by drawState. 0 draws sleep marks, 1 and 2 plain faces (2 is forced while ill),
   * 3 crying, 5 and 7 an item animation, 6 exercise, 8 a short one-shot clip and 9 a runny nose.
   * 10 to 13 crawl down, up, left and right, 14 to 19 are other sprite loops and 20 is growing up.
   * 4 has no drawing case. Set it through setState so that frame restarts; drawState and
   * finishAction are the only places that assign it directly.
   */
  public int state;
  /**
   * drawCurtain clears this flag once an action's closing curtain has finished. Elsewhere it is
   * only written through setActive.
   */
  public boolean active;
  /**
   * Set only when drawGrowUp reaches exactly frame 26. Nothing in this class clears it again.
   */
  public boolean ended;
  /** 表情 */
  private int bubbleType;
  /**
   * The bubble type that should appear once the current action ends, or -1 for none. finishAction
   * passes it to setBubbleType and then clears it, so any value set during feed shows up only
   * after the animation.
   */
  private int pendingEvent;
  /**
   * Counts draws since the last setState. Every animation branch is timed against it. drawState
   * adds one after each draw, and drawBubble can set it back to 0 while a bubble is showing.
   */
  private int frame;
  private MotherCanvas canvas;
  /** 生病类型 */
  public int illness;
  /**
   * The state to go back to after a temporary one: the short clip in state 8, item and exercise
   * animations, and growing up. feed, exercise and randomIdle save it before switching, and some
   * feed cases overwrite it to 1 or 2 so that the baby comes back healthy or ill.
   */
  private int lastState;
  /**
   * The item whose animation drawItemUse plays, chosen by its code. feed sets it and finishAction
   * clears it to null. While state is 5 or 7 it must not be null, because drawItemUse reads its
   * code once the opening frames are over.
   */
  private ShopItem currentItem;
  /**
   * false after sleep(). While false, drawState lets the baby drift in the crawl states, moves the
   * bubble further left, and the care reactions pick state 17 instead of the awake states 2 or 3.
   */
  private boolean awake;
  /**
   * Each row is {x, y, width, height}. isInBounds accepts a point that lies strictly inside any
   * row, and drift undoes any move that leaves them all.
   */
  private int[][] collisionRects;
  /**
   * Only restored by loadState and written by saveState. No calculation in this class reads
   * birthMonth or birthDay.
   */
  public int birthMonth;
  public int birthDay;

  /**
   * width and height are set before loadState, so saved values can override the defaults from
   * initDefaults.
   */
  public BabyPet(MotherCanvas canvas) {
    this.canvas = canvas;
    super.width = 20;
    super.height = 21;
    // initDefaults runs first, so fields that are never saved (bubble, pending event, collision
    // rectangles) always start from here. The saved fields read by loadState then overwrite
    // position, visibility, awake and state.
    this.initDefaults();
    this.loadState();
  }

  /**
   * Resets the fields that are not saved and places the baby at 98,96, the same spot that wakeUp
   * and resetToIdle return it to. setState(1) also zeroes frame.
   */
  private void initDefaults() {
    this.bubbleType = -1;
    this.pendingEvent = -1;
    super.visible = true;
    this.awake = true;
    this.frame = 0;
    this.setState(1);
    this.illness = -1;
    super.posX = 98;
    super.posY = 96;
    // One open rectangle: x between 20 and 150 and y between 210 and 258, both limits excluded.
    this.collisionRects = new int[][] {{20, 210, 130, 48}};
  }

  /**
   * Used only when no saved record id is cached. hunger starts at 80, so a hunger warning is still
   * 40 points away. strength starts at 50, below the 150 that drift needs to move the baby.
   */
  private void initStats() {
    this.mood = 100;
    this.health = 100;
    this.hunger = 80;
    this.tiredness = 100;
    this.diaper = 100;
    this.strength = 50;
    this.intelligence = 0;
    this.artistry = 0;
  }

  /**
   * Draws the current state and then does the per-frame bookkeeping: drifting while asleep, random
   * state changes in the 10..19 range, the bubble, and the frame increment. The item, exercise and
   * grow-up branches ignore x and y and draw at fixed screen positions. Several branches change
   * state as a side effect, so the next call may draw something different.
   */
  public final void drawState(Graphics g) {
    if (!visible) {
      return;
    }
    // The body sprite is drawn 20 pixels left of posX; the face overlay then sits at x + 25, y + 8
    // on top of it.
    int x = posX - 20;
    int y = posY;
    switch (state) {
      case 0: {
        // 睡觉动画
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("baby1"),0,0,81,71,x,y);
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("baby1"),144,19,30,34,x + 25, y + 8);
        // frame % 16 / 4 runs 0..3, and each value is held for 4 frames. The loop draws that many
        // sleep marks, each 8 pixels further left and 12 higher. At frame 13, for example, 13 % 16
        // / 4 = 3, so marks 1, 2 and 3 are drawn.
        for (int i = 1; i < frame % 16 / 4 + 1; i++) {
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("zz"),((i - 1) % 2) * 14,0,14,15,x + 25 - 8 * i, y - 12 * i);
        }
        break;
      }
      case 1: {
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("baby1"),0,0,81,71,x,y);
        // The alternate face is shown only on every tenth frame. That is also the only moment
        // state 1 tries a random change.
        if (frame % 10 == 0) {
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("baby1"),173,19,30,34,x + 25, y + 8);
          randomIdle();
        }
        break;
      }
      case 2: {
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("baby1"),0,0,81,71,x,y);
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("baby1"),113,19,30,34,x + 25, y + 8);
        if (frame % 10 == 0) {
          randomIdle();
        }
        break;
      }
      case 3: {
        // 哭
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("baby1"),0,0,81,71,x,y);
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("baby1"),82,19,30,34,x + 25, y + 8);
        break;
      }
      // Both states draw the item animation. feed picks 7 for item code 3 and 5 for all the
      // others.
      case 5:
      case 7: {
       // 物品使用
        drawItemUse(g);
        break;
      }
      case 6: {
        // 运动
        drawExercise(g);
        break;
      }
      case 8: {
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("baby1"),0,0,81,71,x,y);
        // Frames 0..3 step through four 30-pixel cells. From frame 4 the last cell stays, with a
        // 6-pixel strip added whose source moves 6 pixels per frame.
        if (frame < 4) {
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("baby6"),frame * 30,0,30,33,x + 25, y + 8);
        } else {
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("baby6"),90,0,30,33,x + 25, y + 8);
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("baby6"),120 + (frame - 4) * 6,0,6,33,x + 38, y + 8);
        }
        if (frame > 7) {
          // When frame passes 7 the state goes back directly, without setState, so frame keeps
          // counting from 8 instead of restarting at 0.
          state = lastState;
        }
        break;
      }
      case 9: {
        // 流鼻涕
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("baby1"),0,0,81,71,x,y);
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("baby1"),113,19,30,34,x + 25, y + 8);
        // Cycles four runny-nose cells of different widths, 4 frames each. This state has no exit
        // here; feed with item code 4 ends it.
        int m = frame % 16 / 4;
        if (m == 0) {
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("baby7"),0,0,14,18,x + 42,y + 25);
        } else if (m == 1) {
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("baby7"),14,0,18,18,x + 42,y + 25);
        } else if (m == 2) {
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("baby7"),32,0,22,18,x + 42,y + 25);
        } else if (m == 3) {
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("baby7"),54,0,18,18,x + 42,y + 25);
        }
        break;
      }
      case 10: {
        // 向下爬
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby3"), (frame % 9 / 3) * 30,0,30,30,x,y);
        break;
      }
      case 11: {
        // 向上爬
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby3"), 90 + (frame % 9 / 3) * 30,0,30,30,x,y);
        break;
      }
      case 12: {
        // 向左爬
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby3"), 180 + (frame % 9 / 3) * 30,0,30,30,x,y);
        break;
      }
      case 13: {
        // 向右爬
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby3"), 270 + (frame % 9 / 3) * 30,0,30,30,x,y);
        break;
      }
      case 14: {
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby4"), (frame % 9 / 3) * 26,0,26,40,x,y);
        break;
      }
      case 15: {
        // Two 33-pixel cells alternate every 4 frames. During the first half an extra overlay from
        // x 66 is drawn 2 pixels to the right.
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby5"), (frame % 8 / 4) * 33,0,33,40,x,y);
        if (frame % 8 / 4 == 0) {
          BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby5"), 66,0,33,40,x + 2,y);
        }
        break;
      }
      case 16: {
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby4"), 0,0,26,40,x,y);
        if (frame % 10 == 0) {
          // The blink overlay comes from the "baby5" sheet and appears on every tenth frame.
          BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby5"), 68,0,25,26,x,y);
        }
        break;
      }
      case 17: {
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby5"), (frame % 8 / 4) * 33,0,33,40,x,y);
        if (frame % 8 / 4 == 0) {
          BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby5"), 99,0,33,40,x + 2 ,y);
        }
        break;
      }
      case 18: {
        // A 22-frame cycle. Values 0..10 swap two narrow cells every two frames, and 11..21 swap
        // two wider cells drawn 8 pixels further left. The last test, f <= 22, catches 19..21.
        int f = frame % 22;
        if (f <= 4) {
          BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby8"), 0,0,26,40,x,y);
        } else if (f <= 6) {
          BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby8"),27 ,0,26,40,x,y);
        } else if (f <= 8) {
          BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby8"), 0,0,26,40,x,y);
        } else if (f <= 10) {
          BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby8"), 27,0,26,40,x,y);
        } else if (f <= 12) {
          BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby8"), 54,0,40,40,x - 8,y);
        } else if (f <= 14) {
          BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby8"), 95,0,42,40,x - 8,y);
        } else if (f <= 16) {
          BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby8"), 54,0,40,40,x - 8,y);
        } else if (f <= 18) {
          BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby8"), 95,0,42,40,x - 8,y);
        } else if (f <= 20) {
          BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby8"), 54,0,40,40,x - 8,y);
        } else if (f <= 22) {
          BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby8"), 95,0,42,40,x - 8,y);
        }
        break;
      }
      case 19: {
        // A 14-frame cycle. Three narrow cells are shown for frames 0..6 and one wider cell for
        // 7..8. From 9 to 13 two cells alternate every frame, chosen by frame % 2.
        int f = frame % 14;
        if (f <= 2) {
          BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby9"), 0,0,26,42,x - 4,y);
        } else if (f <= 4) {
          BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby9"), 26,0,26,42,x - 4,y);
        } else if (f <= 6) {
          BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby9"), 52,0,26,42,x - 4,y);
        } else if (f <= 8) {
          BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby9"), 79,0,31,42,x - 8,y);
        } else if (f <= 14) {
          BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("baby9"), 111 + (frame % 2) * 32,0,31,42,x - 8,y);
        }
        break;
      }
      case 20: {
        drawGrowUp(g);
        break;
      }
    }
    // 爬行
    if (!awake) {
      // Movement happens only while asleep. drift itself does nothing unless the state is one of
      // the crawl states 10..13.
      drift();
    }
    // Roaming states get a chance to change on every 22nd frame. States 1 and 2 instead try at
    // their own 10-frame points inside the switch above.
    if (state >= 10 && state <= 19) {
      // 随机更改状态
      if (frame % 22 == 0) {
        randomIdle();
      }
    }
    // 表情气泡
    drawBubble(g, awake ? (x - 2) : (x - 22), y - 33);
    // Incremented after drawBubble, so if the bubble reset frame to 0 this frame, the next draw
    // sees 1.
    frame++;
  }

  /**
   * Plays the grow-up sequence. Frames 0..5 open strips outward from the screen centre, frames
   * 6..25 show the backdrop with the growing sprite, and from 26 drawCurtain closes again. At
   * frame 32 the closing curtain calls finishAction, which brings back lastState 1 as set by
   * startAction.
   */
  private void drawGrowUp(Graphics g) {
    // 160 - 20*frame - 54 > 0 holds only for frame 0..5. For example, frame 5 gives 6 and frame 6
    // gives -14. The item and exercise methods use the same test for their opening.
    if (160 - frame * 20 - 54 > 0) {
      for (int i = 0; i < 9; i++) {
        // Nine 6-pixel strips form a 54-pixel stack on each side of y 160. Each frame moves the
        // upper stack up and the lower stack down by 20 pixels.
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/4"), 0, 0, 240, 6, 0, 160 - frame * 20 - i * 6);
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/4"), 0, 0, 240, 6, 0, 160 + frame * 20 + i * 6);
      }
      // The clip band is centred on y 160 and grows 40 pixels per frame: 0 at frame 0 and 200 at
      // frame 5. Only that band of the backdrop drawn at y 53 shows through. 20 is Graphics.TOP |
      // Graphics.LEFT.
      g.setClip(0, 160 - frame % 8 * 20, 240, frame % 8 * 40);
      g.drawImage(BabyCareUtils.loadImage("wpsy/456"), 0, 53, 20);
      return;
    }
    // The backdrop is drawn in full while frame < 26. From 26 on, the strips close toward the
    // centre, and at frame 32 the action finishes.
    drawCurtain(g, 26);
    // Because any frame above 26 returns here, the ended assignment below runs only when frame is
    // exactly 26.
    if (frame > 26) {
      return;
    }
    if (frame >= 26) {
      ended = true;
    }
    // Frames 0..10 and 17..26 show the resting pose. Frames 11..16 step through single keyframes,
    // several with an extra overlay from the "yan" sheet.
    if (frame <= 10) {
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/grow"), 0, 0, 47, 70, 112, 147);
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/yy"), 0, 0, 36, 13, 117, 217);
    } else if (frame > 16 && frame <= 26) {
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/grow"), 188, 0, 47, 70, 112, 147);
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/yy"), 0, 0, 36, 13, 117, 217);
    } else if (frame == 11) {
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/grow"), 0, 0, 47, 70, 112, 147);
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/yan"), 0, 0, 75, 67, 98, 147);
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/yy"), 0, 0, 36, 13, 117, 217);
    } else if (frame == 12) {
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/grow"), 47, 0, 47, 70, 112, 132);
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/yan"), 75, 0, 75, 67, 98, 147);
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/yy"), 37, 0, 30, 13, 117, 217);
    } else if (frame == 13) {
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/grow"), 94, 0, 47, 70, 112, 147);
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/yan"), 75, 0, 75, 67, 98, 147);
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/yy"), 37, 0, 30, 13, 117, 217);
    } else if (frame == 14) {
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/grow"), 94, 0, 47, 70, 112, 147);
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/yan"), 225, 0, 75, 67, 98, 147);
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/yy"), 37, 0, 30, 13, 117, 217);
    } else if (frame == 15) {
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/grow"), 94, 0, 47, 70, 112, 147);
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/yy"), 37, 0, 30, 13, 117, 217);
    } else if (frame == 16) {
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/grow"), 141, 0, 47, 70, 112, 147);
      BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/yy"), 0, 0, 36, 13, 117, 217);
    }
  }

  /**
   * The exercise animation. It uses the same opening for frames 0..5, then exercise sprites up to
   * frame 16, and a closing curtain that calls finishAction at frame 22.
   */
  private void drawExercise(Graphics g) {
    if (160 - frame * 20 - 54 > 0) {
      for (int i = 0; i < 9; i++) {
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/4"),0,0,240,6,0,160 - frame * 20 - i * 6);
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/4"),0,0,240,6,0,160 + frame * 20 + i * 6);
      }
      // Unlike drawGrowUp, this cuts the band out of the backdrop image itself: height 40*frame,
      // starting 20*frame above y 160.
      BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/456"),0,0,240,frame % 8 * 40,0,160 - frame % 8 * 20);
      return;
    }
    drawCurtain(g,16);
    if (frame <= 16) {
      BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/duanlian"),0,0,58,36,92,141);
      BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/duanlian"),58 + frame % 2 * 52,0,52,36,98,141);
      if (frame <= 10) {
        // frame % 3 cycles three 26-pixel cells every frame through frame 10.
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/duanlian"),frame % 3 * 26,36,26,44,112,126);
        return;
      } else if (frame <= 12) {
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/duanlian"),104,36,31,44,119,126);
        return;
      } else if (frame <= 16) {
        // Java's % keeps the sign of the dividend, so (frame - 16) % 4 is -3..0 for frames 13..16.
        // That gives x positions 113, 115, 117 and 119, sliding the pose right into place.
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/duanlian"),135,36,38,43,119 + (frame - 16) % 4 * 2,131);
        return;
      }
      return;
    }
  }

  /**
   * Draws the animation for currentItem.code after the shared opening in frames 0..5. Each case
   * passes its last frame to drawCurtain as the node. That node decides when the closing curtain
   * starts and when finishAction runs, which is six frames later. Codes with no case draw nothing
   * here, and the action then has no closing curtain to end it.
   */
  private void drawItemUse(Graphics g) {
    if (160 - frame * 20 - 54 > 0) {
      for (int i = 0; i < 9; i++) {
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/4"),0,0,240,6,0,160 - frame * 20 - i * 6);
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/4"),0,0,240,6,0,160 + frame * 20 + i * 6);
      }
      BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/456"),0,0,240,frame % 8 * 40,0,160 - frame % 8 * 20);
    } else {
      // Expressions such as (frame - 5) % n line the cycles up so that the first frame after the
      // opening, frame 6, is phase 1. For these frames the remainders are never negative.
      switch (currentItem.code) {
        case 2:
          // Node 23, so the baby's state is restored at frame 29.
          drawCurtain(g,23);
          if (frame <= 23) {
            if (frame <= 8) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/liaobushi"),0,47,19,60,135,164);
            }
            if (frame <= 4) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/liaobushi"),0,0,25,42,107,139);
            } else if (frame > 2) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/liaobushi"),26,0,25,42,107,139);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/liaobushi"),26 + (frame - 5) % 3 * 26,0,25,42,107,139);
            }
            if (frame >= 8 && frame < 11) {
              // Over frames 8..10 the source window is 32, 48 and 0 pixels wide, using frame % 4 *
              // 16, and its left edge moves to match.
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/liaobushi"),69 - frame % 4 * 16,44,frame % 4 * 16,32,97,152);
            }
            if (frame >= 11 && frame < 13) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/liaobushi"),0,47,19,60,135 - ((frame - 5) % 3 + 1) * 10,164);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/liaobushi"),20,44,49,32,97,152);
            }
            if (frame >= 13 && frame < 19) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/liaobushi"),130,0,25,42,107,141 + (frame - 5) % 2 * 2);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/liaobushi"),101,47 + (frame - 5) % 2 * 17,49,17,97,131);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/liaobushi"),20,44,49,32,97,152);
            }
            if (frame >= 19 && frame < 22) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/liaobushi"),104,0,25,42,107,139);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/liaobushi"),71,46,23,11,108,124 + (frame - 5) % 3 * 20);
            }
            if (frame >= 22 || frame == 0) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/liaobushi"),104,0,25,42,107,139);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/liaobushi"),68 + (frame - 5) % 2 * 12,60,11,19,111,161);
            }
          }
          break;
        case 3:
          // The tub alternates between two 88-pixel cells every frame. A foam cell and two drops
          // are layered on top during frames up to 14.
          drawCurtain(g,26);
          if (frame <= 26) {
            BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/wash"),(frame - 5) % 2 * 88,0,88,88,76,116);
            if (frame <= 4) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/wash"),180,0,28,24,104,130 - (frame - 5) % 2 * 2);
            } else if (frame <= 14) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/wash"),180,0,28,24,104,130 - (frame - 5) % 2 * 2);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/wash"),190,66,5,4,104,150 - (frame - 5) % 3 * 1);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/wash"),190,66,5,4,126,150 - (frame - 5) % 3 * 1);
            } else if (frame <= 18) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/wash"),208,0,28,24,104,136);
            }
            if (frame >= 22 && frame <= 26) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/wash"),187,30,17,27,72,136);
            }
          }
          break;
        case 4:
          // Node 20. Frames 9..11 step through the cells at offsets 43 + (frame - 5) % 4 * 26,
          // which are 43, 69 and 95.
          drawCurtain(g,20);
          if (frame <= 20) {
            BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bumf"),0,0,43,45,58,138);
            BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bumf"),43,0,25,45,108,138);
            if (frame <= 8) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bumf"),10 + (frame - 5) % 4 * 10,55,10,10,116,164);
            } else if (frame < 12) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bumf"),43 + (frame - 5) % 4 * 26,0,25,45,108,138);
            } else if (frame < 20) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bumf"),121,0,25,45,108,138);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bumf"),147,0,25,45,111,138 - (frame - 5) % 2 * 2);
            }
          }
          break;
        case 7:
          // Node 22. The phase (frame - 5) % 18 runs 1..17 over frames 6..22 and is split into 2-
          // and 4-frame blocks that choose the sprite set.
          drawCurtain(g,22);
          if (frame <= 22) {
            if ((frame - 5) % 18 < 2 || (frame - 5) % 18 >= 14 && (frame - 5) % 18 < 18) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/vinegar"),0,0,25,39,108,141);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/vinegar"),77,0,10,23,98,158);
            }
            if ((frame - 5) % 18 >= 2 && (frame - 5) % 18 < 4) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/vinegar"),25,0,25,39,108,141);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/vinegar"),77,0,10,23,98,158);
            }
            if ((frame - 5) % 18 >= 4 && (frame - 5) % 18 < 6 || (frame - 5) % 18 >= 10 && (frame - 5) % 18 < 12 || (frame - 5) % 18 >= 12 && (frame - 5) % 18 < 14) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/vinegar"),25,0,25,39,108,141);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/vinegar"),77,0,10,23,98,158);
              if ((frame - 5) % 18 >= 12 && (frame - 5) % 18 < 14) {
                BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/vinegar"),51,28,8,8,112,164);
              } else {
                BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/vinegar"),59,28,8,8,106,166);
              }
            }
            if ((frame - 5) % 18 >= 6 && (frame - 5) % 18 < 10) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/vinegar"),25,0,25,39,108,141);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/vinegar"),67,28,8,8,107,163);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/vinegar"),77,25,23,10,90,157);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/vinegar"),50 + (frame - 5) % 2 * 14,22,13,5,110,160);
            }
            if ((frame - 5) % 18 >= 14 && (frame - 5) % 18 < 18) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/vinegar"),53,0,20,21,111,146);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/vinegar"),88,0,12,12,110 + (frame - 5) % 2 * 2,125 - (frame - 5) % 2 * 2);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/vinegar"),88,12,12,12,125 + (frame - 5) % 2 * 2,125 + (frame - 5) % 2 * 2);
              // Returns early in the last phase. That ends this frame's drawing, just as break
              // would.
              return;
            }
          }
          break;
        case 8:
          // Node 32, the longest item sequence together with code 104, so these animations finish
          // at frame 38.
          drawCurtain(g,32);
          if (frame <= 32) {
            if (frame <= 8) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bled"),frame % 2 * 26,0,25,41,108,140);
            } else if (frame <= 14) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bled"),52,0,25,41,108,140);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bled"),80 + (frame - 5) % 2 * 7,20,7,7,118,160);
            } else if (frame <= 16) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bled"),52,0,25,41,108,140);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bled"),(frame - 5) % 2 * 14,42,14,27,114,160);
            } else if (frame <= 20) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bled"),52,0,25,41,108,140);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bled"),29,42,25,26,108,155);
            } else if (frame < 28) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bled"),52,0,25,41,108,140);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bled"),54,42,34,26,106,145 - (frame - 5) % 2 * 5);
            } else if (frame <= 32) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bled"),26,0,25,41,108,140);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bled"),88,42,36,26,104,160);
            }
          }
          break;
        case 101:
        case 102:
          // The two milk codes share one animation. Only the hunger amount in feed tells them
          // apart.
          drawCurtain(g,21);
          if (frame <= 21) {
            BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/drinkmilk"),0,26,39,71,101,125);
            BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/drinkmilk"),39 + (frame - 5) % 3 * 35,26,35,71,105,125);
            if (frame <= 8) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/drinkmilk"),0,0,11,24,90,125);
            } else if (frame <= 16) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/drinkmilk"),22,0,20,15,93,135);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/drinkmilk"),44 + (frame - 5) % 4 * 20,0,20,15,93,135);
            } else {
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/drinkmilk"), 11, 0, 11, 24, 90, 125);
            }
          }
          break;
        case 104:
          drawCurtain(g,32);
          if (frame <= 32) {
            BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/cake"),0,0,26,48,107,136);
            if (frame <= 8) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/cake"),26,0,14,10,108 + frame % 2 * 2,160);
            } else if (frame <= 16) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/cake"),26,10,14,10,108,160 - frame % 2 * 2);
            } else if (frame <= 24) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/cake"),26,0,14,10,108,160);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/cake"),26,35 + frame % 2 * 7,14,7,116,156);
            } else if (frame <= 32) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/cake"),26,21,14,14,104,150 - frame % 2 * 2);
            }
          }
          break;
        case 107:
          // Node 39. In the blocks from frame 32 on, the baby is moved left to x 75 and more
          // sprites are stacked on top.
          drawCurtain(g,39);
          if (frame <= 39) {
            if (frame >= 13 && frame < 31) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),0,104,26,42,107,139);
            }
            if (frame <= 12) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),0,55,41,49,33 + frame % 7 * 10,138);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),0,0,39,55,101,133);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),39,43,8,12,97,175);
            } else if (frame <= 16) {
              if (frame <= 14) {
                BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),44,62,23,40,90,118);
                BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),0,0,39,55,101,133);
                BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),39,43,8,12,97,175);
              } else if (frame <= 16) {
                BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),44,62,23,40,105,113);
                BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),0,0,39,55,101,133);
                BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),39,43,8,12,97,175);
              }
            } else if (frame <= 20) {
              // Over frames 17..20, (frame - 1) % 4 is 0..3. The cell is cut 12 pixels shorter
              // each frame and drawn 12 pixels lower, so its bottom edge stays at y 138.
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),44,62,23,40 - (frame - 1) % 4 * 12,115,98 + (frame - 1) % 4 * 12);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),0,0,39,55,101,133);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),39,43,8,12,97,175);
            } else if (frame <= 24) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),0,0,39,55,101,133 - frame % 2 * 3);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),39,43,8,12,97,175);
            } else if (frame <= 28) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),0,0,39,55,101 + frame % 2 * 3,133);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),39,43,8,12,97,175);
            } else if (frame <= 31) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),0,0,39,55,101,133);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),39,43,8,12,97,175);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),47,43,6,(frame - 16) % 4 * 4,98,187 - (frame - 16) % 4 * 4);
            } else if (frame <= 36) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),0,104,26,42,75,145);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),39,43,8,12,84,175);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),53,44,2,10,87,165);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),47,43,6,12,85,175);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),0,0,39,55,101,133);
            } else if (frame <= 39) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),0,104,26,42,75,145);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),frame % 3 * 26,104,26,42,75,145);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),39,43,8,12,84,175);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),53,44,2,10,87,165);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),47,43,6,12 - (frame - 32) % 4 * 4,85,175 + (frame - 32) % 4 * 4);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/ygy"),0,0,39,55,101,133);
            }
          }
          break;
        case 108:
          // Node 27. The phase (frame - 5) % 22 is 1..21 for frames 6..26, and at frame 27 it
          // wraps to 0, which picks the first block again.
          drawCurtain(g,27);
          if (frame <= 27) {
            if ((frame - 5) % 22 < 2) {
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 0, 0, 25, 42, 112, 139);
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 0, 43, 33, 33, 104, 160);
            }
            if ((frame - 5) % 22 >= 2 && (frame - 5) % 22 < 6) {
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 0, 0, 25, 42, 112, 139);
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 0, 43, 33, 33, 104, 160);
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 96, 63, 15, 8, 120 + frame % 2 * 2, 161);
            }
            if ((frame - 5) % 22 >= 6 && (frame - 5) % 22 < 8) {
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 0, 0, 25, 42, 112, 139);
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 33, 43, 33, 33, 104, 160);
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 67, 69, 11, 5, 140, 175);
            }
            if ((frame - 5) % 22 >= 8 && (frame - 5) % 22 < 10) {
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 0, 0, 25, 42, 112, 139);
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 33, 43, 33, 33, 104, 160);
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 67, 69, 11, 5, 145, 190);
            }
            if ((frame - 5) % 22 >= 10 && (frame - 5) % 22 < 14) {
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 25, 0, 25, 42, 112, 139 - frame % 2 % 3);
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 33, 43, 33, 33, 104, 160);
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 67, 69, 11, 5, 145, 190);
            }
            if ((frame - 5) % 22 >= 14 && (frame - 5) % 22 < 16) {
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 51, 0, 25, 42, 112, 139 - frame % 2 % 3);
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 33, 43, 33, 33, 104, 160);
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 67, 69, 11, 5, 145, 190);
              if ((frame - 5) % 22 == 14) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 83, 63, 6, 7, 124, 153);
              }
              if ((frame - 5) % 22 == 15) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 83, 63, 6, 7, 124, 123);
              }
            }
            if ((frame - 5) % 22 >= 16 && (frame - 5) % 22 < 18) {
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 51, 0, 25, 42, 112, 139 - frame % 2 % 3);
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 33, 43, 33, 33, 104, 160);
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 67, 69, 11, 5, 145, 190);
              if ((frame - 5) % 22 == 16) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 83, 63, 6, 7, 124, 142);
              }
              if ((frame - 5) % 22 == 17) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 83, 63, 6, 7, 124, 132);
              }
            }
            if ((frame - 5) % 22 >= 18 && (frame - 5) % 22 < 20) {
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 51, 0, 25, 42, 112, 139 - frame % 2 % 3);
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 33, 43, 33, 33, 104, 160);
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 67, 69, 11, 5, 145, 190);
              if ((frame - 5) % 22 == 18) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 83, 63, 6, 7, 104, 132);
              }
              if ((frame - 5) % 22 == 19) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 83, 63, 6, 7, 89, 182);
              }
            }
            if ((frame - 5) % 22 >= 20 && (frame - 5) % 22 < 22) {
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 0, 0, 25, 42, 112, 139);
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 78 + frame % 3 * 26, 0, 26, 42, 112, 139 - frame % 2 % 3);
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 33, 43, 33, 33, 104, 160);
              BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("wpsy/gaipian"), 67, 69, 11, 5, 145, 190);
            }
          }
          break;
        case 109:
          drawCurtain(g,20);
          if (frame <= 20) {
            if (frame <= 7) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/babymilk"),(frame - 5) % 2 * 29,0,29,53,106,134);
            } else if (frame <= 10) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/babymilk"),61,0,53,53,99,135);
            } else if (frame <= 15) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/babymilk"),117,0,27,53,106,134);
            } else if (frame <= 20) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/babymilk"),117,0,27,53,106,134);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/babymilk"),144,0,27,32,106,134);
            }
          }
          break;
        case 110:
          drawCurtain(g,29);
          if (frame <= 29) {
            if (frame <= 14) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fm"),0,0,26,42,112,147);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fm"),125,22,13,17,119,170);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fm"),120,8,22,7,114,171);
              if (frame % 2 == 0) {
                BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fm"),100,0,20,21,115,152);
              }
            } else if (frame <= 19) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fm"),26,0,25,42,112,147);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fm"),125,22,13,17,119,170);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fm"),120,8,22,7,114,171);
            } else if (frame >= 20 && frame <= 23) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fm"),0,0,26,42,112 + frame % 2 * 4,147);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fm"),125,22,13,17,119,176);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fm"),120,8,22,7,114 + frame % 2 * 4,171);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fm"),100,21,20,21,115 + frame % 2 * 4,152);
            } else if (frame >= 24 && frame <= 29) {
              // From frame 24 the baby slides left 15 pixels per frame, from x 112 to 37 at frame
              // 29. Two cells alternate as it goes.
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fm"),50 + frame % 2 * 25,0,25,42,112 - (frame - 24) * 15,147);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fm"),125,22,13,17,119,176);
            }
            if (frame >= 21 && frame <= 29) {
              // An overlay enters from the right edge: x = 240 - (frame - 21) * 10, so 240 at
              // frame 21 and 160 at frame 29.
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fm"),142,0,61,42,240 - (frame - 21) * 10,147);
            }
          }
          break;
        case 111:
          drawCurtain(g,30);
          if (frame <= 30) {
            BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bread"),0,0,26,39,107,141);
            BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bread"),26,8,7,7,124,166);
            BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bread"),26,0,7,7,108,166);
            BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bread"),34,12,16,6,112,154);
            if (frame >= 10 && frame <= 14) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bread"),34,8 - (frame - 5) % 2 * 4,10,4,115,160);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bread"),26,16 + (frame - 11) % 4 * 4,7,16,116,164);
            }
            if (frame <= 22 && frame > 14) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bread"),34,19 + (frame - 5) % 2 * 8,12,7,109,160);
            }
            if (frame <= 30 && frame > 22) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bread"),34,0,10,4,115,160);
            }
          }
          break;
        case 112:
          drawCurtain(g,29);
          if (frame <= 29) {
            BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/my"),0,0,30,50,115,150);
            if (frame <= 12) {
              if (frame % 2 == 0) {
                BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/my"),30,0,20,21,118,155);
              }
              // frame % 4 chooses among three pairs of overlays, and phases 0 and 2 share the same
              // pair.
              switch (frame % 4) {
                case 0:
                case 2: {
                  BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/my"),53,21,8,6,117,175);
                  BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/my"),62,21,8,6,130,175);
                  break;
                }
                case 1: {
                  BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/my"),53,21,8,6,118,174);
                  BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/my"),62,28,8,9,130,174);
                  break;
                }
                case 3: {
                  BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/my"),53,25,8,9,117,174);
                  BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/my"),62,21,8,6,130,174);
                  break;
                }
              }
              if (frame % 3 == 0) {
                BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/my"),37,44,6,6,125,174);
              }
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/my"),54,38 + frame % 2 * 6,15,5,122,179);
            } else if (frame > 12 && frame <= 17) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/my"),53,21,8,6,117,175);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/my"),62,21,8,6,130,175);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/my"),54,38,15,5,122,179);
            } else if (frame > 17 && frame <= 29) {
              if (frame % 2 == 0) {
                BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/my"),51,0,20,21,118,155);
              } else {
                BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/my"),30,22,20,21,118,155);
              }
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/my"),53,21,8,6,117,175);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/my"),62,21,8,6,130,175);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/my"),54,38,15,5,122,179);
              return;
            }
          }
          break;
        case 113:
        case 114:
        case 115:
        case 116:
        case 117:
        case 118:
          // Six codes share one animation. Their effects in feed all come from one branch too;
          // only the message differs.
          drawCurtain(g,31);
          if (frame <= 31) {
            BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fruit"),0,0,26,39,107,141);
            /* fruit feed */
            if (frame <= 8) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fruit"),26,0,18,10,111,155);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fruit"),48,0,13,18,114,165);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fruit"),36,19,6,8,106,160+frame%2*2);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fruit"),36,27,6,8,128,160+frame%2*2);
            } else if (frame <= 12) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fruit"),26,0,18,10,111,155);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fruit"),48,0,13,18,114,165);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fruit"),26,19,8,8,106,164);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fruit"),26,27,8,8,126,164);
            } else if (frame <= 16) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fruit"),48,0,13,18,114,162);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fruit"),51,19,9,7,110,165);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fruit"),51,26,9,7,125,165);
            } else if (frame <= 26) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fruit"),48,0,13,18,114,162);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fruit"),51,19,9,7,110,165);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fruit"),51,26,9,7,125,165);
              if (frame % 2 == 1) {
                BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/fruit"),26,11,22,7,109,160);
              }
            }
          }
          break;
        case 119:
        case 120:
          drawCurtain(g,23);
          if (frame <= 23) {
            BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/meat"),0,0,30,49,105,136);
            // Phase (frame - 5) % 19 runs 1..18 over frames 6..23. Blocks of 4, 4, 4 and 6 frames
            // choose the overlay.
            if ((frame - 5) % 19 < 5) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/meat"),30,0,14,10,111 + frame % 2 * 2,160);
            }
            if ((frame - 5) % 19 >= 5 && (frame - 5) % 19 < 9) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/meat"),30,10,14,10,111,160 - frame % 2 * 2);
            }
            if ((frame - 5) % 19 >= 9 && (frame - 5) % 19 < 13) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/meat"),30,0,14,10,111,160);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/meat"),30,36 + frame % 2 * 7,14,7,118,155);
            }
            if ((frame - 5) % 19 >= 13 && (frame - 5) % 19 < 19) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/meat"),30,20,14,14,106,150 - frame % 2 * 2);
            }
          }
          break;
        case 301:
          drawCurtain(g,28);
          if (frame <= 28) {
            BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bell"),0,0,26,39,107,141);
            // The left bell shakes in frames up to 10 and again from 16. The block below shakes
            // the right bell from frame 11, so both move from frame 16 on, and each frame shows
            // one still bell while the other moves.
            if (frame <= 10 || frame >= 16 && frame <= 28) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bell"),26,0,16,16,99,147 + (frame - 5) % 2 * 2);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bell"),30,30,6,8,105,160 + (frame - 5) % 2 * 2);
              if (frame <= 10) {
                BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bell"),26,0,16,16,123,147);
                BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bell"),30,19,6,8,129,160);
              }
            }
            if (frame > 10 && frame <= 16 || frame >= 16 && frame <= 28) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bell"),26,0,16,16,123,147 + (frame - 5) % 2 * 2);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bell"),30,19,6,8,129,160 + (frame - 5) % 2 * 2);
              if (frame > 10 && frame <= 16) {
                BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bell"),26,0,16,16,99,147);
                BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/bell"),30,30,6,8,105,160);
              }
            }
          }
          break;
        case 302:
          drawCurtain(g,31);
          if (frame <= 31) {
            BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/kettle"),0,0,26,39,107,141);
            // Frames below 16 draw the object in front, and frames 16..31 draw it moved to the
            // side. The second test always holds for the frames that reach it.
            if (frame < 16) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/kettle"),26,0,16,6,112,157);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/kettle"),30,6 + (frame - 5) % 2 * 4,8,4,116,162);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/kettle"),27,14,14,23,113 + (frame - 5) % 3 * 2,165);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/kettle"),43,0,9,7,124,166);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/kettle"),43,8,9,7,108,166);
            } else if (frame >= 16 && frame < 32) {
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/kettle"),43,24,9,7,125,160 + (frame - 5) % 2 * 2);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/kettle"),43,16,9,7,104,160 + (frame - 5) % 2 * 2);
              BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/kettle"),27,14,14,23,98,146 + (frame - 5) % 2 * 2);
            }
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * Draws an action's backdrop between two stacks of strips. Before node, everything is drawn at
   * its fully open position. After node, each frame moves both stacks 20 pixels toward the centre
   * and narrows the backdrop band by 40. When frame - node reaches 6, the action ends.
   */
  private void drawCurtain(Graphics g, int node) {
    if (frame < node) {
      BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/456"),0,0,240,219,0,53);
      for (int i = 0; i < 9; i++) {
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/4"),0,0,240,6,0,0 + i * 6);
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/4"),0,0,240,6,0,320 - i * 6);
      }
      return;
    }
    for (int i = 0; i < 9; i++) {
      // The top stack starts at y 0 and the bottom stack at y 320. They meet at the centre after 8
      // frames, but the action ends before that.
      BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/4"),0,0,240,6,0,(frame - node) * 20 + i * 6);
      BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/4"),0,0,240,6,0,320 - (frame - node) * 20 - i * 6);
    }
    // For k = frame - node, the backdrop band is 224 - 40k high and starts at 48 + 20k. For
    // example, k = 3 gives a 104-pixel band from y 108, and k = 5 gives 24 pixels from y 148.
    BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("wpsy/456"),0,0,240, 224 - (frame - node) * 40,0,48 + (frame - node) * 20);
    // Runs on every call once frame passes node + 5. After finishAction the state is no longer an
    // action state, so in practice this happens once.
    if (frame - node > 5) {
      finishAction();
      active = false;
    }
  }

  /**
   * Ends an action. It restores lastState directly, without zeroing frame, shows the queued
   * bubble, and clears the queued bubble and currentItem. The pending bubble is lost if the baby
   * is invisible at this moment.
   */
  private void finishAction() {
    state = lastState;
    setBubbleType(pendingEvent);
    pendingEvent = -1;
    currentItem = null;
  }

  /**
   * Returns the value it was given, so a caller can set the flag and test it in one expression.
   */
  public final boolean setActive(boolean active) {
    this.active = active;
    return active;
  }

  /**
   * Draws the current bubble over a shared 31-pixel background. Most types animate from frame,
   * using frame % 2 jitter or 3- to 15-frame cycles. The reset at the end runs only when a bubble
   * is actually drawn.
   */
  private void drawBubble(Graphics g, int x, int y) {
    if (bubbleType < 0) {
      return;
    }
    BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/bg"),0,0,31,31, x - 5, y - 4);
    switch (bubbleType) {
      case 0: {
        // 20 is Graphics.TOP | Graphics.LEFT. Adding frame % 2 makes the icon jitter one pixel
        // sideways every frame.
        g.drawImage(BabyCareUtils.loadImage("bb/1"),x + (frame % 2), y, 20);
        break;
      }
      case 1: {
        // 饥饿
        g.drawImage(BabyCareUtils.loadImage("bb/2"),x + (frame % 2), y, 20);
        break;
      }
      case 2: {
        // 生气
        g.drawImage(BabyCareUtils.loadImage("bb/3"),x + (frame % 2), y, 20);
        break;
      }
      case 3: {
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/4"),(frame % 6 / 3) * 22,0,22,22,x,y);
        break;
      }
      case 4: {
        // A 15-frame cycle: a still cell for 10 frames, then a second cell with an overlay
        // stepping 9 pixels per frame through the source, from x 44 to 80.
        if (frame % 15 < 10) {
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/5"),0,0,22,22,x,y);
        } else {
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/5"),22,0,22,22,x,y);
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/5"),44 + (frame % 15 - 10) * 9,7,9,11,x + 9, y + 12);
        }
        break;
      }
      case 5: {
        if (frame % 8 > 3) {
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/6"),(frame % 2) * 22,0,22,22,x,y);
        } else {
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/6"),44 + (frame % 2) * 22,0,22,22,x,y);
        }
        break;
      }
      case 6: {
        // 晕
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/7"),0,0,22,22,x,y);
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/7"),22 + frame % 6 * 15,0,15,22,x + 4, y);
        break;
      }
      case 7: {
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/8"),(frame % 6 / 3) * 22,0,22,22,x,y);
        break;
      }
      case 8: {
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/9"),0,0,22,22,x,y);
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/9"),22,9,5,7,x + 2, y + 14 + frame % 2);
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/9"),22,9,5,7,x + 15, y + 14 + frame % 2);
        break;
      }
      case 9: {
        if (frame % 6 < 4) {
          // frame % 6 below 4 shows cells 0 and 1, two frames each. The other two frames alternate
          // cells at offsets 44 and 66.
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/10"),(frame % 6 / 2) * 22,0,22,22,x,y);
        } else {
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/10"),44 + (frame % 2) * 22,0,22,22,x,y);
        }
        break;
      }
      case 10: {
        BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/11"),(frame % 3) * 22,0,22,22,x,y);
        break;
      }
      case 11: {
        if (frame % 11 < 7) {
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/12"),0,0,22,22,x,y);
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/12"),44,9,7,5,x + frame % 2, y + 17);
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/12"),44,14,7,5,x + 15 - frame % 2, y + 17);
        } else {
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/12"),(frame % 2) * 22,0,22,22,x,y);
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/12"),44,9,7,5,x,y + 17);
          BabyCareUtils.drawImageClipped(g,BabyCareUtils.loadImage("bb/12"),44,14,7,5,x + 15,y + 17);
        }
        break;
      }
      case 12: {
        // Moves the icon one pixel right, down, left and up in turn. Only the local x and y
        // change, so the caller is not affected.
        switch (frame % 4) {
          case 0:
            x++;
            break;
          case 1:
            y++;
            break;
          case 2:
            x--;
            break;
          case 3:
            y--;
            break;
          default:
            break;
        }
        g.drawImage(BabyCareUtils.loadImage("bb/13"), x, y, 20);
        break;
      }
    }
    // Triggers whenever frame is a multiple of 75, and that includes frame 0 right after a
    // setState. When it fires, frame is set back to 0 and the bubble is removed.
    if (frame % 75 == 0) {
      frame = 0;
      bubbleType = -1;
    }
  }

  /**
   * Moves the sleeping baby one step in its crawl direction. If the step leaves every collision
   * rectangle, the move is undone and the baby switches to state 14. Any other state returns
   * without moving.
   */
  private void drift() {
    int dx = 0;
    int dy = 0;
    switch (state) {
      case 10: {
        // 向下
        dy = strength / 150;
        break;
      }
      case 11: {
        // 向上
        dy = -strength / 150;
        break;
      }
      case 12: {
        // 向左
        dx = -strength / 150;
        break;
      }
      case 13: {
        // 向右
        dx = strength / 150;
        break;
      }
      default: {
        return;
      }
    }
    moveBy(dx, dy);
    // The check runs after the move, so the undo returns the baby exactly to its last valid
    // position. setState(14) also zeroes frame.
    if (!isInBounds(posX, posY)) {
      moveBy(-dx, -dy);
      setState(14);
    }
  }

  /**
   * Random state changes for idle and roaming states. Draws above 9 return at once and change
   * nothing. Otherwise lastState records the current state and the state moves on: state 1 goes to
   * the one-shot clip 8 or the runny nose 9, crawling goes to 16, and states 14..19 go to 10 +
   * draw.
   */
  private void randomIdle() {
    int random = BabyCareUtils.randomInt(0, 170);
    if (random > 9) {
      return;
    }
    // This is saved even when state 2 or an unlisted state then returns unchanged, so it can
    // replace a lastState that an action stored earlier.
    lastState = state;
    switch (state) {
      case 1:
        // A draw of 1 starts the runny nose, and any other accepted draw plays the short clip,
        // which returns to state 1 on its own.
        setState(random == 1?9:8);
        return;
      case 2:
        return;
      case 10:
      case 11:
      case 12:
      case 13:
        setState(16);
        return;
      case 14:
        // Picks a new roaming or crawl state from the draw. For example, a draw of 3 gives state
        // 13 (crawl right) and a draw of 0 gives 10.
        setState( 10 + random);
        return;
      case 15:
        setState(10 + random);
        return;
      case 16:
        setState(10 + random);
        return;
      case 17:
        setState(10 + random);
        return;
      case 18:
        setState(10 + random);
        return;
      case 19:
        setState(10 + random);
        return;
      default:
        return;
    }
  }

  /**
   * The periodic tick. A time of 1380 or more sends the baby to sleep state 0 and skips decay.
   * Otherwise the stats decay, and while illness is 0 or 1 the sick pose is forced, the two lines
   * for that illness are posted, and health drops by 10 on every tick.
   */
  public final void update(int time) {
    if (time >= 1380) {
      resetToIdle();
      return;
    }
    // Decay runs first. If it makes the diaper illness start, the sick block below applies in this
    // same tick.
    decayStats();
    if (illness == 0 || illness == 1) {
      if (awake && state != 2) {
        setState(2);
      } else if (!awake && state != 17) {
        setState(17);
      }
      // illness 0 reads "/ill/1.dat" and illness 1 reads "/ill/2.dat". Both lines are posted as
      // separate labels.
      String[] texts = loadTexts(String.valueOf(illness + 1));
      canvas.addEvent(new Label(texts[0]));
      canvas.addEvent(new Label(texts[1]));
      decreaseStat(1, 10);
    }
  }

  /**
   * An occasional nosebleed. It needs no current illness, a clock reading of at least 480 and a
   * draw exactly equal to 50. It sets illness 2 and the sick pose for the current awake or asleep
   * mode. Item code 8 in feed cures it.
   */
  public final void checkNosebleed() {
    if (illness == -1 && canvas.clock.getMinutes() >= 480 && BabyCareUtils.randomInt(0, 5000) == 50) {
      illness = 2;
      setState(awake ? 2 : 17);
      canvas.addEvent(new Label(canvas.clock.getMinutes(),
          "鼻子好像有什么流下来了…….哇….血啊….妈妈快去商城日常区购买止血棉花！"));
    }
  }

  /**
   * Same trigger as checkNosebleed, but it sets illness 3 without changing state. Setting
   * lastState to 2 makes the sick pose appear when the current item animation ends. Item code 7 in
   * feed cures it.
   */
  private void checkFishBone() {
    if (illness == -1 && canvas.clock.getMinutes() >= 480 && BabyCareUtils.randomInt(0, 5000) == 50) {
      illness = 3;
      lastState = 2;
    }
  }

  /**
   * Uses an item. lastState and currentItem are saved first, so the item animation started by
   * setState(5) or setState(7) can return to the previous state. Most codes use up one
   * item.amount, change stats and queue a bubble for the end of the animation. The message is
   * posted last, and only if one was set. Codes 1 and 6 post only a prompt and change no state.
   */
  public final void feed(ShopItem item) {
    String message = "";
    int bubble = 0;
    lastState = state;
    currentItem = item;
    switch (item.code) {
      case 1:
      case 6:
        message = "请选择你要使用的物品。";
        break;
      case 2:
        setState(5);
        bubble = 1;
        item.amount--;
        message = "妈妈真好！好爱妈妈！";
        // Diaper +50. If that brings it to exactly 100 while illness is 0 or 1, changeStat cures
        // the illness.
        changeStat(9, 50);
        break;
      case 3:
        setState(7);
        bubble = 1;
        item.amount--;
        message = "宝宝最爱洗澡了，宝宝要做个香宝宝。";
        changeStat(9, 50);
        break;
      case 4:
        // Only works while the runny-nose state 9 is showing. Otherwise nothing is used and the
        // state is unchanged.
        if (state != 9) {
          message = "宝宝没流鼻涕，要节约用纸,嘻嘻。";
          break;
        }
        setState(5);
        item.amount--;
        // An awake, healthy baby comes back to idle state 1 instead of the runny nose. Otherwise
        // the saved state (state 9) is restored.
        if (awake && illness < 0) {
          lastState = 1;
        }
        message = "宝宝不流鼻涕了，宝宝很开心。";
        break;
      case 7:
        setState(5);
        bubble = 1;
        item.amount--;
        if (awake) {
          lastState = 1;
        }
        // Cures only the fish-bone illness 3. Used without that illness, it costs 10 health and
        // queues bubble 7.
        if (illness == 3) {
          message = "宝宝鱼刺已经吞下去了,妈妈真棒,爱死你了！";
          illness = -1;
          pendingEvent = 5;
          break;
        }
        message = "没事别乱给宝宝喝米醋。";
        pendingEvent = 7;
        decreaseStat(1, 10);
        break;
      case 8:
        setState(5);
        // Cures only the nosebleed illness 2. Otherwise it costs 10 health and queues bubble 7.
        if (illness == 2) {
          message = "宝宝已经不流鼻血了,妈妈真棒,爱死你了！";
          illness = -1;
          pendingEvent = 5;
        } else {
          decreaseStat(1, 10);
          message = "没事别乱给宝宝用棉花。";
          pendingEvent = 7;
        }
        bubble = 1;
        item.amount--;
        if (awake) {
          lastState = 1;
        }
        break;
      case 101:
      case 102: {
        // Code 101 restores 20 hunger and code 102 restores 10. The item is used up even when
        // hunger is already full.
        int amount = item.code == 101 ? 20 : 10;
        setState(5);
        item.amount--;
        // The message is worked out from hunger before the change. For example, hunger 95 with
        // code 101 reports 5, and changeStat then clamps hunger to 100. At exactly 100, changeStat
        // adds its own overfeeding message and queues bubble 10.
        if (hunger == 100) {
          message = "宝宝饥饿值已满，不需要再喂。";
        } else if (100 - hunger >= amount) {
          message = "宝宝饥饿值恢复" + amount + "。";
        } else {
          message = "宝宝饥饿值恢复" + (100 - hunger) + "。";
        }
        changeStat(2, amount);
        break;
      }
      case 104:
        setState(5);
        item.amount--;
        // Above 90, the message reports the real gain. For example, health 96 reports +4. At 100
        // it reports +0, and changeStat adds its full-health message and queues bubble 11.
        message = health > 90 ? "使用庆祝蛋糕。健康值+" + (100 - health) + "。" : "使用庆祝蛋糕。健康值+10。";
        changeStat(1, 10);
        break;
      case 107:
      case 108:
        setState(5);
        item.amount--;
        message = health > 95 ? "健康值+" + (100 - health) + "。" : "健康值+5。";
        changeStat(1, 5);
        break;
      case 109:
        setState(5);
        item.amount--;
        message = 100 - hunger >= 30 ? "宝宝饥饿值+30。" : "宝宝饥饿值+" + (100 - hunger) + "。";
        changeStat(2, 30);
        break;
      case 110:
        setState(5);
        item.amount--;
        message = 100 - health >= 5 ? "宝宝健康值+5。" : "宝宝健康值+" + (100 - health) + "。";
        changeStat(1, 5);
        break;
      case 111:
      case 112:
        setState(5);
        item.amount--;
        // Strength is capped at 1000. At 997 the message reports +3. At 1000 or above, changeStat
        // posts its own message and queues bubble 4.
        message = 1000 - strength >= 5 ? "宝宝力量值+5。" : "宝宝力量值+" + (1000 - strength) + "。";
        changeStat(6, 5);
        break;
      case 113:
      case 114:
      case 115:
      case 116:
      case 117:
      case 118:
      case 119:
        setState(5);
        item.amount--;
        // These foods cost 5 health and always queue bubble 8. The message comes from itemMessage.
        decreaseStat(1, 5);
        message = itemMessage(item.code);
        pendingEvent = 8;
        break;
      case 120:
        setState(5);
        item.amount--;
        // The fish-bone roll happens as this food is eaten. If illness is already 3, from this
        // meal or an earlier one, there is no health gain and no message.
        checkFishBone();
        if (illness != 3) {
          message = 100 - health >= 2 ? "宝宝健康值+2。" : "宝宝健康值+" + (100 - health) + "。";
          changeStat(1, 2);
        }
        break;
      case 301:
      case 302:
        setState(5);
        // Mood jumps straight to 100 without going through changeStat, and artistry gains 10 until
        // it reaches 1000. Bubble 0 is queued either way.
        mood = 100;
        if (artistry >= 1000) {
          message = "宝宝艺术值已满。";
        } else {
          changeStat(8, 10);
          message = "艺术值+10。";
        }
        item.amount--;
        pendingEvent = 0;
        break;
      default:
        break;
    }
    // An empty message means nothing is posted, for example for code 120 with a fish bone or for
    // unknown codes.
    if (message.equals("")) {
      return;
    }
    canvas.addEvent(new Label(message, (byte) bubble));
  }

  /**
   * The warning text for codes 113..119. Any other code gets an empty string.
   */
  private static String itemMessage(int code) {
    switch (code) {
      case 113: {
        return "柿子难消化，不宜给宝宝食用。";
      }
      case 114: {
        return "栗子服后腹胀，不宜给宝宝多吃，建议不吃。";
      }
      case 115: {
        return "枣不可给宝宝吃，可煮粥。";
      }
      case 116: {
        return "李子多吃伤脾胃，不宜给宝宝吃。";
      }
      case 117: {
        return "杏性温，不宜给宝宝吃。";
      }
      case 118: {
        return "韭菜辛辣温热，不易消化，不宜给宝宝吃。";
      }
      case 119: {
        return "虾蟹过敏发物，过敏的宝宝不宜吃。";
      }
      default: {
        return "";
      }
    }
  }

  /**
   * Raises one stat by value and clamps it. stat codes: 0 mood, 1 health, 2 hunger, 3 tiredness, 6
   * strength, 7 intelligence, 8 artistry, 9 diaper. A stat already at its cap triggers a refusal
   * message and a pending bubble instead of a gain. A message, if any, is posted with bubble flag
   * 1.
   */
  private void changeStat(int stat, int value) {
    int originValue = 0;
    String message = "";
    switch (stat) {
      case 0: {
        // 心情
        if (mood >= 100) {
          break;
        }
        this.mood += value;
        mood = mood > 100 ? 100 : mood;
        break;
      }
      case 1: {
        // 健康
        if (health >= 100) {
          pendingEvent = 11;
          message = "宝宝最爱吃加健康值的食物了！";
        } else {
          health += value;
          health = health > 100 ? 100 : health;
        }
        break;
      }
      case 2: {
        // 食物
        if (hunger >= 100) {
          pendingEvent = 10;
          message = "STOP，STOP，啊，不要啊，不要啊！oh my god，吐了。";
        } else {
          hunger += value;
          hunger = hunger > 100 ? 100 : hunger;
        }
        break;
      }
      // Tiredness has no full-value message and is simply clamped at 100.
      case 3: {
        // 体力
        tiredness += value;
        tiredness = tiredness > 100 ? 100 : tiredness;
        break;
      }
      case 6: {
        if (strength >= 1000) {
          pendingEvent = 4;
          message = "可爱乖乖的妈妈，偶已经是小超人啦，不需要再培养力量了，可惜偶没超人叔叔的红色小裤裤。";
          break;
        }
        originValue = strength;
        strength += value;
        strength = strength > 1000 ? 1000 : strength;
        // The crawling message appears only when strength crosses 100 from below. For example, 98
        // + 5 = 103 posts it, and 103 + 5 does not.
        if (strength >= 100 && originValue < 100) {
          message = "您这些天的表现实在太优秀了，宝宝在您的照顾下，已经能够自已爬行了。您可以抱起宝宝，在系统规定的一些区域可以放下宝宝，让宝宝自已在地上玩耍。";
        }
        break;
      }
      case 7: {
        if (intelligence >= 1000) {
          pendingEvent = 4;
          message = "可爱乖乖的妈妈，偶已经是超级小天才了，不需要再培养智力了，嗯嗯！";
          break;
        }
        originValue = intelligence;
        intelligence += value;
        intelligence = intelligence > 1000 ? 1000 : intelligence;
        // Posted only on the step that first reaches 1000. Since the cap clamps, 980 + 40 counts
        // as reaching it.
        if (intelligence == 1000 && originValue < 1000) {
          message = "妈妈太棒了，好爱妈妈！";
        }
        break;
      }
      case 8: {
        if (artistry >= 1000) {
          pendingEvent = 4;
          message = "可爱乖乖的妈妈，偶已经是音乐小才人了，不需要再培养艺术了，等偶长大了唱歌给您听！";
        } else {
          artistry += value;
          artistry = artistry > 1000 ? 1000 : artistry;
        }
        break;
      }
      case 9: {
        diaper += value;
        diaper = diaper > 100 ? 100 : diaper;
        // Reaching exactly 100 cures illness 0 or 1 and queues bubble 5. The other illnesses are
        // unaffected.
        if (diaper == 100 && (illness == 0 || illness == 1)) {
          illness = -1;
          message = "妈妈真棒！好爱妈妈！";
          pendingEvent = 5;
        }
        break;
      }
    }
    // While all three training stats are at 1000, every changeStat call, even a mood change,
    // replaces any earlier message with this one and posts it.
    if (artistry >= 1000 && intelligence >= 1000 && strength >= 1000) {
      message = "您表现的真是太棒了，真是妈妈们的优秀典范，相信您在现实中也是一位超级好妈妈！";
    }
    if (message.equals("")) {
      return;
    }
    this.canvas.addEvent(new Label(message, (byte)1));
  }

  /**
   * Lowers one stat, using the same codes as changeStat, clamps it at 0 and fires the low-value
   * reactions. Mood, hunger and diaper can post messages, change state or start an illness.
   */
  private void decreaseStat(int stat, int value) {
    switch (stat) {
      case 0: {
        // 心情
        mood -= value;
        mood = mood < 0 ? 0 : mood;
        // At mood 0 the angry bubble appears and the baby cries, which there also costs health;
        // values from 1 to 50 only cry.
        if (mood <= 0) {
          setBubbleType(2);
          cryForAttention();
        } else if (mood <= 50) {
          cryForAttention();
        }
        break;
      }
      case 1: {
        // 健康
        this.health -= value;
        health = health < 0 ? 0 : health;
        break;
      }
      case 2: {
        // 食物
        hunger -= value;
        hunger = hunger < 0 ? 0 : hunger;
        // Hunger at 0 moves the baby to the sick pose and costs 10 health. Values 1..40 show the
        // hunger bubble and post a hungry message on every call.
        if (hunger == 0) {
          finishEating();
        } else if (hunger <= 40) {
          setBubbleType(1);
          canvas.addEvent(new Label(hungryMessage(), (byte)1));
        }
        break;
      }
      case 3: {
        // 体力
        if (tiredness <= 0) {
          pendingEvent = 6;
          break;
        }
        tiredness -= value;
        tiredness = tiredness < 0 ? 0 : tiredness;
        break;
      }
      case 6: { // 力量
        strength -= value;
        strength = strength < 0 ? 0 : strength;
        break;
      }
      case 7: { // 智力
        intelligence -= value;
        intelligence = intelligence < 0 ? 0 : intelligence;
        break;
      }
      case 8: { // 艺术
        artistry -= value;
        artistry = artistry < 0 ? 0 : artistry;
        break;
      }
      case 9: { // 清洁
        diaper -= value;
        diaper = diaper < 0 ? 0 : diaper;
        // A diaper hitting 0 with no current illness starts illness 0 or 1 at random. The sick
        // effects come from update, not from here.
        if (diaper == 0 && illness < 0) {
          int random = BabyCareUtils.randomInt(0, 1);
          if (random == 0) {
            illness = 0;
          } else {
            illness = 1;
            return;
          }
        } else if (diaper <= 50) {
          setBubbleType(11);
          canvas.addEvent(new Label(diaperMessage(), (byte)1));
        }
      }
    }
  }

  /**
   * Returns one of two cry lines at random. Draws other than 1 get the default line.
   */
  private static String cryMessage() {
    String message = null;
    int random = BabyCareUtils.randomInt(0, 1);
    switch (random) {
      case 1:
        message = "妈妈在哪里啊，妈妈在哪里啊！宝宝要生气了，这么长时间不哄宝宝，宝宝要妈妈抚摸。";
        break;
      default:
        message = "妈妈不理宝宝！妈妈不理宝宝！宝宝要妈妈给宝宝抚摸！";
        break;
    }
    return message;
  }

  /**
   * Returns one of two dirty-diaper lines at random. Draws other than 1 get the default.
   */
  private static String diaperMessage() {
    String message = null;
    int random = BabyCareUtils.randomInt(0, 1);
    switch (random) {
      case 1:
        message = "好脏，好脏，身体都快发臭了，妈妈快给宝宝洗澡澡，宝宝可不想变成臭宝宝！";
        break;
      default:
        message = "呃…又开轮船了，尿裤子了，妈妈快给宝宝换尿布。";
        break;
    }
    return message;
  }

  /**
   * Returns one of three hungry lines at random. Draws other than 1 or 2 get the default.
   */
  private static String hungryMessage() {
    String message = null;
    int random = BabyCareUtils.randomInt(0, 2);
    switch (random) {
      case 1:
        message = "笨蛋妈妈又忘记给宝宝喂奶了，饿死宝宝了！";
        break;
      case 2:
        message = "不好好照顾宝宝的不是好妈妈，宝宝的食物在哪，宝宝快饿扁了！";
        break;
      default:
        message = "妈妈，宝宝饿了。";
        break;
    }
    return message;
  }

  /**
   * Needs at least 20 tiredness. For example, at 15 the baby only shows the dizzy bubble.
   * Otherwise the exercise animation starts, strength rises by 20 and tiredness falls by 20.
   */
  public final void exercise() {
    if (tiredness - 20 < 0) {
      setBubbleType(6);
      canvas.addEvent(new Label("晕了，晕了，好多星星，好多妈妈！", (byte)1));
      return;
    } else {
      lastState = state;
      setState( 6);
      canvas.addEvent(new Label("左三圈，右三圈，脖子扭扭，屁股扭扭，早睡早起看我宝宝做运动。嘿咻！嘿咻！", (byte)1));
      changeStat(6,20);
      decreaseStat(3,20);
      return;
    }
  }

  /**
   * Puts the baby down at a caller-given point, 17 pixels to the right, in state 14. From then on
   * drift and the asleep variants of the reactions apply.
   */
  public final void sleep(int x, int y) {
    setState(14);
    this.awake = false;
    this.setPosition(x + 17, y);
    super.visible = true;
  }

  /**
   * Picks the waking state in priority order: the sick pose if illness is present, crying if mood
   * is below 50, idle otherwise. It then moves the baby back to 98,96. Calling it while already
   * awake changes nothing.
   */
  public final void wakeUp() {
    if (awake) {
      return;
    } else if (illness >= 0) {
      setState(2);
    } else if (mood < 50) {
      setState(3);
    } else {
      setState( 1);
    }
    this.awake = true;
    super.visible = true;
    this.setPosition(98,96);
  }

  /**
   * State 4 has no drawing case, and drawState skips everything while the baby is invisible,
   * including bubble and frame updates.
   */
  public final void hide() {
    this.setState(4);
    super.visible = false;
  }

  /**
   * Puts the baby into state 0 at the home position. Repeated calls while already in state 0 leave
   * the position alone and do not restart frame. Tiredness gains 20 on every call, capped at 100.
   */
  private void resetToIdle() {
    if (state != 0) {
      this.setPosition(98,96);
      this.awake = true;
      this.setState(0);
    }
    changeStat(3,20);
  }

  /**
   * Reached when hunger hits 0. It switches to the sick pose for the current mode and takes 10
   * health.
   */
  private void finishEating() {
    setState(awake?2:17);
    decreaseStat(1,10);
  }

  /**
   * Switches to crying (3) or the asleep state 17 and posts a random cry line. Only mood at
   * exactly 0 also costs 10 health.
   */
  private void cryForAttention() {
    setState(awake?3:17);
    if (mood == 0) {
      decreaseStat(1,10);
    }
    this.canvas.addEvent(new Label(cryMessage(), (byte)1));
  }

  /**
   * Mood +10 with bubble 12. The state changes only when mood crosses from 50 or below to above
   * 50. For example, 45 goes to 55 and switches to state 1 while awake or 15 while asleep. At mood
   * 100 nothing crosses.
   */
  public final void comfort() {
    int previousMood = mood;
    changeStat(0,10);
    setBubbleType(12);
    if (previousMood <= 50 && mood > 50) {
      if (awake) {
        if (state == 1) {
          return;
        } else {
          setState(1);
        }
      } else if (state == 15) {
        return;
      } else {
        setState(15);
      }
    }
  }

  /**
   * Artistry +40 and tiredness -20, with no minimum-tiredness check like the one exercise has.
   */
  public final void practiceArt() {
    changeStat(8,40);
    decreaseStat(3,20);
  }

  /**
   * Intelligence +40 and tiredness -20, with no minimum-tiredness check.
   */
  public final void practiceIntellect() {
    changeStat(7,40);
    decreaseStat(3,20);
  }

  /**
   * Sets health to 100 directly, bypassing changeStat, so no message or bubble follows.
   */
  public final void resetHealth() {
    health = 100;
  }

  /**
   * Order matters: diaper, then mood, then hunger. A later step's state or bubble replaces an
   * earlier one. For example, when hunger hits 0 the sick pose from finishEating replaces the
   * crying state set by mood.
   */
  private void decayStats() {
    decreaseStat(9,5);
    decreaseStat(0,5);
    decreaseStat(2,5);
  }

  /**
   * Starts an externally chosen state. For grow-up (20), lastState is forced to 1, so the baby
   * ends up idle once drawGrowUp's curtain closes.
   */
  public final void startAction(int action) {
    setState(action);
    if (action == 20) {
      lastState = 1;
    }
  }

  /**
   * Strict comparisons, so a point on a rectangle edge counts as outside.
   */
  private boolean isInBounds(int x, int y) {
    for (int i = 0; i < collisionRects.length; i++) {
      if (x > collisionRects[i][0] && x < collisionRects[i][0] + collisionRects[i][2] && y > collisionRects[i][1] && y < collisionRects[i][1] + collisionRects[i][3]) {
        return true;
      }
    }
    return false;
  }

  public final void randomSpeech() {
    if (canvas.clock.getMinutes() < 480) {
      return;
    }
    int random = BabyCareUtils.randomInt(0, 10000);
    if (random > (canvas.clock.dayCount < 2?5:6)) {
      return;
    }
    String speech = "";
    switch (random) {
      case 0:
        speech = "妈妈，宝宝很乖的，您可要好好照顾宝宝！";
        break;
      case 1:
        speech = "妈妈，宝宝要手摇铃玩！";
        break;
      case 2:
        speech = "妈妈，您可要想宝宝啊！";
        break;
      case 3:
        speech = "妈妈真好，宝宝要吃蛋糕！";
        break;
      case 4:
        speech = "妈妈，宝宝喜欢磨牙饼！";
        break;
      case 5:
        speech = "妈妈，宝宝要拨浪鼓玩！";
        break;
      case 6:
        speech = "妈妈，宝宝要听音乐！";
        break;
    }
    canvas.addEvent(new Label(speech, (byte)1));
  }

  /**
   * Restores the saved baby. The record id is looked up in BabyCareUtils.cache under recordKey().
   * Without an id the defaults from initStats are used and nothing is read. On any exception the
   * stack trace is printed and the fields read so far remain.
   */
  private void loadState() {
    try {
      RecordStore store = RecordStore.openRecordStore("mother", true);
      if (BabyCareUtils.cache.get(recordKey()) != null) {
        byte[] record = store.getRecord(((Integer)BabyCareUtils.cache.get(recordKey())).intValue());
        // The store is closed as soon as the record bytes are in hand. Parsing then works only on
        // the byte array.
        store.closeRecordStore();
        ByteArrayInputStream stream = new ByteArrayInputStream(record);
        DataInputStream input = new DataInputStream(stream);
        // The read order has to match saveState field for field: name, visible, awake, x, y, the
        // seven stats, state, illness, diaper, birth month and day. Changing one side without the
        // other would shift every later field.
        this.name = input.readUTF();
        super.visible = input.readBoolean();
        this.awake = input.readBoolean();
        super.posX = input.readInt();
        super.posY = input.readInt();
        this.mood = input.readInt();
        this.health = input.readInt();
        this.hunger = input.readInt();
        this.tiredness = input.readInt();
        this.strength = input.readInt();
        this.intelligence = input.readInt();
        this.artistry = input.readInt();
        // Uses setState, so frame restarts at 0 and the saved state's animation plays from its
        // beginning.
        this.setState(input.readInt());
        this.illness = input.readInt();
        this.diaper = input.readInt();
        this.birthMonth = input.readInt();
        this.birthDay = input.readInt();
      } else {
        store.closeRecordStore();
        this.initStats();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes the fields in the order loadState reads them. The first save adds a record and caches
   * its id under recordKey(); later saves overwrite that record. Errors are printed and the save
   * is skipped.
   */
  public final void saveState() {
    try {
      RecordStore store = RecordStore.openRecordStore("mother", true);
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      DataOutputStream output = new DataOutputStream(stream);
      output.writeUTF(this.name);
      output.writeBoolean(super.visible);
      output.writeBoolean(this.awake);
      output.writeInt(super.posX);
      output.writeInt(super.posY);
      output.writeInt(this.mood);
      output.writeInt(this.health);
      output.writeInt(this.hunger);
      output.writeInt(this.tiredness);
      output.writeInt(this.strength);
      output.writeInt(this.intelligence);
      output.writeInt(this.artistry);
      output.writeInt(this.state);
      output.writeInt(this.illness);
      output.writeInt(this.diaper);
      output.writeInt(this.birthMonth);
      output.writeInt(this.birthDay);
      byte[] data = stream.toByteArray();
      if (BabyCareUtils.cache.get(recordKey()) == null) {
        BabyCareUtils.cache.put(recordKey(), new Integer(store.addRecord(data, 0, data.length)));
      } else {
        store.setRecord(((Integer)BabyCareUtils.cache.get(recordKey())).intValue(), data, 0, data.length);
      }
      store.closeRecordStore();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads two lines for an illness from a UTF-8 resource after skipping its first character.
   * Returns null after printing the error if the resource cannot be read.
   */
  private String[] loadTexts(String id) {
    try {
      String[] texts = new String[2];
      InputStream input = this.getClass().getResourceAsStream("/ill/" + id + ".dat");
      InputStreamReader reader = new InputStreamReader(input, "UTF-8");
      // 跳过文件首字符
      reader.read();
      texts[0] = BabyCareUtils.readLine(reader);
      texts[1] = BabyCareUtils.readLine(reader);
      reader.close();
      return texts;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * The cache key under which the record id is kept, shared by loadState and saveState.
   */
  private static String recordKey() {
    return "baby";
  }

  /**
   * Every state change through here restarts frame at 0, so each animation plays from its first
   * frame. It also makes a showing bubble be cleared at the next drawBubble, because 0 % 75 == 0.
   */
  public final void setState(int state) {
    frame = 0;
    this.state = state;
  }

  /**
   * An invisible baby never gets a bubble. This applies to queued bubbles delivered by
   * finishAction too.
   */
  private void setBubbleType(int type) {
    bubbleType = type;
    if (!visible) {
      bubbleType = -1;
    }
  }
}
