package com.gallaria.cisframework;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game engine's part, which no registry serves: starts the app under Robolectric, hands
 * each line of the file named by -Dmessages to CISApiDispatcher (a line starting with "call " as a
 * call) and prints what comes back. Run only by name: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {

    @Test
    public void run() throws Exception {
        CISApiDispatcher.SetListener(json -> System.out.println("game <- " + json));
        Robolectric.buildActivity(CISActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("messages")))) {
            if (line.startsWith("call ")) {
                System.out.println("game -> " + line);
                System.out.println("game <- " + CISApiDispatcher.ProcessMessageCall(line.substring(5)));
            } else if (!line.isBlank()) {
                System.out.println("game -> " + line);
                CISApiDispatcher.ProcessMessage(line);
            }
        }
    }
}
