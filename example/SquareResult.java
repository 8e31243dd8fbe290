/*
 * Holds a Square's input and value; toString gives "square of 5 -> 125" when offset 100 is added.
 */
import alvivel.Result;

/** What a Square subtask computes. */
public class SquareResult extends Result {

    private int n;
    private int value;

    public SquareResult(int n, int value) {
	this.n = n;
	this.value = value;
    }

    public String toString() {
	return "square of " + n + " -> " + value;
    }
}
