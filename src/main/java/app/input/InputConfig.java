package app.input;

/**
 * Things to configure what our input system does.
 */
public class InputConfig {
    /** true if the debug flag is turned on, otherwise false. */
    public static boolean debugEnabled = true;
}
