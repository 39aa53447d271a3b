/*
 * Loads timed events from a numbered resource file and hands each one to the canvas once the game
 * clock reaches its time. Construction loads file 1 at once. Update is then called repeatedly and
 * passes at most one due event per call, taking them in the order they were read.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public final class EventScheduler {
    public Vector events;
    private MotherCanvas listener;
    private GameClock clock;
    public int fileIndex;

    public EventScheduler(MotherCanvas listener, GameClock clock) {
        this.events = new Vector(5);
        this.listener = listener;
        this.clock = clock;
        this.reset();
    }

    private void reset() {
        this.fileIndex = 1;
        this.events.removeAllElements();
        this.loadEvents(String.valueOf(this.fileIndex));
    }

    private void loadEvents(String suffix) {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("/event/");
            sb.append(suffix);
            sb.append(".dat");
            InputStream is = this.getClass().getResourceAsStream(sb.toString());
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            // Discards the first character of the stream before the header line is read.
            isr.read();
            String headerLine = BabyCareUtils.readKey(isr);
            // The header gives the number of hour/payload pairs that follow. A missing resource or
            // a malformed number lands in the catch, which keeps whatever entries were already
            // added.
            final int eventCount = Integer.parseInt(headerLine);
            for (int i = 0; i < eventCount; ++i) {
                String hourLine = BabyCareUtils.readKey(isr);
                // Hours are stored as minutes; for example, hour 7 becomes 420. Entries already
                // earlier than the clock are dropped at load.
                int scheduledMinutes = Integer.parseInt(hourLine) * 60;
                String payload = BabyCareUtils.readLine(isr);
                if (scheduledMinutes >= this.clock.getMinutes()) {
                    Label entry = new Label(scheduledMinutes, payload);
                    this.events.addElement(entry);
                }
            }
            isr.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void update() {
        if (this.events.size() == 0) {
            return;
        }
        Label nextEntry = (Label)this.events.firstElement();
        // Events fire only from the second day on, and only the head is checked, so the list
        // depends on the file's order.
        if (nextEntry.id <= this.clock.getMinutes() && this.clock.dayCount >= 2) {
            this.listener.addEvent(nextEntry);
            this.events.removeElementAt(0);
        }
        if (this.events.size() == 0) {
            if (this.fileIndex >= 1) {
                return;
            }
            this.loadEvents(String.valueOf(++this.fileIndex));
        }
    }

}
