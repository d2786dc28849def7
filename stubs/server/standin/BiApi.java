// Part of the game-server stand-in (see GameServer): the BI server that keeps each event line.
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BiApi {
    /** Each BI record received, its tab-separated fields. */
    public static final List<String[]> records = new CopyOnWriteArrayList<String[]>();

    static void register() {
        GameServer.route("bi-server.example/api/bilog5/text", r -> {
            for (String line : r.body.split("\n")) {
                records.add(line.split("\t", -1));
            }
            return GameServer.reply(GameServer.ok());
        });
    }
}
