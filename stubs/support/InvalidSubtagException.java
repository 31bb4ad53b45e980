// Stand-in for the BCP 47 parser's error for a bad subtag (ML Kit digital-ink, library internal).
package support;

public class InvalidSubtagException extends Exception {
   public InvalidSubtagException(String message) {
      super(message);
   }
}
