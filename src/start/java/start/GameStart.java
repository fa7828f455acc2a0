/*
 * Reads the script file named by the system property "script", starts the game offline when the
 * first line says so, and plays the rest one command a line through GameDriver. Each command is
 * echoed with "> " and followed by the driver's report, so the output pairs each step with what
 * followed it. The driver is closed when the script ends or a command fails.
 */
package start;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game under Robolectric on the stand-in device and plays the script file
 * named by the system property "script", a command a line (see README), telling after each
 * command what the game and the Android side did.
 */
@RunWith(RobolectricTestRunner.class)
public final class GameStart {
    @Test
    public void play() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("script")));
        // Only the first line, trimmed, can ask for offline; an empty file starts online and plays
        // nothing.
        boolean offline = !lines.isEmpty() && lines.get(0).trim().equals("offline");
        System.out.println("> start" + (offline ? " offline" : ""));
        try (GameDriver driver = GameDriver.start(offline)) {
            System.out.print(driver.report());
            // The offline line is skipped so it is not read as a command.
            for (String line : lines.subList(offline ? 1 : 0, lines.size())) {
                String[] word = line.trim().split("\\s+");
                // A blank line splits to one empty word, so it is skipped like a "#" line; too few
                // words for a command throw an index exception.
                if (word[0].isEmpty() || word[0].startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line.trim());
                switch (word[0]) {
                    case "wait":
                        driver.run(Long.parseLong(word[1]));
                        break;
                    case "tap":
                        driver.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
                        break;
                    case "hold":
                        driver.hold(Float.parseFloat(word[1]), Float.parseFloat(word[2]), Long.parseLong(word[3]));
                        break;
                    case "drag":
                        driver.drag(Float.parseFloat(word[1]), Float.parseFloat(word[2]),
                                Float.parseFloat(word[3]), Float.parseFloat(word[4]));
                        break;
                    case "back":
                        driver.back();
                        break;
                    case "button":
                        // Any word but "positive" clicks the negative button.
                        driver.button(word[1].equals("positive"));
                        break;
                    case "prefs":
                        for (Map.Entry<String, ?> pref : driver.prefs().entrySet()) {
                            System.out.println("  pref " + pref.getKey() + " = " + pref.getValue());
                        }
                        break;
                    default:
                        // An unknown command ends the test; try-with-resources still closes the
                        // driver.
                        throw new IllegalArgumentException("unknown command: " + line);
                }
                System.out.print(driver.report());
            }
        }
    }
}
