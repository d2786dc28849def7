// Part of the game-server stand-in (see GameServer). (placeholder, being written)
package standin;

public class SocialApi {
    static void register() {
    }
}
