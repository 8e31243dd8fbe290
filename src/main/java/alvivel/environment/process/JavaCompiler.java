/*
 * Declares a class with no fields or methods.
 */
package alvivel.environment.process;

public class JavaCompiler {
}
