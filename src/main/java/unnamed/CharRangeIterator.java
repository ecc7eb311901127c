/*
 * Iterates the chars from a start char to an end char, inclusive, moving by a signed step,
 * wherever a Kotlin CharIterator is expected. The constructor decides once whether the range is
 * empty, and nextChar then returns values until it returns the one equal to end.
 */
package unnamed;

import java.util.NoSuchElementException;

import kotlin.collections.CharIterator;
import kotlin.jvm.internal.Intrinsics;

public final class CharRangeIterator extends CharIterator {

    public final int step;
    public final int end;
    public boolean more;
    public int next;


    public CharRangeIterator(char start, char end, int step) {
        this.step = step;
        this.end = end;
        // The range is non-empty when start lies on the near side of end for the step's direction
        this.more = step > 0 ? Intrinsics.compare(start, end) <= 0 : Intrinsics.compare(start, end) >= 0;
        this.next = this.more ? start : end;
    }

    @Override
    public boolean hasNext() {
        return this.more;
    }

    @Override
    public char nextChar() {
        int value = this.next;
        // An empty range leaves next at end with more false, so a call here throws at once;
        // otherwise reaching end clears more so hasNext turns false.
        if (value == this.end) {
            if (!this.more) throw new NoSuchElementException();
            this.more = false;
        } else {
            this.next = this.step + value;
        }
        return (char) value;
    }

}
