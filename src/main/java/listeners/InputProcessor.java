package listeners;

/**
 * Screen whose typed input is handed on once the typing pauses (see AddressInputHandler).
 */
public interface InputProcessor {
    long getTimeSinceLastInput();

    void onInputProcessingComplete();
}
