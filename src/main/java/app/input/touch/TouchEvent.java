package app.input.touch;

/** Touch event handed to the touch listeners. */
public class TouchEvent {
}
