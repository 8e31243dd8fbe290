/*
 * Subclass of VishwaException that adds no members of its own.
 */
package alvivel.exception;

public class InvalidSourceFileException extends VishwaException {


}
