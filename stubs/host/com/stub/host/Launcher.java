/*
 * The start command's entry (the host's part, run under Robolectric): starts the server stand-in,
 * boots the app from its manifest and plays the game script named by -Dscript, one line each:
 * a JSON request goes to the SDK as the script's "game_sdk" event; "type <id> <text>", "tap <id>"
 * and "back" act on the screen on top; "wait <seconds>" lets device time pass; "#" starts a comment.
 * -Dupdate.url and -Dupdate.status set the server's answer to the update check.
 */
package com.stub.host;

import com.stub.keystore.AndroidKeyStoreProvider;
import com.stub.server.StubServer;
import com.stub.server.UpdateRoutes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Security;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @BeforeClass
    public static void startServer() {
        System.setProperty("server.base", StubServer.start());
        // The update check's answer, e.g. -Dupdate.url=https://sdk.example/update/game.apk -Dupdate.status=1.
        UpdateRoutes.url = System.getProperty("update.url", "");
        UpdateRoutes.status = Integer.getInteger("update.status", 0);
        // The phone's keystore, which the ticket guard keeps its key pair in.
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    @Test
    public void run() throws Exception {
        Host host = new Host(System.out).start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split(" ", 3);
            switch (words[0]) {
                case "type":
                    host.type(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "tap":
                    host.tap(words[1]);
                    break;
                case "back":
                    host.back();
                    break;
                case "wait":
                    host.settle(Duration.ofSeconds(Long.parseLong(words[1])));
                    break;
                default:
                    host.send(line);
            }
        }
    }
}
