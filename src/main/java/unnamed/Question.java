package unnamed;

import java.io.InputStreamReader;

// 答题：从 /quiz/1.dat 依次读取题目
public final class Question {
    public String question;
    public String[] options;
    public int choiceCount;
    private int answer;
    private int index;

    /**
     * Loads the next question of /quiz/1.dat and wraps to the first after the last. The file holds
     * a count, then for each question its text, a choice count, the choices and the index of the
     * right one.
     */
    public final void advance() {
        try {
            InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream("/quiz/1.dat"), "UTF-8");
            // Skips the first character of the stream, as the other data readers do.
            reader.read();
            int count = Integer.parseInt(BabyCareUtils.readKey(reader));
            for (int i = 0; i <= index; i++) {
                question = BabyCareUtils.readLine(reader);
                choiceCount = Integer.parseInt(BabyCareUtils.readKey(reader));
                options = new String[choiceCount];
                for (int j = 0; j < choiceCount; j++) {
                    options[j] = BabyCareUtils.readLine(reader);
                }
                answer = Integer.parseInt(BabyCareUtils.readKey(reader));
            }
            index = (index + 1) % count;
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int correctAnswer() {
        return answer;
    }
}
