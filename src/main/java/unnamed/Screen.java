package unnamed;

import multime.FakeDisplay;

/**
 * A screen of the program. attach shows it over display and remembers parent, which it shows
 * again when it is left; handleEvent is how a child hands its result (an edited item) back.
 */
interface Screen {
  void show();

  /**
   * Returns true when the item was taken, so the child may close.
   */
  boolean handleEvent(int eventId, MailItem item);

  void attach(FakeDisplay display, Screen parent);
}
