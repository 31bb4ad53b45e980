// Stand-in for the BCP 47 parser's error for a bad language subtag (ML Kit digital-ink, library internal).
package support;

public class InvalidLanguageException extends Exception {
   public InvalidLanguageException(String message) {
      super(message);
   }
}
