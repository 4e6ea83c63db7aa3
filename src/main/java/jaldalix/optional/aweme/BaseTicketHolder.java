/*
 * Declares an empty abstract base type that has no members and no behaviour of its own.
 */
package jaldalix.optional.aweme;

public abstract class BaseTicketHolder {
}
