/*
 * Draws the SMS purchase screen and sends its message. sendMessage sets state to 1 and runs run on
 * a new thread, so the caller is not blocked. run opens an sms connection to the recipient, sends
 * message as text, and sets state to 2, or to 3 on any Throwable. Meanwhile paint shows the text
 * for whatever state currently holds. Callers set the recipient and message before sending, and
 * call reset to return to 0.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

// 短信购买界面：0 待发送，1 发送中，2 已发送，3 发送失败
public final class GiftSender implements Runnable {
    /**
     * Indexes results: 0 waiting, 1 sending, 2 sent, 3 failed. It is written by the sending thread
     * and read by paint.
     */
    public int state;
    public String message;
    /**
     * The number that the diary SMS puts before its text, for each selection 0 to 3.
     */
    public int[] productCodes = {1, 2, 3, 4};
    private String recipient;

    private static String[] offers = {"购买2000金币", "购买2000金币", "领取一个礼包", "领取一个礼包"};
    private static String[] results = {"", "正在发送...", "发送成功", "发送失败"};

    /**
     * selection picks the offer text, so it must be 0 to 3.
     */
    public final void paint(Graphics g, int selection) {
        g.setColor(254, 218, 124);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0);
        g.setFont(BabyCareUtils.getDefaultFont());
        g.drawString("发送一条短信" + offers[selection], 120, 120, Graphics.TOP | Graphics.HCENTER);
        g.drawString(results[state], 120, 160, Graphics.TOP | Graphics.HCENTER);
        g.drawString("发送", 4, 316, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("返回", 236, 316, Graphics.BOTTOM | Graphics.RIGHT);
    }

    public final void setRecipient(String address) {
        this.recipient = address;
    }

    /**
     * Sends message on its own thread, so the game loop keeps running while the phone sends.
     */
    public final void sendMessage() {
        state = 1;
        new Thread(this).start();
    }

    public final void run() {
        try {
            MessageConnection connection = (MessageConnection) Connector.open("sms://" + recipient);
            TextMessage sms = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            sms.setPayloadText(message);
            connection.send(sms);
            connection.close();
            state = 2;
        } catch (Throwable e) {
            e.printStackTrace();
            state = 3;
        }
    }

    public final void reset() {
        state = 0;
    }
}
