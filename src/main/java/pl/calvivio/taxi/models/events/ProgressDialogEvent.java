/*
 * Event that either shows a progress dialog with an int message or asks for the dialog to be
 * dismissed.
 */
package pl.calvivio.taxi.models.events;

public class ProgressDialogEvent {

  //the message to be passed
  private final int message;
  private final boolean dismiss;

  /**
   * A dismiss request stores message -1, so getMessage is meaningful only when isDismissRequest is
   * false.
   */
  public ProgressDialogEvent() {
    dismiss = true;
    message = -1;
  }

  public ProgressDialogEvent(int message) {
    dismiss = false;
    this.message = message;
  }

  public int getMessage() {
    return message;
  }

  public boolean isDismissRequest() {
    return dismiss;
  }

}
