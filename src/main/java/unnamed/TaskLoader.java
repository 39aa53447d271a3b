/*
 * Supplies one task text for each of stages 0 to 11, read from /task/1.dat to /task/4.dat, where
 * each file holds four keyed lines. getTask loads lazily and starts at stage 0 on first use.
 * advance moves to the next stage and reloads, but keeps the old text once the stage reaches 12.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;

// 任务加载器：从资源文件读取每关任务文本
public final class TaskLoader {
    public String taskText;

    public byte stage = -1; // 当前关卡(0-11)，每4关共用一个任务文件

    private void loadTask() {
        try {
            // Example: stage 5 opens /task/2.dat and looks for key 2 (5 % 4 + 1).
            InputStream is = getClass().getResourceAsStream(new StringBuffer().append("/task/").append((stage / 4) + 1).append(".dat").toString());
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            reader.read();
            for (int i = 0; i < 4; i++) {
                String key = BabyCareUtils.readKey(reader);
                if (Integer.parseInt(key) == (stage % 4) + 1) {
                    taskText = BabyCareUtils.readLine(reader);
                    break;
                }
                BabyCareUtils.readLine(reader);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void advance() {
        stage++;
        if (stage >= 12) {
            return;
        }
        loadTask();
    }

    public final String getTask() {
        if (stage == -1) {
            advance();
        } else if (taskText == null) {
            loadTask();
        }
        return taskText;
    }
}
