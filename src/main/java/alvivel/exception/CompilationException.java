/*
 * Checked exception with no fields or message of its own.
 */
package alvivel.exception;

public class CompilationException extends Exception {
}
