package gestures;

/**
 * Told about vertical swipes seen by a {@link SwipeDetector}.
 */
public interface SwipeListener {

    void onSwipeUp();

    void onSwipeDown();
}
