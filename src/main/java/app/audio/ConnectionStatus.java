package app.audio;

/**
 * State of the watch connection: 1 while a Samsung watch link is up, 0 otherwise. Voice prompts
 * are only spoken in state 1.
 */
public abstract class ConnectionStatus {

    public static int state = 0;
}
