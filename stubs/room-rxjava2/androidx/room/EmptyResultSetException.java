// Stand-in for androidx.room:room-rxjava2 (not served here): the error a Room Single query raises when it finds no row.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
