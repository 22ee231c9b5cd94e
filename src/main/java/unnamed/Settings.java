package unnamed;

/**
 * Settings are the MIDlet's application properties, as a JAD file gives them.
 */
final class Settings {
  static String getString(String key, String defaultValue) {
    final String value = MailMan.instance.getAppProperty(key);
    return value != null ? value : defaultValue;
  }

  static int getInt(String key, int defaultValue) {
    try {
      return Integer.parseInt(getString(key, "").trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }
}
